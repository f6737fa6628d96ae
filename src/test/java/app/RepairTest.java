package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.MainOneActivity;
import activity.order.MapActivity;
import activity.order.OrderDeilActivity;
import activity.personal.ImageVieMaxActivyt;
import activity.personal.ActivityRepair;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;

import fragment.DaoLuFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import util.utls.TimeFormat;

public class RepairTest extends AppTestBase {
    private static JsonObject seed;

    @Before
    public void keepSeed() {
        if (seed == null) {
            seed = server.db().deepCopy();
        }
    }

    @After
    public void restoreSeed() {
        for (String table : new String[]{"repairs", "users"}) {
            server.db().add(table, seed.get(table).deepCopy());
        }
    }

    /** Logs in and opens the repair tab of the main screen. */
    private static MainOneActivity repairTab(String user, String pwd) {
        loginAs(user, pwd);
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.message_layout).performClick();
        waitFor(() -> DaoLuFragment.act != null && page(0) != null && page(0).getView() != null);
        return main;
    }

    private static Fragment page(int i) {
        return ((FragmentStatePagerAdapter) DaoLuFragment.act.viewPager.getAdapter()).getItem(i);
    }

    private static View pageView(int i, int id) {
        return page(i).getView().findViewById(id);
    }

    /** Drags the pull frame down (dy > 0, list at its top) or up (dy < 0, at its bottom) by the finger. */
    private static void pull(PtrFrameLayout frame, float dy) {
        if (frame.getContentView() instanceof ListView) {
            ListView list = (ListView) frame.getContentView();
            list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
            waitFor(() -> !list.canScrollVertically(dy > 0 ? -1 : 1));
        }
        float y = 400;
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** Taps a cell of a grid or row of a list once it is laid out. */
    private static void tap(android.widget.AbsListView list, int i) {
        waitFor(() -> list.getChildCount() > i);
        list.performItemClick(list.getChildAt(i), i, i);
    }

    @Test
    public void workerWithoutSkillsAddsThemAndThenSeesOrders() {
        MainOneActivity main = repairTab("13800000002", "654321");
        waitFor(() -> pageView(0, R.id.linJiNeng).getVisibility() == View.VISIBLE);
        assertEquals(ActivityRepair.class.getName(), nextStarted(main).getComponent().getClassName());

        ActivityRepair repair = Robolectric.buildActivity(ActivityRepair.class).setup().get();
        GridView mine = repair.findViewById(R.id.userGridView), other = repair.findViewById(R.id.otherGridView);
        waitFor(() -> other.getChildCount() == 6);
        assertEquals(0, mine.getCount());
        tap(other, 0);
        tap(other, 2);
        assertEquals(2, mine.getCount());
        assertEquals(4, other.getCount());
        tap(mine, 0);
        assertEquals(1, mine.getCount());
        tap(mine, 0);
        assertEquals("至少得保留一项技能", toast());
        repair.findViewById(R.id.btnOrder).performClick();
        waitFor(repair::isFinishing);
        JsonArray skills = server.db().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("skills");
        assertEquals("[\"4\"]", skills.toString());

        PtrFrameLayout ptr = (PtrFrameLayout) pageView(0, R.id.commend_anchor_ptr);
        pull(ptr, 300);
        waitFor(() -> ((ListView) pageView(0, R.id.listview)).getCount() == 2 && ptr.isShown());
    }

    /** Adds n open orders a few km north of the default fix, each one further away. */
    private static void addOrders(int n) {
        for (int i = 0; i < n; i++) {
            JsonObject r = server.db().getAsJsonArray("repairs").get(0).getAsJsonObject().deepCopy();
            r.addProperty("id", "90" + i);
            r.addProperty("lng", "120.2");
            r.addProperty("lat", String.valueOf(30.35 + i * 0.01));
            r.addProperty("vehicle_name", "车" + i);
            server.db().getAsJsonArray("repairs").add(r);
        }
    }

    @Test
    public void ordersNearMeShowDistanceAndPageAndEmptyView() {
        addOrders(11);
        MainOneActivity main = repairTab("13800000001", "123456");
        ListView list = (ListView) pageView(0, R.id.listview);
        waitFor(() -> list.getCount() == 10 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("3.85km(仅供参考)", text(row, R.id.tvmmSizes));
        assertEquals("杭州市西湖区文三路", text(row, R.id.tvaddress));
        assertEquals("东风天龙", text(row, R.id.tvMatter));

        PtrFrameLayout ptr = (PtrFrameLayout) pageView(0, R.id.commend_anchor_ptr);
        pull(ptr, -300);
        waitFor(() -> list.getCount() == 13);
        pull(ptr, 300);
        waitFor(() -> list.getCount() == 10);

        for (com.google.gson.JsonElement r : server.db().getAsJsonArray("repairs")) {
            r.getAsJsonObject().addProperty("repair_status", "6");
        }
        pull(ptr, 300);
        waitFor(() -> pageView(0, R.id.didngdane).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, DaoLuFragment.act.viewPager.getCurrentItem());
    }

    /** Opens the order detail from the row of the orders page that shows this address. */
    private static OrderDeilActivity openDetail(MainOneActivity main, String address) {
        ListView list = (ListView) pageView(0, R.id.listview);
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                row[0] = list.getAdapter().getView(i, null, list);
                if (text(row[0], R.id.tvaddress).equals(address)) {
                    return true;
                }
            }
            return false;
        });
        row[0].findViewById(R.id.btnSend).performClick();
        Intent intent = nextStarted(main);
        assertEquals(OrderDeilActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderDeilActivity.class, intent).setup().get();
    }

    @Test
    public void orderDetailShowsTheOrderDialsAndOpensPicturesAndMap() {
        MainOneActivity main = repairTab("13800000001", "123456");
        OrderDeilActivity detail = openDetail(main, "杭州市萧山区G60高速");
        assertEquals("解放J6", text(detail.getWindow().getDecorView(), R.id.tvMatter));
        assertEquals("左后轮扎钉漏气", text(detail.getWindow().getDecorView(), R.id.tvaddress));
        assertEquals(TimeFormat.DateFormat("1700200000"), text(detail.getWindow().getDecorView(), R.id.tvOrderData));
        detail.findViewById(R.id.tvOrderphone).performClick();
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        LinearLayout pictures = detail.findViewById(R.id.img0);
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).findViewById(R.id.img1).performClick();
        Intent picture = nextStarted(detail);
        assertEquals(ImageVieMaxActivyt.class.getName(), picture.getComponent().getClassName());
        assertEquals("52", picture.getStringExtra("id"));

        detail.findViewById(R.id.reyoutMap).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted(detail)).setup().get();
        assertEquals("杭州市萧山区G60高速", text(map.getWindow().getDecorView(), R.id.map_address));
        assertEquals("经度:120.2103  纬度:30.246", text(map.getWindow().getDecorView(), R.id.map_location));
    }

    @Test
    public void takingAnOrderMakesItTheCurrentOrder() {
        MainOneActivity main = repairTab("13800000001", "123456");
        OrderDeilActivity detail = openDetail(main, "杭州市西湖区文三路");
        detail.findViewById(R.id.btnOrder).performClick();
        waitFor(detail::isFinishing);
        JsonObject order = server.db().getAsJsonArray("repairs").get(1).getAsJsonObject();
        assertEquals("1", order.get("repair_status").getAsString());
        assertEquals("1", order.get("worker_id").getAsString());
        assertEquals(1, DaoLuFragment.act.viewPager.getCurrentItem());
        waitFor(() -> text(page(1).getView(), R.id.tvMatter).equals("搭电救援东风天龙"));
        assertEquals("报价", text(page(1).getView(), R.id.btnOrder));

        OrderDeilActivity again = openDetail(main, "杭州市萧山区G60高速");
        again.findViewById(R.id.btnOrder).performClick();
        waitFor(() -> "您还有未完成的维修订单".equals(toast()));
        assertTrue(!again.isFinishing());
    }
}
