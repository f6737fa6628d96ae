/*
 * Robolectric tests for the message screens and push handling, run against the local stub server
 * that the base class provides. The tests seed message or repair rows into the server's JSON
 * database, open screens either from a real click or directly, and then poll with waitFor until
 * the lists or views reach the expected state. Pages are driven by synthetic pull gestures on the
 * refresh frame. Push payloads go through the application's push agent, and the activity that gets
 * launched is read back from the application context.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainOneActivity;
import activity.login.ActivityLogin;
import activity.messge.ActivityMessge;
import activity.messge.RepairMessActivity;
import activity.messge.SysTemMessgeActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import base.MyApplcation;

import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;
import com.umeng.message.entity.UMessage;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import util.utls.TimeFormat;

public class MessageTest extends AppTestBase {


    /**
     * Appends one message row to the stub database. Every field is derived from type and n, so
     * with type "6042" and n 12 the id is "9604212" and create_time is 1710000000 + 12 * 60 =
     * "1710000720". A larger n means a later time.
     */
    private static void addMessage(String uid, String type, int n) {
        JsonObject m = new JsonObject();
        m.addProperty("id", "9" + type + n);
        m.addProperty("uid", uid);
        m.addProperty("msg_type", type);
        m.addProperty("title", "标题" + n);
        m.addProperty("summary", "摘要" + n);
        m.addProperty("content", "内容" + n);
        m.addProperty("create_time", String.valueOf(1710000000 + n * 60));
        server.db().getAsJsonArray("messages").add(m);
    }

    /**
     * Skips any started intents that target other screens and builds the first one aimed at the
     * requested class. It fails if none is queued.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = nextStarted(from);
        while (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
            next = nextStarted(from);
        }
        assertTrue("no " + screen.getSimpleName(), next != null);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static MainOneActivity loggedInMain() {
        loginAs("13800000001", "123456");
        return Robolectric.buildActivity(MainOneActivity.class).setup().get();
    }

    /** Drags the finger over the list's frame by dy pixels (down when positive). */
    private static void pull(Activity activity, float dy) {
        PtrFrameLayout frame = activity.findViewById(R.id.commend_anchor_ptr);
        long t = SystemClock.uptimeMillis();
        float y = frame.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.messgeListview);
    }

    /**
     * Inflates the adapter's row at that position with no recycled view and reads the text of the
     * given child.
     */
    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /**
     * Runs a payload through the push agent's deliver path, which is the path the notification
     * test checks.
     */
    private static void push(String json) throws Exception {
        MyApplcation.ctx.getmPushAgent().deliver(new UMessage(new JSONObject(json)));
    }

    /**
     * Runs a payload through the click path, as when the user taps a notification.
     */
    private static void tap(String json) throws Exception {
        MyApplcation.ctx.getmPushAgent().click(new UMessage(new JSONObject(json)));
    }

    private static Intent appStarted() {
        // Idles the main looper first so that starts posted by the push handler have already run
        // before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(MyApplcation.ctx).getNextStartedActivity();
    }

    @Test
    public void messageCentreOpensSystemAndRepairMessages() {
        MainOneActivity main = loggedInMain();
        main.findViewById(R.id.me_layout).performClick();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.xiaoxi).performClick();
        ActivityMessge centre = open(main, ActivityMessge.class);
        assertEquals("消息", text(centre, R.id.tvTitle));

        centre.findViewById(R.id.tvSystemMessge).performClick();
        SysTemMessgeActivity system = open(centre, SysTemMessgeActivity.class);
        // The system list already holds a seeded 系统通知 row before any messages are added.
        waitFor(() -> list(system).getCount() > 0);
        assertEquals("系统通知", row(list(system), 0, R.id.tvmeesgeTitlte));
        assertEquals("欢迎使用师傅端", row(list(system), 0, R.id.remessge));

        centre.findViewById(R.id.tvweixu).performClick();
        RepairMessActivity repair = open(centre, RepairMessActivity.class);
        waitFor(() -> list(repair).getCount() > 0);
        // The repair list's 维修消息 row is its last one, so the last index is read rather than index
        // 0.
        assertEquals("维修消息", row(list(repair), list(repair).getCount() - 1, R.id.tvmeesgeTitlte));
    }

    @Test
    public void listsShowRowsPullUpLoadsTheNextPageAndPullDownPageOne() {
        for (int n = 1; n <= 12; n++) {
            addMessage("1", "6042", n);
        }
        loginAs("13800000001", "123456");
        SysTemMessgeActivity system = Robolectric.buildActivity(SysTemMessgeActivity.class).setup().get();
        // With twelve messages seeded, the first page stops at 10 rows. The newest one, n = 12,
        // comes first, and its time 1710000720 is shown through TimeFormat.
        waitFor(() -> list(system).getCount() == 10);
        assertEquals("标题12", row(list(system), 0, R.id.tvmeesgeTitlte));
        assertEquals("摘要12", row(list(system), 0, R.id.remessge));
        assertEquals(TimeFormat.DateFormat("1710000720"), row(list(system), 0, R.id.tvTimeS));

        // Pull-up is only tried with the last row selected, so the selection is made and laid out
        // before the gesture.
        list(system).setSelection(9);
        shadowOf(system.getMainLooper()).idle();
        pull(system, -400);
        // Page two brings the count to 13, which is the twelve added rows plus the seeded 系统通知
        // row, and that row sorts last.
        waitFor(() -> list(system).getCount() == 13);
        assertEquals("系统通知", row(list(system), 12, R.id.tvmeesgeTitlte));

        list(system).setSelection(0);
        shadowOf(system.getMainLooper()).idle();
        // Pulling down from the top reloads page one, which replaces the list so it is back to 10
        // rows.
        pull(system, 400);
        waitFor(() -> list(system).getCount() == 10);
        assertEquals("标题12", row(list(system), 0, R.id.tvmeesgeTitlte));
    }

    @Test
    public void aFailedPullUpEndsAndTheNextLoadsTheSamePage() throws Exception {
        loginAs("13800000001", "123456");
        // The same failure sequence runs once for the system screen and once for the repair
        // screen.
        for (String type : new String[]{"6042", "6180"}) {
            for (int n = 1; n <= 12; n++) {
                addMessage("1", type, n);
            }
            Class<? extends Activity> screen = type.equals("6042") ? SysTemMessgeActivity.class : RepairMessActivity.class;
            Activity a = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> list(a).getCount() == 10);
            list(a).setSelection(9);
            shadowOf(a.getMainLooper()).idle();
            server.stop();
            pull(a, -400);
            waitFor(() -> true);
            // With the server stopped, the pull must still end the refreshing state instead of
            // staying stuck.
            assertFalse(((PtrFrameLayout) a.findViewById(R.id.commend_anchor_ptr)).isRefreshing());

            // The restarted server is seeded again with the same twelve rows. A count of 13 after
            // the next pull shows that page two was asked for again and not skipped.
            server = StubServer.start(StubServer.DEFAULT_PORT);
            for (int n = 1; n <= 12; n++) {
                addMessage("1", type, n);
            }
            pull(a, -400);
            waitFor(() -> list(a).getCount() == 13);
        }
    }

    @Test
    public void noMessagesShowsEmpty() {
        // This account has no seeded repair messages, so the empty layout replaces the list.
        loginAs("13800000002", "654321");
        RepairMessActivity repair = Robolectric.buildActivity(RepairMessActivity.class).setup().get();
        waitFor(() -> repair.findViewById(R.id.kong_layoout).isShown());
        assertEquals("消息为空", text(repair, R.id.kong_text));
        assertFalse(list(repair).isShown());
    }

    /**
     * %s is placed right after the empty "repair" value. An empty argument leaves "repair":""
     * alone, while ",\"id\":\"201\"" adds an id key inside extra.
     */
    private static final String REPAIR_PUSH = "{\"body\":{\"title\":\"新维修单\",\"text\":\"附近有新的维修\","
            + "\"after_open\":\"go_activity\",\"activity\":\"6180\"},\"extra\":{\"repair\":\"\"%s}}";

    @Test
    public void repairPushNotifiesAndReloadsTheRepairPages() throws Exception {
        MainOneActivity main = loggedInMain();
        main.findViewById(R.id.message_layout).performClick();
        waitFor(() -> main.findViewById(R.id.listview) != null && ((ListView) main.findViewById(R.id.listview)).getCount() > 0);
        ListView orders = main.findViewById(R.id.listview);
        int before = orders.getCount();
        // deepCopy keeps the seeded repair row unchanged while the copy gets a new id and status
        // 0.
        JsonObject r = server.db().getAsJsonArray("repairs").get(1).getAsJsonObject().deepCopy();
        r.addProperty("id", "9201");
        r.addProperty("repair_name", "推送的维修");
        r.addProperty("repair_status", "0");
        r.addProperty("create_time", "1710000000");
        server.db().getAsJsonArray("repairs").add(r);

        push(String.format(REPAIR_PUSH, ""));
        // The push must both reload the order list, so the count grows by one, and post a
        // notification titled with the body's title.
        waitFor(() -> orders.getCount() == before + 1);
        NotificationManager nm = (NotificationManager) MyApplcation.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("新维修单", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void tapOpensLoginWhenLoggedOutElseTheMessageOrRepairScreen() throws Exception {
        // Earlier starts are drained so that appStarted reads only what the tap itself launches.
        drain();
        tap(String.format(REPAIR_PUSH, ",\"id\":\"201\""));
        // When logged out, any tap leads to the login screen.
        assertEquals(ActivityLogin.class.getName(), appStarted().getComponent().getClassName());

        loginAs("13800000001", "123456");
        // Main is left stopped so that later taps reach the app with an existing but backgrounded
        // home screen.
        ActivityController<MainOneActivity> home = Robolectric.buildActivity(MainOneActivity.class).setup().pause().stop();
        drain();
        tap(String.format(REPAIR_PUSH, ",\"id\":\"201\""));
        // In this test, activity 6180 with an id and activity 6074 open the repair screen, and
        // 6042 opens the system screen.
        assertEquals(RepairMessActivity.class.getName(), appStarted().getComponent().getClassName());
        tap(String.format(REPAIR_PUSH, "").replace("6180", "6042"));
        assertEquals(SysTemMessgeActivity.class.getName(), appStarted().getComponent().getClassName());
        tap(String.format(REPAIR_PUSH, "").replace("6180", "6074"));
        assertEquals(RepairMessActivity.class.getName(), appStarted().getComponent().getClassName());

        // 6180 without an id brings up MainOneActivity instead. The same intent is then given both
        // to the stopped instance as a new intent and to a freshly built one, and each must end up
        // showing btn_head_a.
        tap(String.format(REPAIR_PUSH, ""));
        Intent front = appStarted();
        assertEquals(MainOneActivity.class.getName(), front.getComponent().getClassName());
        MainOneActivity main = home.newIntent(front).restart().start().resume().get();
        MainOneActivity fresh = Robolectric.buildActivity(MainOneActivity.class, front).setup().get();
        waitFor(() -> main.findViewById(R.id.btn_head_a) != null && main.findViewById(R.id.btn_head_a).isShown()
                && fresh.findViewById(R.id.btn_head_a) != null && fresh.findViewById(R.id.btn_head_a).isShown());
        drain();
        // An activity value of 6221 must launch nothing at all.
        tap(String.format(REPAIR_PUSH, "").replace("6180", "6221"));
        assertNull(appStarted());
    }

    /**
     * Idles the looper and then pops started intents until none are left.
     */
    private static void drain() {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(MyApplcation.ctx).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void notificationsOffPromptsAndItsRightButtonOpensTheAppSettings() {
        // With notifications enabled by default, no permission dialog may appear.
        MainOneActivity on = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        assertFalse(dialogShowing("通知权限"));
        on.finish();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        assertTrue(dialogShowing("检测到您的手机没有打开通知权限"));
        Button right = null;
        // Searches every shown dialog but keeps the first 去设置 button it finds.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            right = right != null ? right : button(d.getWindow().getDecorView(), "去设置");
        }
        right.performClick();
        assertFalse(dialogShowing("检测到您的手机没有打开通知权限"));
        Intent settings = nextStarted(main);
        // Other intents started by the activity are skipped until the app-details settings action
        // appears. Its data must be the package URI.
        while (settings != null && !"android.settings.APPLICATION_DETAILS_SETTINGS".equals(settings.getAction())) {
            settings = nextStarted(main);
        }
        assertEquals("package:com.itboye.hutoubenjg", settings.getDataString());
    }

    /**
     * Depth-first search for the first Button whose text equals label exactly. Returns null if no
     * such button exists.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the view by id under the activity's decor view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
