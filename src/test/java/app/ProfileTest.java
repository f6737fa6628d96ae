/*
 * Drives the worker app's profile screens through Robolectric against a stub server. It covers the
 * me tab of the main screen, with its login-dependent header and row routing, the help and
 * service-call rows, the personal info screen with nickname and avatar changes, and ID
 * certification. Each test builds activities, clicks views by resource id, and checks the next
 * started intent, the shown text and toasts, or the JSON records held in server.db(). Helpers
 * drain the queue of started intents before a click, so the intent read afterwards belongs to that
 * click.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainOneActivity;
import activity.addressmanage.AddressListActivity;
import activity.login.ActivityLogin;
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

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.MyApplcation;

import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;

import logincontroller.LoginController;
import logincontroller.UnLoginState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import server.StubServer;

import util.utls.Const;
import util.utls.SPUtils;

/**
 * Under native graphics, as the start command runs, so that pictures are decoded for real.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {

    /**
     * Every test starts logged out, and the tests that need a worker log in themselves, so a login
     * left over from an earlier test does not carry into this one.
     */
    @Before
    public void loggedOut() {
        LoginController.setLoginState(new UnLoginState());
        // Emptying the memory cache makes avatarLoaded report only the bitmaps decoded during the
        // current test.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Looks up a user record in the stub server's users array by its string id. It fails the test
     * with an AssertionError rather than returning null when no record matches.
     */
    private static JsonObject user(String id) {
        for (com.google.gson.JsonElement e : server.db().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    /**
     * Reads the text of a view by id across the whole window, through the view-based overload.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The class name of the screen a click on the view starts. */
    private static String opens(Activity from, int id) {
        // Takes every intent already started off the queue first, so the one read after the click
        // is the one this click started. A null result means the click started no screen.
        while (nextStarted(from) != null) {
        }
        from.findViewById(id).performClick();
        Intent next = nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static MainOneActivity meTab() {
        // setup() takes the activity through create, start and resume before the me tab is chosen.
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.me_layout).performClick();
        // Idling the main looper runs the work the tab switch posted, so the me tab's views hold
        // their first content when this returns.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    /**
     * An avatar counts as loaded once the memory cache holds a bitmap under the picture URL built
     * from the id. For id 11 the key is Const.URL followed by picture/index?id=11.
     */
    private static boolean avatarLoaded(String id) {
        return !MemoryCacheUtils.findCachedBitmapsForImageUri(Const.URL + "picture/index?id=" + id,
                ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    @Test
    public void meTabFollowsTheLoginAndRoutesEachRow() {
        MainOneActivity main = meTab();
        // While logged out, the name field shows the login prompt, and both the repair row and the
        // header lead to the login screen.
        assertEquals("立即登录", text(main, R.id.user_name));
        assertEquals(ActivityLogin.class.getName(), opens(main, R.id.weixiu));
        assertEquals(ActivityLogin.class.getName(), opens(main, R.id.top));

        // The login happens while the tab is already open, so the wait checks that the open screen
        // updates to the worker's name without being rebuilt.
        loginAs("13800000001", "123456");
        waitFor(() -> text(main, R.id.user_name).equals("张师傅"));
        assertEquals("邀请码:HT0001", text(main, R.id.user_code));
        waitFor(() -> avatarLoaded("11"));
        // A long click on the invite code copies only the code, HT0001, without its label prefix.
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
        // The invite row starts no screen and only shows a toast.
        main.findViewById(R.id.invate_tv).performClick();
        assertEquals("功能开发中...", toast());

        // Exiting from a separately built settings screen must still reach the open me tab. The
        // tab then resets the name to the prompt, empties the code and sends the wallet row to
        // login again.
        ActivitySetUp setUp = Robolectric.buildActivity(ActivitySetUp.class).setup().get();
        setUp.findViewById(R.id.exit_tv).performClick();
        waitFor(() -> text(main, R.id.user_name).equals("立即登录"));
        assertEquals("", text(main, R.id.user_code));
        assertEquals(ActivityLogin.class.getName(), opens(main, R.id.my_wallet));
    }

    @Test
    public void helpOpensTheHelpPageAndServiceCallsTheConfiguredNumber() {
        MainOneActivity main = meTab();
        // The service number reaches shared preferences under tel. Waiting for it keeps the later
        // dial check from running against an empty number.
        waitFor(() -> "400-000-0000".equals(SPUtils.get(MyApplcation.ctx, null, "tel", "")));
        while (nextStarted(main) != null) {
        }
        main.findViewById(R.id.help_tv).performClick();
        Intent help = nextStarted(main);
        // The help intent is fed to a freshly built activity, so its title and the URL its WebView
        // loaded can be checked.
        WebBangZhuActivity web = Robolectric.buildActivity(WebBangZhuActivity.class, help).setup().get();
        assertEquals("帮助中心", text(web, R.id.tvTitle));
        assertEquals(Const.helpUrl, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // CALL_PHONE is not granted yet, so confirming the dialog must request that permission and
        // start no ACTION_CALL. The loop drains every started intent to check this.
        main.findViewById(R.id.boda_phone).performClick();
        assertTrue(dialogShowing("是否拨打客服电话？"));
        clickDialogButton("是");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        for (Intent i; (i = nextStarted(main)) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, i.getAction());
        }
        // The dialog is gone both in this denied path and in the granted path below.
        assertFalse(dialogShowing("是否拨打客服电话？"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.boda_phone).performClick();
        clickDialogButton("是");
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI is tel: followed by the text of the service row's second child, so the
        // number shown and the number called must agree.
        assertEquals("tel:" + ((TextView) ((ViewGroup) main.findViewById(R.id.boda_phone)).getChildAt(1)).getText(), call.getData().toString());
        assertFalse(dialogShowing("是否拨打客服电话？"));
    }

    /**
     * Clicks the first button with this label in a dialog that is still showing. Dismissed dialogs
     * are skipped because ShadowDialog's list keeps every dialog ever shown.
     */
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

    /**
     * Searches the view tree depth first for a Button whose text equals the label exactly. It
     * returns the first match, or null when there is none.
     */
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

    /** Logs in, opens the personal info screen from the me tab as a worker would. */
    private static ActivityPersonnalInfomaton info(MainOneActivity main) {
        // Drains old intents so the header click's intent is the one built into the screen. Each
        // call builds a new activity, which lets callers reread state changed since the previous
        // one.
        while (nextStarted(main) != null) {
        }
        main.findViewById(R.id.top).performClick();
        return Robolectric.buildActivity(ActivityPersonnalInfomaton.class, nextStarted(main)).setup().get();
    }

    @Test
    public void personalInfoShowsTheCertificationState() {
        loginAs("13800000001", "123456");
        MainOneActivity main = meTab();
        assertEquals("张师傅", text(main, R.id.user_name));
        ActivityPersonnalInfomaton info = info(main);
        // User 1 is certified. The label follows the is_auth preference at the time the screen is
        // built: 0 gives the not-certified label and 2 the in-progress one. This is why each
        // change below needs a fresh screen from info(main).
        assertEquals("已认证", text(info, R.id.tvrenzhengxinxi));
        assertEquals("张师傅", text(info, R.id.usericon_nicheng));
        SPUtils.put(MyApplcation.ctx, null, "is_auth", "0");
        assertEquals("未认证", text(info(main), R.id.tvrenzhengxinxi));
        SPUtils.put(MyApplcation.ctx, null, "is_auth", "2");
        assertEquals("认证中", text(info(main), R.id.tvrenzhengxinxi));
    }

    @Test
    public void nicknameIsStoredOnTheServerAndShownInTheMeTab() {
        MainOneActivity main = meTab();
        loginAs("13800000001", "123456");
        ActivityPersonnalInfomaton info = info(main);
        info.findViewById(R.id.user_name_layout).performClick();
        assertTrue(dialogShowing("修改昵称"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText("");
        // An empty nickname is refused with a toast, and the server record keeps the old name.
        dialog.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "内容不能为空".equals(toast()));
        assertEquals("张师傅", user("1").get("nickname").getAsString());

        info.findViewById(R.id.user_name_layout).performClick();
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText(" 王师傅 ");
        // The padded input is stored and shown without its surrounding spaces. The dialog then
        // closes, and the me tab picks up the new name.
        dialog.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("王师傅", user("1").get("nickname").getAsString());
        assertEquals("王师傅", text(info, R.id.usericon_nicheng));
        assertFalse(dialog.isShowing());
        waitFor(() -> text(main, R.id.user_name).equals("王师傅"));
    }

    /** A picture file as the gallery hands it over. */
    private static Uri picked() throws Exception {
        // Writes a real 40 by 30 PNG to a temp file that native graphics can decode, and returns
        // its file: URI, as a gallery result would be.
        File f = File.createTempFile("picked", ".png");
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Chooses the gallery in the screen's picture popup and hands back the picked file. */
    private static void pickFromGallery(Activity screen, int row) throws Exception {
        // Clicking the row opens a popup rather than a screen. Its pick_image entry starts an
        // ACTION_PICK for a result, which is answered with RESULT_OK and the picked file.
        screen.findViewById(row).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pick_image).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked()));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedStoredAndShown() throws Exception {
        MainOneActivity main = meTab();
        loginAs("13800000001", "123456");
        ActivityPersonnalInfomaton info = info(main);
        pickFromGallery(info, R.id.relyoutHead);
        // Before the upload, the head preference holds 11, user 1's avatar. The wait ends once the
        // uploaded picture's new id replaces it, and the server record must hold that same id.
        waitFor(() -> !"11".equals(SPUtils.get(MyApplcation.ctx, null, "head", "")));
        String head = (String) SPUtils.get(MyApplcation.ctx, null, "head", "");
        assertEquals(head, user("1").get("head").getAsString());
        assertEquals("上传成功!", toast());
        waitFor(() -> avatarLoaded(head));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without CAMERA granted, the popup's camera entry requests the permission and starts no
        // capture intent. Once the permission is granted, the same steps start
        // ACTION_IMAGE_CAPTURE.
        takePhoto(info);
        assertEquals(Manifest.permission.CAMERA, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        for (Intent i; (i = nextStarted(info)) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        takePhoto(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(info).getAction());

        // With the server stopped, a failed upload must not leave the upload progress dialog open.
        // The finally block restarts the server on the default port so later tests still find it.
        server.stop();
        try {
            pickFromGallery(info, R.id.relyoutHead);
            waitFor(() -> true);
            assertFalse(dialogShowing("头像上传中"));
        } finally {
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    /**
     * Uses the same popup as pickFromGallery, but through its camera entry. The caller checks what
     * it started.
     */
    private static void takePhoto(Activity screen) {
        screen.findViewById(R.id.relyoutHead).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.open_camera).performClick();
    }

    @Test
    public void personalCenterLetsGoOfItsReceiversWhenClosed() {
        // After a full lifecycle through destroy, no registered receiver may have ActivityPerSonal
        // as its enclosing class. That is how the test tells the screen unregistered its own
        // receivers.
        Robolectric.buildActivity(ActivityPerSonal.class).setup().pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertNotEquals(ActivityPerSonal.class, w.getBroadcastReceiver().getClass().getEnclosingClass());
        }
    }

    @Test
    public void certificationUploadsBothIdPhotosAndWaitsForTheServer() throws Exception {
        MainOneActivity main = meTab();
        // User 2 starts uncertified, so the certification row is reachable from a fresh info
        // screen.
        loginAs("13800000002", "654321");
        ActivityPersonnalInfomaton info = info(main);
        assertEquals("未认证", text(info, R.id.tvrenzhengxinxi));
        while (nextStarted(info) != null) {
        }
        info.findViewById(R.id.relayoutRenZheng).performClick();
        ActivityMasterCertificate cert = Robolectric.buildActivity(ActivityMasterCertificate.class,
                nextStarted(info)).setup().get();
        ((EditText) cert.findViewById(R.id.driver_name)).setText("李四");
        ((EditText) cert.findViewById(R.id.driver_code)).setText("110101199001011234");
        // Submitting with a name and ID number but no pictures is refused with a toast. After only
        // the front picture it is still refused, so both sides are required.
        cert.findViewById(R.id.ok).performClick();
        assertEquals("请先上传身份证", toast());

        pickFromGallery(cert, R.id.update_up);
        waitFor(() -> "上传成功!".equals(toast()));
        // A successful front upload hides the tvMasterUp label.
        assertEquals(View.GONE, cert.findViewById(R.id.tvMasterUp).getVisibility());
        cert.findViewById(R.id.ok).performClick();
        assertEquals("请先上传身份证", toast());
        pickFromGallery(cert, R.id.update_down);
        waitFor(() -> "上传成功!".equals(toast()));

        cert.findViewById(R.id.ok).performClick();
        // Idling the main looper runs the work posted by the submit. After that, the already open
        // info screen shows the in-progress label before the certificate screen finishes.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("认证中", text(info, R.id.tvrenzhengxinxi));
        waitFor(cert::isFinishing);
        assertEquals("提交成功,等待审核", toast());
        JsonObject u = user("2");
        assertEquals("李四", u.get("realname").getAsString());
        assertEquals("12", u.get("head").getAsString());
        // The server stores both picture ids joined by a comma in upload order, front first. Each
        // upload gets a larger id, so the second id exceeds the first.
        String[] ids = u.get("id_images").getAsString().split(",");
        assertEquals(2, ids.length);
        assertTrue(Integer.parseInt(ids[1]) > Integer.parseInt(ids[0]));

        // Setting isAuth to 1 on the first role of the stored record and logging in again makes a
        // fresh info screen show certified. So the label follows the login reply.
        u.getAsJsonArray("rolesInfo").get(0).getAsJsonObject().addProperty("isAuth", "1");
        loginAs("13800000002", "654321");
        assertEquals("已认证", text(info(main), R.id.tvrenzhengxinxi));
    }
}
