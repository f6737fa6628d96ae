package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainOneActivity;
import activity.addressmanage.AddressListActivity;
import activity.login.ActivityLogin;
import activity.login.MainActivity;
import activity.login.WebBangZhuActivity;
import activity.messge.ActivityMessge;
import activity.personal.ActivityMasterCertificate;
import activity.personal.ActivityPerSonal;
import activity.personal.ActivityPersonnalInfomaton;
import activity.personal.ActivityQianBao;
import activity.personal.ActivityRepair;
import activity.personal.ActivitySetUp;
import activity.personal.WeiXiuRecord;
import activity.signin.SignInShowActivity;
import activity.store.OrderActivity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import base.MyApplcation;

import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;

import logincontroller.LoginController;
import logincontroller.UnLoginState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import util.utls.Const;
import util.utls.SPUtils;

public class ProfileTest extends AppTestBase {

    @Before
    public void loggedOut() {
        LoginController.setLoginState(new UnLoginState());
    }

    @After
    public void restoreUsers() {
        restore(user("1"), "张师傅", "11", "1");
        restore(user("2"), "李师傅", "12", "0");
    }

    private static void restore(JsonObject u, String nickname, String head, String isAuth) {
        u.addProperty("nickname", nickname);
        u.addProperty("head", head);
        u.getAsJsonArray("rolesInfo").get(0).getAsJsonObject().addProperty("isAuth", isAuth);
    }

    private static JsonObject user(String id) {
        for (com.google.gson.JsonElement e : server.db().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The class name of the screen a click on the view starts. */
    private static String opens(Activity from, int id) {
        while (nextStarted(from) != null) {
        }
        from.findViewById(id).performClick();
        Intent next = nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static MainOneActivity meTab() {
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.me_layout).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static boolean avatarLoaded(String id) {
        return !MemoryCacheUtils.findCachedBitmapsForImageUri(Const.URL + "picture/index?id=" + id,
                ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    @Test
    public void meTabFollowsTheLoginAndRoutesEachRow() {
        MainOneActivity main = meTab();
        assertEquals("立即登录", text(main, R.id.user_name));
        assertEquals(ActivityLogin.class.getName(), opens(main, R.id.weixiu));
        assertEquals(ActivityLogin.class.getName(), opens(main, R.id.top));

        loginAs("13800000001", "123456");
        waitFor(() -> text(main, R.id.user_name).equals("张师傅"));
        assertEquals("邀请码:HT0001", text(main, R.id.user_code));
        waitFor(() -> avatarLoaded("11"));
        main.findViewById(R.id.user_code).performLongClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HT0001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(ActivityPersonnalInfomaton.class.getName(), opens(main, R.id.top));
        assertEquals(ActivityPersonnalInfomaton.class.getName(), opens(main, R.id.person_img));
        assertEquals(WeiXiuRecord.class.getName(), opens(main, R.id.weixiu));
        assertEquals(AddressListActivity.class.getName(), opens(main, R.id.address));
        assertEquals(ActivityQianBao.class.getName(), opens(main, R.id.my_wallet));
        assertEquals(ActivityMessge.class.getName(), opens(main, R.id.xiaoxi));
        assertEquals(OrderActivity.class.getName(), opens(main, R.id.myorder));
        assertEquals(ActivityRepair.class.getName(), opens(main, R.id.addjineng));
        assertEquals(SignInShowActivity.class.getName(), opens(main, R.id.qiandao_tv));
        assertEquals(ActivitySetUp.class.getName(), opens(main, R.id.img_setting));

        ActivitySetUp setUp = Robolectric.buildActivity(ActivitySetUp.class).setup().get();
        setUp.findViewById(R.id.exit_tv).performClick();
        waitFor(() -> text(main, R.id.user_name).equals("立即登录"));
        assertEquals("", text(main, R.id.user_code));
        assertEquals(ActivityLogin.class.getName(), opens(main, R.id.my_wallet));
    }

    @Test
    public void helpOpensTheHelpPageAndServiceCallsTheConfiguredNumber() {
        MainOneActivity main = meTab();
        waitFor(() -> "400-800-8888".equals(SPUtils.get(MyApplcation.ctx, null, "tel", "")));
        while (nextStarted(main) != null) {
        }
        main.findViewById(R.id.help_tv).performClick();
        Intent help = nextStarted(main);
        WebBangZhuActivity web = Robolectric.buildActivity(WebBangZhuActivity.class, help).setup().get();
        assertEquals("帮助中心", text(web, R.id.tvTitle));
        assertEquals(Const.helpUrl, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        main.findViewById(R.id.boda_phone).performClick();
        assertTrue(dialogShowing("是否拨打客服电话？"));
        clickDialogButton("是");
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-8888", call.getData().toString());
        assertFalse(dialogShowing("是否拨打客服电话？"));
    }

    private static void clickDialogButton(String label) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                View b = find(d.getWindow().getDecorView(), label);
                if (b != null) {
                    b.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static View find(View v, String label) {
        if (v instanceof android.widget.Button && ((android.widget.Button) v).getText().toString().equals(label)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void olderPersonalCentreShowsTheAccountAndRoutesTheSameWay() {
        loginAs("13800000001", "123456");
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ActivityPerSonal.class.getName(), opens(old, R.id.imgProalin));
        ActivityPerSonal personal = Robolectric.buildActivity(ActivityPerSonal.class).setup().get();
        assertEquals("用户名:张师傅", text(personal, R.id.user_name));
        assertEquals("13800000001", text(personal, R.id.user_num));
        assertEquals(ActivityPersonnalInfomaton.class.getName(), opens(personal, R.id.top));
        assertEquals(ActivityPersonnalInfomaton.class.getName(), opens(personal, R.id.person_img));
        assertEquals(WeiXiuRecord.class.getName(), opens(personal, R.id.weixiu));
        assertEquals(ActivityRepair.class.getName(), opens(personal, R.id.address));
        assertEquals(ActivityQianBao.class.getName(), opens(personal, R.id.my_wallet));
        assertEquals(ActivitySetUp.class.getName(), opens(personal, R.id.imgTest));
    }
}
