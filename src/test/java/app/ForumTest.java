/*
 * Drives the forum screens under Robolectric against StubServer and checks both what the screens
 * show and what ends up in the server's JSON tables. Each test first seeds rows straight into
 * server.db() through topic and reply, then opens a screen, which fetches on setup, so seeding has
 * to come first. Gestures are faked with pull and loadMore on the pull-to-refresh layout, and
 * every step that makes a request is followed by waitFor, which also waits for open requests to
 * close. Several tests stop and restart the server to make requests fail, then check that the
 * screens recover.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainOneActivity;
import activity.login.ActivityLogin;
import activity.luntan.TieZiMeActivity;
import activity.luntan.TieZiMessageActivity;
import activity.luntan.TieZiWriteActivity;
import activity.luntan.TieziHuiFuActivity;
import activity.luntan.ToPicDetailActivity;
import activity.signin.SignInShowActivity;
import activity.store.YinLianWebActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import bean.TopicListlBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import widget.mydatepicker.DPCManager;

public class ForumTest extends AppTestBase {
    /**
     * The tests treat this as the server's own table: rows added here are expected to be served,
     * and changes the app makes, such as likes or clicks, are read back from these same objects.
     */
    private static JsonArray table(String name) { return server.db().getAsJsonArray(name); }

    /**
     * Takes the largest id and adds one, so ids 3 and 7 give 8, and an empty table gives 1; every
     * row must have an id that parses as an int.
     */
    private static int nextId(String name) {
        int max = 0;
        for (JsonElement e : table(name)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /**
     * Linear scan by id that returns null when no row matches, which is how the delete tests
     * confirm a row is gone.
     */
    private static JsonObject row(String name, int id) {
        for (JsonElement e : table(name)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /**
     * Builds a topic row with every field the screens read and zeroed counters. The author name
     * follows uid, one name for "1" and another for any other uid. Image ids are stored as
     * strings, and the row is appended, so it is the table's last row.
     */
    private static JsonObject topic(String uid, String title, String... imgs) {
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId("topics"));
        t.addProperty("uid", uid);
        t.addProperty("uname", uid.equals("1") ? "张师傅" : "李师傅");
        t.addProperty("title", title);
        t.addProperty("content", title + "的内容");
        JsonArray img = new JsonArray();
        for (String i : imgs) img.add(i);
        t.add("img", img);
        // Seconds, not milliseconds, so rows created in the same test can carry the same
        // timestamp.
        t.addProperty("create_time", System.currentTimeMillis() / 1000);
        t.add("liked_by", new JsonArray());
        for (String k : new String[]{"likes", "top", "repeat_count", "repeat_id"}) t.addProperty(k, 0);
        table("topics").add(t);
        return t;
    }

    /**
     * A pid of 0 makes a top-level reply to the topic; any other pid is the id of the reply it is
     * nested under.
     */
    private static JsonObject reply(JsonObject topic, int parent, String uid, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId("replies"));
        r.addProperty("post_id", topic.get("id").getAsInt());
        r.addProperty("pid", parent);
        r.addProperty("uid", uid);
        r.addProperty("uname", uid.equals("1") ? "张师傅" : "李师傅");
        r.addProperty("content", content);
        r.addProperty("create_time", System.currentTimeMillis() / 1000);
        table("replies").add(r);
        return r;
    }

    /**
     * Rows without the key are skipped; getAsString also turns numbers into strings, so a numeric
     * repeat_id of 5 matches the value "5".
     */
    private static int count(String name, String key, String value) {
        int n = 0;
        for (JsonElement e : table(name)) if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) n++;
        return n;
    }

    /**
     * The list only exists after the forum tab is clicked, so the wait checks for null first and
     * then for more than two positions, which means data has arrived and not just the header.
     */
    private static MainOneActivity forum() {
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.luntan_layout2).performClick();
        waitFor(() -> list(main) != null && list(main).getCount() > 2);
        return main;
    }

    /**
     * Returns null until the screen has inflated this list, and several waits depend on that.
     */
    private static ListView list(Activity a) { return (ListView) a.findViewById(R.id.main_listview); }

    /** The forum list's position of the topic (the header is position 0). */
    private static int position(ListView lv, int id) {
        // Starts at 1 because position 0 is the header; gives -1 when the topic is not in the
        // list.
        for (int i = 1; i < lv.getCount(); i++) if (((TopicListlBean.TopicList) lv.getItemAtPosition(i)).getId() == id) return i;
        return -1;
    }

    /**
     * Drains started intents until one targets the given screen; intents skipped along the way are
     * consumed and cannot be seen by a later call.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent i = nextStarted(a);
        while (i != null && !i.getComponent().getClassName().equals(screen.getName())) i = nextStarted(a);
        assertTrue("started " + screen.getSimpleName(), i != null);
        return i;
    }

    /**
     * A non-empty title shows that the topic's data has been bound, so callers can read the other
     * fields straight away.
     */
    private static ToPicDetailActivity detail(Intent intent) {
        ToPicDetailActivity d = Robolectric.buildActivity(ToPicDetailActivity.class, intent).setup().get();
        waitFor(() -> !text(d.getWindow().getDecorView(), R.id.txt_title).isEmpty());
        return d;
    }

    /**
     * The detail screen finds its topic through the "id" int extra.
     */
    private static ToPicDetailActivity detail(JsonObject t) { return detail(new Intent().putExtra("id", t.get("id").getAsInt())); }

    private static ListView replies(Activity d) { return (ListView) d.findViewById(R.id.list_pinglun); }

    /**
     * Asks the adapter for a new view with no recycled one, so the row reflects the adapter's
     * current data even when it is off screen.
     */
    private static View rowView(ListView lv, int position) { return lv.getAdapter().getView(position, null, lv); }

    /** Drags a finger over the pull-to-refresh layout: down (dy > 0) refreshes, up loads more. */
    private static void pull(View ptr, float dy) {
        // Every event shares the down time t. The ten moves spread dy evenly, so dy = -400 goes
        // from y 300 down to -100 in steps of 40, and the up event ends at 300 + dy.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** Scrolls to the end (list or scroll view) and pulls up there. */
    private static void loadMore(Activity a, View end) {
        // A ScrollView clamps scrollTo, so the large y just lands at the bottom; idling lets the
        // scroll settle before the pull starts at the end.
        if (end instanceof ListView) ((ListView) end).setSelection(((ListView) end).getCount() - 1);
        else end.scrollTo(0, 100000);
        shadowOf(a.getMainLooper()).idle();
        pull(a.findViewById(R.id.commend_anchor_ptr), -400);
    }

    /**
     * True while a pull's request is still pending; tests assert false after failures so a refresh
     * is never left stuck.
     */
    private static boolean pulling(Activity a) { return ((PtrFrameLayout) a.findViewById(R.id.commend_anchor_ptr)).isRefreshing(); }

    /** A load-more while the server is down ends its pull; once the server is back (filled again), the next one brings that page. */
    private static void failedLoadMoreThenThatPage(Activity a, View end, ListView lv, Runnable fill, int all) throws Exception {
        // Stopping the server makes the load-more request fail; waitFor(() -> true) still waits
        // until that request has closed before the pull is checked.
        server.stop();
        loadMore(a, end);
        waitFor(() -> true);
        assertFalse(pulling(a));
        // Same port, so the URLs the app already uses reach the new instance; fill then puts the
        // test's rows into the new server's tables.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        fill.run();
        loadMore(a, end);
        // For the forum, all counts the header too, so 25 topics paged by 10 gives 21 once two
        // pages are shown.
        waitFor(() -> lv.getCount() == all);
    }

    /** Whether no row of the list shows the same topic or reply twice (from position first on). */
    private static boolean noneTwice(ListView lv, int first) {
        // Items are either forum topics or replies, each with an id; any duplicate makes the set
        // smaller than the number of rows counted from first.
        Set<Integer> ids = new HashSet<>();
        for (int i = first; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            ids.add(o instanceof TopicListlBean.TopicList ? ((TopicListlBean.TopicList) o).getId() : ((bean.HuiFuBean.TopicList) o).getId());
        }
        return ids.size() == lv.getCount() - first;
    }

    /**
     * Clicks the OK button of the most recently shown dialog, which must be the confirm dialog the
     * test just opened.
     */
    private static void confirmDialog() { ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick(); }

    /**
     * Depth-first search for a Button whose text matches exactly; returns the first match, or
     * null.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    /**
     * 13 topics give a first page of 10, so the list holds 11 with the header. Loading more shows
     * min(20, 13) = 13 topics plus the header, 14. Refreshing from the top brings it back to one
     * page, 11.
     */
    @Test
    public void browseShowsBannersPinnedTopicsAndPagesTheList() {
        while (table("topics").size() < 13) topic("2", "话题" + table("topics").size());
        MainOneActivity main = forum();
        ListView lv = list(main);
        // The forum carousel wraps its ViewPager as child 0; the adapter count is checked against
        // the seed's single forum banner.
        assertEquals(1, ((ViewPager) ((ViewGroup) main.findViewById(R.id.carouseView)).getChildAt(0)).getAdapter().getCount());
        assertEquals("张师傅:高速爆胎怎么处理", text(((ViewGroup) main.findViewById(R.id.list_head)).getChildAt(0), R.id.head_tv));
        waitFor(() -> lv.getCount() == 11);
        JsonObject newest = table("topics").get(table("topics").size() - 1).getAsJsonObject();
        assertEquals(1, position(lv, newest.get("id").getAsInt()));
        assertEquals(newest.get("title").getAsString(), text(rowView(lv, 1), R.id.txt_title));

        lv.setSelection(lv.getCount() - 1);
        shadowOf(main.getMainLooper()).idle();
        pull(main.findViewById(R.id.commend_anchor_ptr), -400);
        int all = Math.min(20, table("topics").size());
        waitFor(() -> lv.getCount() == all + 1);
        assertEquals(1, position(lv, newest.get("id").getAsInt()));

        lv.setSelection(0);
        shadowOf(main.getMainLooper()).idle();
        pull(main.findViewById(R.id.commend_anchor_ptr), 400);
        waitFor(() -> lv.getCount() == 11);
    }

    /**
     * With the server down, the failed first load must close its loading dialog and end any pull,
     * and the screen must still build its list.
     */
    @Test
    public void forumFailuresCloseTheDialogEndThePullAndKeepThePage() throws Exception {
        server.stop();
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.luntan_layout2).performClick();
        waitFor(() -> list(main) != null);
        assertFalse(dialogShowing("正在加载帖子数据"));
        assertFalse(pulling(main));

        // After the restart, a downward refresh loads the first page (11 with the header) before
        // the load-more failure is tested on the second page.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        Runnable fill = () -> { while (table("topics").size() < 25) topic("2", "话题" + table("topics").size()); };
        fill.run();
        pull(main.findViewById(R.id.commend_anchor_ptr), 400);
        waitFor(() -> list(main).getCount() == 11);
        failedLoadMoreThenThatPage(main, list(main), list(main), fill, 21);
    }

    /**
     * After a like on a second-page row, and after going back to the screen, no topic may appear
     * twice. c.pause().stop().restart().start().resume() takes the screen through onRestart the
     * way returning from another screen does.
     */
    @Test
    public void forumLikeAndReturnAfterASecondPageShowNoTopicTwice() {
        while (table("topics").size() < 25) topic("2", "话题" + table("topics").size());
        loginAs("13800000001", "123456");
        ActivityController<MainOneActivity> c = Robolectric.buildActivity(MainOneActivity.class).setup();
        c.get().findViewById(R.id.luntan_layout2).performClick();
        waitFor(() -> list(c.get()) != null && list(c.get()).getCount() == 11);
        ListView lv = list(c.get());
        loadMore(c.get(), lv);
        waitFor(() -> lv.getCount() == 21);
        rowView(lv, 1).findViewById(R.id.dianzan_img).performClick();
        waitFor(() -> true);
        assertTrue(noneTwice(lv, 1));

        loadMore(c.get(), lv);
        waitFor(() -> lv.getCount() == 21);
        c.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertTrue(noneTwice(lv, 1));
    }

    /**
     * Two image ids give two cells in the nine-grid. The comment count of 12 matches the twelve
     * replies with pid 0; the two nested under the first reply are not counted. The nested count
     * appears on the first reply's row.
     */
    @Test
    public void readTopicShowsContentPicturesCountsAndPagedReplies() {
        JsonObject t = topic("1", "补胎工具推荐", "41", "42");
        JsonObject first = reply(t, 0, "2", "第一条");
        reply(t, first.get("id").getAsInt(), "1", "嵌套一");
        reply(t, first.get("id").getAsInt(), "2", "嵌套二");
        for (int i = 2; i <= 12; i++) reply(t, 0, "2", "回复" + i);
        MainOneActivity main = forum();
        ListView lv = list(main);
        int pos = position(lv, t.get("id").getAsInt());
        lv.performItemClick(rowView(lv, pos), pos, pos);
        ToPicDetailActivity d = detail(next(main, ToPicDetailActivity.class));
        View root = d.getWindow().getDecorView();
        assertEquals("补胎工具推荐", text(root, R.id.txt_title));
        assertEquals("补胎工具推荐的内容", text(root, R.id.txt_content));
        assertEquals("张师傅", text(root, R.id.txt_author));
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.layout_nine_grid)).getChildCount());
        assertEquals("0", text(root, R.id.zan_tv));
        assertEquals("12", text(root, R.id.pinglun_tv));
        assertEquals("0", text(root, R.id.zhuanfa_tv));
        waitFor(() -> replies(d).getCount() == 10);
        View row = rowView(replies(d), 0);
        assertEquals("第一条", text(row, R.id.txt_content));
        assertEquals("共2条回复", text(row, R.id.chlid_zan));

        // The reply list sits inside a scroll view, so the view scrolls to the bottom before the
        // upward pull loads the last two replies, bringing the total to 12.
        d.findViewById(R.id.home_scrollView).scrollTo(0, 100000);
        shadowOf(d.getMainLooper()).idle();
        pull(d.findViewById(R.id.commend_anchor_ptr), -400);
        waitFor(() -> replies(d).getCount() == 12);
    }

    /**
     * While logged out, both a like from the list and a comment tap in the detail screen must open
     * the login screen instead of sending a request.
     */
    @Test
    public void likeFromListAndFromTopic() {
        JsonObject a = topic("2", "点赞甲"), b = topic("2", "点赞乙");
        MainOneActivity out = forum();
        rowView(list(out), position(list(out), a.get("id").getAsInt())).findViewById(R.id.dianzan_img).performClick();
        next(out, ActivityLogin.class);
        ToPicDetailActivity outTopic = detail(b);
        outTopic.findViewById(R.id.pinglun_tv).performClick();
        next(outTopic, ActivityLogin.class);

        loginAs("13800000001", "123456");
        MainOneActivity main = forum();
        ListView lv = list(main);
        rowView(lv, position(lv, a.get("id").getAsInt())).findViewById(R.id.dianzan_img).performClick();
        // The like is checked on the server's row first, then on the row label, which is rebuilt
        // through rowView on each check.
        waitFor(() -> a.get("likes").getAsInt() == 1);
        waitFor(() -> text(rowView(lv, position(lv, a.get("id").getAsInt())), R.id.dianzan).equals("1"));

        ToPicDetailActivity d = detail(b);
        d.findViewById(R.id.zan_tv).performClick();
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.zan_tv).equals("1"));
        assertEquals(1, b.get("likes").getAsInt());
    }

    /**
     * r is given to_uid "2" so the seeded reply carries a reply target. The test logs in with the
     * second account and replies three ways: to the topic, to r from its row, and inside r's
     * thread screen.
     */
    @Test
    public void replyToTopicToAReplyAndInItsThread() {
        JsonObject t = topic("1", "回复测试");
        JsonObject r = reply(t, 0, "1", "楼主回复");
        r.addProperty("to_uid", "2");
        reply(t, r.get("id").getAsInt(), "1", "补充一");
        reply(t, r.get("id").getAsInt(), "1", "补充二");
        loginAs("13800000002", "654321");
        ToPicDetailActivity d = detail(t);
        waitFor(() -> replies(d).getCount() == 1);
        d.findViewById(R.id.pinglun_tv).performClick();
        ((EditText) d.findViewById(R.id.ed_content)).setText("我来回复帖子");
        d.findViewById(R.id.fasong).performClick();
        waitFor(() -> replies(d).getCount() == 2);
        assertEquals(1, count("replies", "content", "我来回复帖子"));

        rowView(replies(d), position(replies(d), r)).findViewById(R.id.pinglun_img).performClick();
        ((EditText) d.findViewById(R.id.ed_content)).setText("回复楼主的回复");
        d.findViewById(R.id.fasong).performClick();
        waitFor(() -> count("replies", "content", "回复楼主的回复") == 1);
        JsonObject sub = table("replies").get(table("replies").size() - 1).getAsJsonObject();
        assertEquals(r.get("id").getAsInt(), sub.get("pid").getAsInt());
        // A reply to r goes to r's author, uid "1", and also creates exactly one message with the
        // same content.
        assertEquals("1", sub.get("to_uid").getAsString());
        assertEquals(1, count("messages", "content", "回复楼主的回复"));

        // Two seeded nested replies plus the new one make three, and the nested-count text on r's
        // row must show it.
        waitFor(() -> text(rowView(replies(d), position(replies(d), r)), R.id.chlid_zan).equals("共3条回复"));
        rowView(replies(d), position(replies(d), r)).findViewById(R.id.chlid_zan).performClick();
        TieziHuiFuActivity thread = Robolectric.buildActivity(TieziHuiFuActivity.class, next(d, TieziHuiFuActivity.class)).setup().get();
        ListView tl = (ListView) thread.findViewById(R.id.huifu_listview);
        waitFor(() -> tl.getAdapter() != null && tl.getCount() == 3);
        ((EditText) thread.findViewById(R.id.ed_content)).setText("在楼中楼回复");
        thread.findViewById(R.id.fasong).performClick();
        waitFor(() -> tl.getCount() == 4);
        JsonObject last = table("replies").get(table("replies").size() - 1).getAsJsonObject();
        assertEquals(t.get("id").getAsInt(), last.get("post_id").getAsInt());
        assertEquals(r.get("id").getAsInt(), last.get("pid").getAsInt());
    }

    /**
     * fill adds a topic with 25 top-level replies, and the screen opens on id = table size, which
     * assumes topic ids run from 1 up without gaps. Paging by 10 gives 10, then 20, then 25 after
     * the failed and retried load-more.
     */
    @Test
    public void repliesFailedLoadMoreReturnAndReplyKeepEveryReplyOnce() throws Exception {
        Runnable fill = () -> {
            JsonObject t = topic("1", "分页回复");
            for (int i = 1; i <= 25; i++) reply(t, 0, "2", "回复" + i);
        };
        fill.run();
        loginAs("13800000001", "123456");
        ActivityController<ToPicDetailActivity> c = Robolectric.buildActivity(ToPicDetailActivity.class, new Intent().putExtra("id", table("topics").size())).setup();
        ToPicDetailActivity d = c.get();
        View end = d.findViewById(R.id.home_scrollView);
        waitFor(() -> replies(d).getCount() == 10);
        loadMore(d, end);
        waitFor(() -> replies(d).getCount() == 20);
        failedLoadMoreThenThatPage(d, end, replies(d), fill, 25);

        // After going back to the screen, and after a further load-more and a new reply, no reply
        // may appear twice in the list.
        c.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertTrue(noneTwice(replies(d), 0));
        loadMore(d, end);
        waitFor(() -> replies(d).getCount() == 20);
        d.findViewById(R.id.pinglun_tv).performClick();
        ((EditText) d.findViewById(R.id.ed_content)).setText("翻页后回复");
        d.findViewById(R.id.fasong).performClick();
        waitFor(() -> count("replies", "content", "翻页后回复") == 1);
        assertTrue(noneTwice(replies(d), 0));
    }

    /**
     * The detail screen opens while the server is down, so the topic never loads. A like tap and a
     * long press on the content must then do nothing; performLongClick returns false when nothing
     * handles it. After the restart, a reply to topic 1 must still reach the server.
     */
    @Test
    public void tapsBeforeTheTopicHasLoadedDoNotCrash() throws Exception {
        loginAs("13800000001", "123456");
        server.stop();
        ToPicDetailActivity d = Robolectric.buildActivity(ToPicDetailActivity.class, new Intent().putExtra("id", 1)).setup().get();
        waitFor(() -> true);
        assertFalse(pulling(d));
        d.findViewById(R.id.zan_tv).performClick();
        assertFalse(d.findViewById(R.id.txt_content).performLongClick());

        server = StubServer.start(StubServer.DEFAULT_PORT);
        d.findViewById(R.id.pinglun_tv).performClick();
        ((EditText) d.findViewById(R.id.ed_content)).setText("抢先回复");
        d.findViewById(R.id.fasong).performClick();
        waitFor(() -> count("replies", "content", "抢先回复") == 1);
    }

    @Test
    public void myPostsAndPostMessagesFailedLoadMoreEndsThePullAndKeepsThePage() throws Exception {
        // posts adds 15 topics for uid 2. messages copies the message at index 2 eleven times,
        // each with its own id, so the message list has more than one page.
        Runnable posts = () -> { for (int i = 0; i < 15; i++) topic("2", "我的" + i); };
        Runnable messages = () -> {
            for (int i = 0; i < 11; i++) {
                JsonObject m = table("messages").get(2).getAsJsonObject().deepCopy();
                m.addProperty("id", "96221" + i);
                table("messages").add(m);
            }
        };
        posts.run();
        loginAs("13800000002", "654321");
        TieZiMeActivity me = Robolectric.buildActivity(TieZiMeActivity.class).setup().get();
        // The my-posts screen has no header, so a first page of 10 shows exactly 10 rows; after
        // the retried load-more, 16 are expected.
        waitFor(() -> list(me).getCount() == 10);
        failedLoadMoreThenThatPage(me, list(me), list(me), posts, 16);

        loginAs("13800000001", "123456");
        messages.run();
        TieZiMessageActivity m = Robolectric.buildActivity(TieZiMessageActivity.class).setup().get();
        ListView lv = (ListView) m.findViewById(R.id.messgeListview);
        waitFor(() -> lv.getCount() == 10);
        failedLoadMoreThenThatPage(m, lv, lv, messages, 12);
    }

    /**
     * Reply lists have no header, so the scan starts at 0; it returns -1 when the reply is not
     * shown.
     */
    private static int position(ListView replies, JsonObject reply) {
        for (int i = 0; i < replies.getCount(); i++)
            if (((bean.HuiFuBean.TopicList) replies.getItemAtPosition(i)).getId() == reply.get("id").getAsInt()) return i;
        return -1;
    }

    /**
     * Sending without a reason must only show a toast. With the toggle checked and a reason
     * entered, a repost row is created with repeat_id set to the source topic's id, reply_limit
     * "1", the reason as its content and the logged-in user as author.
     */
    @Test
    public void repostWithReasonAndCommentToggle() {
        JsonObject t = topic("2", "转发源");
        loginAs("13800000001", "123456");
        ToPicDetailActivity d = detail(t);
        d.findViewById(R.id.zhuanfa_tv).performClick();
        d.findViewById(R.id.fasong).performClick();
        assertEquals("请输入转发理由", toast());
        d.findViewById(R.id.zhuanfa_tv).performClick();
        ((ToggleButton) d.findViewById(R.id.toggle_pinglun)).setChecked(true);
        ((EditText) d.findViewById(R.id.ed_content)).setText("值得一看");
        d.findViewById(R.id.fasong).performClick();
        waitFor(() -> count("topics", "repeat_id", t.get("id").getAsString()) == 1);
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.zhuanfa_tv).equals("1"));
        JsonObject repost = table("topics").get(table("topics").size() - 1).getAsJsonObject();
        assertEquals("值得一看", repost.get("content").getAsString());
        assertEquals("1", repost.get("reply_limit").getAsString());
        assertEquals("1", repost.get("uid").getAsString());
    }

    /**
     * Tapping another user's reply must not offer deletion; tapping the user's own reply opens the
     * confirm dialog, and confirming removes the reply from both the server and the list.
     */
    @Test
    public void deleteMyReply() {
        JsonObject t = topic("2", "删除回复");
        JsonObject other = reply(t, 0, "2", "别人的"), mine = reply(t, 0, "1", "我的");
        loginAs("13800000001", "123456");
        ToPicDetailActivity d = detail(t);
        ListView lv = replies(d);
        waitFor(() -> lv.getCount() == 2);
        int p = position(lv, other);
        lv.performItemClick(rowView(lv, p), p, p);
        assertFalse(dialogShowing("确定删除此回复？"));
        p = position(lv, mine);
        lv.performItemClick(rowView(lv, p), p, p);
        assertTrue(dialogShowing("确定删除此回复？"));
        confirmDialog();
        waitFor(() -> lv.getCount() == 1);
        assertEquals(null, row("replies", mine.get("id").getAsInt()));
        assertEquals(-1, position(lv, mine));
    }

    @Test
    public void postTopicWithPictureShowsInTheList() throws Exception {
        loginAs("13800000001", "123456");
        MainOneActivity main = forum();
        main.findViewById(R.id.img_other).performClick();
        TieZiWriteActivity w = Robolectric.buildActivity(TieZiWriteActivity.class, next(main, TieZiWriteActivity.class)).setup().get();
        w.findViewById(R.id.tiezi_add_img).performClick();
        // The add-image tap starts a picker intent; receiveResult answers it with a file URI to a
        // 20x20 PNG, and the image row then holds two children.
        Intent pick = nextStarted(w);
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        LinearLayout imgs = (LinearLayout) w.findViewById(R.id.tiezi_imgs);
        waitFor(() -> imgs.getChildCount() == 2);
        ((EditText) w.findViewById(R.id.tiezi_title)).setText("新帖标题");
        ((EditText) w.findViewById(R.id.tiezi_content)).setText("新帖内容");
        w.findViewById(R.id.tvTest).performClick();
        // The write screen finishes only after the post succeeds. The newest row must have the
        // title and one image, and the new topic must come first, at position 1, when the forum is
        // opened again.
        waitFor(w::isFinishing);
        JsonObject t = table("topics").get(table("topics").size() - 1).getAsJsonObject();
        assertEquals("新帖标题", t.get("title").getAsString());
        assertEquals(1, t.getAsJsonArray("img").size());

        MainOneActivity again = forum();
        waitFor(() -> position(list(again), t.get("id").getAsInt()) == 1);
    }

    @Test
    public void myPostsOpenAndLongPressDeleteUntilNone() {
        // asList is a view backed by the JsonArray, so removeIf deletes uid 2's seeded topics and
        // the new one is the only post on the screen.
        table("topics").asList().removeIf(e -> e.getAsJsonObject().get("uid").getAsString().equals("2"));
        JsonObject t = topic("2", "我的帖子");
        loginAs("13800000002", "654321");
        MainOneActivity main = forum();
        main.findViewById(R.id.img_other02).performClick();
        TieZiMeActivity me = Robolectric.buildActivity(TieZiMeActivity.class, next(main, TieZiMeActivity.class)).setup().get();
        ListView lv = list(me);
        waitFor(() -> lv.getCount() == 1);
        assertEquals("我的帖子", text(rowView(lv, 0), R.id.tiezi_title));
        lv.performItemClick(rowView(lv, 0), 0, 0);
        assertEquals(t.get("id").getAsInt(), next(me, ToPicDetailActivity.class).getIntExtra("id", 0));

        // The long-click listener is called directly; confirming deletion must empty the list,
        // show the empty layout with its text and remove the row from the server.
        lv.getOnItemLongClickListener().onItemLongClick(lv, rowView(lv, 0), 0, 0);
        assertTrue(dialogShowing("确定删除该帖子？"));
        confirmDialog();
        waitFor(() -> me.findViewById(R.id.kong_layoout).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有帖子", text(me.getWindow().getDecorView(), R.id.kong_text));
        assertEquals(null, row("topics", t.get("id").getAsInt()));
    }

    @Test
    public void postMessagesListDeleteOneAndClearAll() {
        JsonObject t = topic("1", "消息帖");
        loginAs("13800000002", "654321");
        ToPicDetailActivity d = detail(t);
        // Counts messages of this type before replying, so the check does not depend on how many
        // the seed holds.
        int before = count("messages", "msg_type", "6221");
        d.findViewById(R.id.pinglun_tv).performClick();
        ((EditText) d.findViewById(R.id.ed_content)).setText("李师傅的回复");
        d.findViewById(R.id.fasong).performClick();
        waitFor(() -> count("messages", "msg_type", "6221") == before + 1);

        // Logged in as the topic's author, the messages screen opened from my-posts shows the new
        // reply first, with the replier's name and the reply text.
        loginAs("13800000001", "123456");
        TieZiMeActivity me = Robolectric.buildActivity(TieZiMeActivity.class).setup().get();
        me.findViewById(R.id.img_other).performClick();
        TieZiMessageActivity m = Robolectric.buildActivity(TieZiMessageActivity.class, next(me, TieZiMessageActivity.class)).setup().get();
        ListView lv = (ListView) m.findViewById(R.id.messgeListview);
        waitFor(() -> lv.getCount() == 2);
        View row = rowView(lv, 0);
        assertEquals("李师傅", text(row, R.id.mess_title));
        assertEquals("李师傅的回复", text(row, R.id.mess_content));

        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        confirmDialog();
        waitFor(() -> lv.getCount() == 1);
        assertEquals(1, count("messages", "msg_type", "6221"));

        // The clear-all dialog's confirm button is found by its text, because this dialog is not
        // the one confirmDialog expects.
        m.findViewById(R.id.tvTest).performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        waitFor(() -> "消息为空".equals(text(m.getWindow().getDecorView(), R.id.kong_text)));
        assertEquals(0, count("messages", "msg_type", "6221"));
    }

    /**
     * Signing in from the forum banner must add 5 to the user's score on the server, show the
     * success toast and hide the banner. The calendar reached from the me tab then shows the new
     * score and marks today.
     */
    @Test
    public void dailySignInFromTheForumAndTheCalendar() {
        loginAs("13800000002", "654321");
        JsonObject u = row("users", 2);
        int score = u.get("score").getAsInt();
        MainOneActivity main = forum();
        waitFor(() -> main.findViewById(R.id.qiandaoLIne).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.qiandaoIV).performClick();
        waitFor(() -> u.get("score").getAsInt() == score + 5);
        waitFor(() -> "签到成功,积分+5".equals(toast()));
        assertEquals(View.GONE, main.findViewById(R.id.qiandaoLIne).getVisibility());

        main.findViewById(R.id.me_layout).performClick();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.qiandao_tv).performClick();
        SignInShowActivity cal = Robolectric.buildActivity(SignInShowActivity.class, next(main, SignInShowActivity.class)).setup().get();
        waitFor(() -> text(cal.getWindow().getDecorView(), R.id.jifen).equals("" + (score + 5)));
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, and DPCManager uses months 1 to 12, hence the +1.
        assertTrue(DPCManager.getInstance().isDecorBG(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        // The pattern gives the year, a dot and the month without a leading zero.
        assertEquals(new SimpleDateFormat("yyyy.M").format(c.getTime()), text(cal.getWindow().getDecorView(), R.id.todayDate));
    }

    /**
     * The home pager shows banner 1 and the forum carousel shows banner 3; each tap must reach the
     * same click-counting and web-page flow.
     */
    @Test
    public void bannerTapsInHomeAndForumCountTheClickAndOpenTheirPages() throws Exception {
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        bannerOpensItsPage(main, (ViewPager) main.findViewById(R.id.index_viewpager), 1, "首页活动");
        main.findViewById(R.id.luntan_layout2).performClick();
        waitFor(() -> main.findViewById(R.id.carouseView) != null);
        bannerOpensItsPage(main, (ViewPager) ((ViewGroup) main.findViewById(R.id.carouseView)).getChildAt(0), 3, "论坛活动");
    }

    /**
     * Taps the first page of the pager, then checks the intent's title, the served page body, the
     * server's click count of 1 and the title on the web screen.
     */
    private static void bannerOpensItsPage(MainOneActivity main, ViewPager pager, int id, String title) throws Exception {
        JsonObject banner = row("banners", id);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        Intent web = next(main, YinLianWebActivity.class);
        assertEquals(title, web.getStringExtra("title"));
        assertTrue(page(web.getStringExtra("url")).contains("<h3>" + title + "</h3>"));
        waitFor(() -> banner.has("clicks") && banner.get("clicks").getAsInt() == 1);
        YinLianWebActivity page = Robolectric.buildActivity(YinLianWebActivity.class, web).setup().get();
        assertEquals(title, text(page.getWindow().getDecorView(), R.id.tvTitle));
    }

    /**
     * An unknown id and a second like on the same topic must each show the server's message as a
     * toast, and the second like must leave the count at 1 on both the screen and the server.
     */
    @Test
    public void missingTopicAndSecondLikeShowTheServersMessage() {
        Robolectric.buildActivity(ToPicDetailActivity.class, new Intent().putExtra("id", 99999)).setup();
        waitFor(() -> "帖子不存在".equals(toast()));

        JsonObject t = topic("2", "重复点赞");
        loginAs("13800000001", "123456");
        ToPicDetailActivity d = detail(t);
        d.findViewById(R.id.zan_tv).performClick();
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.zan_tv).equals("1"));
        d.findViewById(R.id.zan_tv).performClick();
        waitFor(() -> "您已经点过赞了".equals(toast()));
        assertEquals("1", text(d.getWindow().getDecorView(), R.id.zan_tv));
        assertEquals(1, t.get("likes").getAsInt());
    }
}
