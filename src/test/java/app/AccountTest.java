package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainOneActivity;
import activity.addressmanage.AddressListActivity;
import activity.login.ActivityForgetPassword;
import activity.login.ActivityLogin;
import activity.login.ActivityRestPasswoldSIn;
import activity.login.ActivityVerficationCode;
import activity.login.WelcomeActivity;
import activity.login.XieYiActivity;
import activity.personal.AboutActivity;
import activity.personal.ActivityJiDeUserPass;
import activity.personal.ActivitySetUp;
import activity.personal.WeiXiuRecord;
import activity.personal.qianbao.WebActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import base.MyApplcation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import logincontroller.LoginController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import util.utls.Const;
import util.utls.SPUtils;

public class AccountTest extends AppTestBase {
    private final PrintStream stdout = System.out;

    @After
    public void restore() {
        System.setOut(stdout);
        System.clearProperty("location.lng");
    }

    private static JsonObject user(String idOrMobile) {
        for (JsonElement e : server.db().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("id").getAsString().equals(idOrMobile) || u.get("mobile").getAsString().equals(idOrMobile)) {
                return u;
            }
        }
        return null;
    }

    private static String stored(String key) {
        return String.valueOf(SPUtils.get(MyApplcation.ctx, null, key, ""));
    }

    /** Builds the screen the activity started last, checking that it is the expected one. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static MainOneActivity meTab() {
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.me_layout).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    /** Tries a login through the login screen; true when it went through. */
    private static boolean logsIn(String user, String pwd) {
        ShadowToast.reset();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.login_username, user);
        type(login, R.id.login_pwd, pwd);
        login.findViewById(R.id.btnSignin).performClick();
        waitFor(() -> login.isFinishing() || toast() != null);
        return login.isFinishing();
    }

    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    /** Catches what the app prints (the push stand-in's alias removal answer). */
    private ByteArrayOutputStream captureOut() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        return out;
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return c.getResponseCode() == 302 ? c.getHeaderField("Location") : body;
    }

    @Test
    public void loginFromTheRepairTabStoresTheAccountAndTheMeTabShowsIt() {
        System.setProperty("location.lng", "121.47");
        MainOneActivity main = meTab();
        main.findViewById(R.id.message_layout).performClick();
        ActivityLogin login = open(main, ActivityLogin.class);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.btnSignin).performClick();
        waitFor(login::isFinishing);

        assertEquals("1", stored("id"));
        assertEquals("13800000001", stored("mobile"));
        assertEquals("", stored("password"));
        assertEquals(true, SPUtils.get(MyApplcation.ctx, null, "is_logined", false));
        assertEquals(user("1").get("nickname").getAsString(), stored("nickname"));
        assertFalse(stored("s_id").isEmpty());
        assertFalse(stored("groupId").isEmpty());
        assertTrue(broadcasts().contains("chaingLogin"));
        waitFor(() -> "121.47".equals(user("1").get("lng").getAsString()));
        assertEquals(stored("nickname"), text(main.findViewById(R.id.user_name).getRootView(), R.id.user_name));
        LoginController.onWeiXiu(main, null);
        assertEquals(WeiXiuRecord.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void loginRefusesAWrongPasswordWithTheServersMessageAndEmptyFieldsOnTheScreen() {
        assertFalse(logsIn("13800000001", "999999"));
        assertEquals("用户名或密码错误", toast());
        assertFalse(logsIn("", "123456"));
        assertEquals("请输入用户名", toast());
        assertFalse(logsIn("13800000001", ""));
        assertEquals("请输入密码", toast());
        assertEquals("", stored("id"));
    }

    @Test
    public void anExpiredSessionLogsTheWorkerOut() {
        loginAs("13800000001", "123456");
        MainOneActivity main = meTab();
        server.expireSessions();
        ByteArrayOutputStream out = captureOut();
        main.findViewById(R.id.address).performClick();
        AddressListActivity list = open(main, AddressListActivity.class);
        waitFor(list::isFinishing);

        assertEquals("", stored("id"));
        assertEquals("", stored("s_id"));
        assertEquals(false, SPUtils.get(MyApplcation.ctx, null, "is_logined", true));
        assertTrue(broadcasts().contains("chaingLogin"));
        assertEquals(ActivityLogin.class.getName(), nextStarted(list).getComponent().getClassName());
        assertEquals("立即登录", text(main.findViewById(R.id.user_name).getRootView(), R.id.user_name));
        waitFor(() -> out.toString().contains("removed htb:1"));
        LoginController.onWeiXiu(main, null);
        assertEquals(ActivityLogin.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.tvForgetPassworld).performClick();
        ActivityForgetPassword forget = open(login, ActivityForgetPassword.class);
        type(forget, R.id.passwprd_one_tel, "1380000000");
        forget.findViewById(R.id.passwprd_one_ok).performClick();
        assertEquals("请输入正确的电话号码！", toast());
        type(forget, R.id.passwprd_one_tel, "13800000002");
        forget.findViewById(R.id.passwprd_one_ok).performClick();
        waitFor(forget::isFinishing);

        ActivityVerficationCode verify = open(forget, ActivityVerficationCode.class);
        TextView resend = verify.findViewById(R.id.btnVerficationCode);
        assertFalse(resend.isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        assertEquals("重新获取", resend.getText().toString());
        resend.performClick();
        waitFor(() -> !resend.isEnabled() && resend.getText().toString().endsWith("秒后重发"));
        String code = server.lastCode("13800000002");
        type(verify, R.id.pass_code, code.equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        verify.findViewById(R.id.pass_two_ok).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        type(verify, R.id.pass_code, code);
        verify.findViewById(R.id.pass_two_ok).performClick();
        waitFor(verify::isFinishing);

        ActivityRestPasswoldSIn reset = open(verify, ActivityRestPasswoldSIn.class);
        type(reset, R.id.res_three_num, "12345");
        reset.findViewById(R.id.pass_three_ok).performClick();
        waitFor(() -> "密码长度为6-16位".equals(toast()) && !dialogShowing("正在加载中"));
        type(reset, R.id.res_three_num, "newpass22");
        reset.findViewById(R.id.pass_three_ok).performClick();
        waitFor(reset::isFinishing);
        assertFalse(logsIn("13800000002", "654321"));
        assertTrue(logsIn("13800000002", "newpass22"));
    }

    @Test
    public void registerPageCreatesAnAccountThatLogsInAndBackClosesIt() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.tvReset).performClick();
        WebActivity web = open(login, WebActivity.class);
        WebView view = web.findViewById(R.id.webview);
        assertEquals(Const.webRegisterUrl, shadowOf(view).getLastLoadedUrl());

        // What the page's form posts: first for the text-message code, then to register.
        String mobile = "139" + (10000000 + new Random().nextInt(89999999));
        assertTrue(post(Const.webRegisterUrl, "").contains("name=\"mobile\""));
        assertTrue(post(Const.webRegisterUrl, "action=code&mobile=" + mobile).contains("验证码已发送"));
        String form = "action=register&mobile=" + mobile + "&password=regpass1&code=";
        assertTrue(post(Const.webRegisterUrl, form + "000000x").contains("验证码错误"));
        String back = post(Const.webRegisterUrl, form + server.lastCode(mobile));
        assertTrue(back.contains("BACK"));

        assertTrue(logsIn(mobile, "regpass1"));
        assertEquals(mobile, stored("mobile"));
        assertEquals(user(mobile).get("id").getAsString(), stored("id"));

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Const.URL + "web/help");
        assertFalse(web.isFinishing());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8086" + back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void agreementOpensFromLoginAndFromAbout() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.xieyi).performClick();
        XieYiActivity fromLogin = open(login, XieYiActivity.class);
        assertEquals("用户协议", text(fromLogin.getWindow().getDecorView(), R.id.tvTitle));
        assertTrue(contains(fromLogin.getWindow().getDecorView(), "欢迎使用技工端"));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.guide_xieyi).performClick();
        open(about, XieYiActivity.class);
    }

    private static boolean contains(View v, String text) {
        ArrayList<View> found = new ArrayList<>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void changePasswordFromSettingsNeedsTheOldOneAndStoresTheNewOne() {
        loginAs("13800000002", "654321");
        MainOneActivity main = meTab();
        main.findViewById(R.id.img_setting).performClick();
        ActivitySetUp setUp = open(main, ActivitySetUp.class);
        setUp.findViewById(R.id.update_pwd).performClick();
        ActivityJiDeUserPass change = open(setUp, ActivityJiDeUserPass.class);

        type(change, R.id.old_pass, "000000");
        type(change, R.id.new_pass, "changed7");
        type(change, R.id.new_pass02, "changed8");
        change.findViewById(R.id.pass_ok).performClick();
        assertEquals("两次输入不一致", toast());
        type(change, R.id.new_pass02, "changed7");
        change.findViewById(R.id.pass_ok).performClick();
        waitFor(() -> "原密码错误".equals(toast()));
        type(change, R.id.old_pass, "654321");
        change.findViewById(R.id.pass_ok).performClick();
        waitFor(change::isFinishing);

        assertEquals("", stored("password"));
        assertFalse(logsIn("13800000002", "654321"));
        assertTrue(logsIn("13800000002", "changed7"));
    }

    @Test
    public void settingsOpensAboutAndLogOutClearsTheAccount() {
        loginAs("13800000001", "123456");
        MainOneActivity main = meTab();
        main.findViewById(R.id.img_setting).performClick();
        ActivitySetUp setUp = open(main, ActivitySetUp.class);
        setUp.findViewById(R.id.text_hutouben).performClick();
        open(setUp, AboutActivity.class);

        ByteArrayOutputStream out = captureOut();
        setUp.findViewById(R.id.exit_tv).performClick();
        assertTrue(setUp.isFinishing());
        assertEquals("", stored("id"));
        assertEquals("", stored("s_id"));
        assertEquals(false, SPUtils.get(MyApplcation.ctx, null, "is_logined", true));
        assertTrue(broadcasts().contains("EXITCHANGE"));
        shadowOf(main.getMainLooper()).idle();
        assertEquals("立即登录", text(main.findViewById(R.id.user_name).getRootView(), R.id.user_name));
        waitFor(() -> out.toString().contains("removed htb:1"));
        LoginController.onWeiXiu(main, null);
        assertEquals(ActivityLogin.class.getName(), nextStarted(main).getComponent().getClassName());

        ActivitySetUp loggedOut = Robolectric.buildActivity(ActivitySetUp.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.exit_tv).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.update_pwd).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndTheGuideInAboutMode() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号v1.0.0", text(about.getWindow().getDecorView(), R.id.version_tv));
        about.findViewById(R.id.guide_tv).performClick();
        WelcomeActivity guide = open(about, WelcomeActivity.class);
        assertFalse(guide.isFinishing());
        assertEquals(3, ((ViewFlipper) guide.findViewById(R.id.viewflipper)).getChildCount());
        assertEquals(View.GONE, guide.findViewById(R.id.jump).getVisibility());
        assertNull(nextStarted(guide));
        assertEquals("", guide.getSharedPreferences("test", Context.MODE_PRIVATE).getString("firstLogin", ""));
    }
}
