/*
 * Exercises the repair tab and its order flow against the stub server. The tab is DaoLuFragment's
 * two-page pager, with nearby open orders on page 0 and the current order on page 1. The tests
 * cover skill setup, pull-to-refresh paging, order detail, taking, quoting and finishing an order,
 * repair records, and the older hosts that show the same pages. Tests reach the tab through the
 * static DaoLuFragment.act. Moves by the driver are made either by editing server.db() directly or
 * by sending requests through call, after which a simulated pull gesture reloads the page.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activity.MainOneActivity;
import activity.order.ActivityChangeThePrice;
import activity.order.MapActivity;
import activity.order.OrderDeilActivity;
import activity.driverrepair.DriverRepair;
import activity.login.MainActivity;
import activity.personal.ActivityWeiXiuXiangqing;
import activity.personal.ImageVieMaxActivyt;
import activity.personal.WeiXiuRecord;
import activity.personal.ActivityRepair;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;

import fragment.DaoLuFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import util.utls.TimeFormat;
import vellatra.ImagePagerActivity;
import util.volley.ByJsonRequest;
import util.volley.XRequestListener;

public class RepairTest extends AppTestBase {
    /** Logs in and opens the repair tab of the main screen. */
    private static MainOneActivity repairTab(String user, String pwd) {
        loginAs(user, pwd);
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        // Clearing the static reference first means the wait below ends only once this screen's
        // tab has attached and both pages have views, not on a fragment left by an earlier screen.
        DaoLuFragment.act = null;
        main.findViewById(R.id.message_layout).performClick();
        waitFor(() -> DaoLuFragment.act != null && page(0).getView() != null && page(1).getView() != null);
        return main;
    }

    private static Fragment page(int i) {
        // Gets page i through the pager adapter's getItem. repairTab waits until both results have
        // a view, and every page helper reads that view.
        return ((FragmentStatePagerAdapter) DaoLuFragment.act.viewPager.getAdapter()).getItem(i);
    }

    private static View pageView(int i, int id) {
        return page(i).getView().findViewById(id);
    }

    /** Drags the pull frame down (dy > 0, list at its top) or up (dy < 0, at its bottom) by the finger. */
    private static void pull(PtrFrameLayout frame, float dy) {
        // A list is first scrolled to the end the gesture needs: its top for a pull down, its
        // bottom for a pull up. The wait lasts until it can scroll no further in that direction,
        // as the condition in the javadoc requires.
        if (frame.getContentView() instanceof ListView) {
            ListView list = (ListView) frame.getContentView();
            list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
            waitFor(() -> !list.canScrollVertically(dy > 0 ? -1 : 1));
        }
        // The gesture is a down at y 400, two moves to half of dy and to the full dy, then an up,
        // spaced 10 ms apart. For dy 300 the finger goes 400, 550, 700.
        float y = 400;
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** Taps a cell of a grid or row of a list once it is laid out. */
    private static void tap(android.widget.AbsListView list, int i) {
        // Waits until child i exists, because performItemClick needs a laid-out child view. It
        // passes i as both the position and the id.
        waitFor(() -> list.getChildCount() > i);
        list.performItemClick(list.getChildAt(i), i, i);
    }

    @Test
    public void workerWithoutSkillsAddsThemAndThenSeesOrders() {
        MainOneActivity main = repairTab("13800000002", "654321");
        // A worker with no skills gets a toast and is sent to the skill screen as soon as the tab
        // opens.
        waitFor(() -> ShadowToast.showedToast("您还未添加技能"));
        assertEquals(ActivityRepair.class.getName(), nextStarted(main).getComponent().getClassName());

        ActivityRepair repair = Robolectric.buildActivity(ActivityRepair.class).setup().get();
        GridView mine = repair.findViewById(R.id.userGridView), other = repair.findViewById(R.id.otherGridView);
        // Of the six offered skills, tapping cells 0 and 2 moves them into the worker's grid and
        // leaves four. Tapping a worker skill moves it back.
        waitFor(() -> other.getChildCount() == 6);
        assertEquals(0, mine.getCount());
        tap(other, 0);
        tap(other, 2);
        assertEquals(2, mine.getCount());
        assertEquals(4, other.getCount());
        tap(mine, 0);
        assertEquals(1, mine.getCount());
        // The last remaining skill cannot be removed, so the grid keeps one cell and a toast
        // explains why.
        tap(mine, 0);
        assertEquals("至少得保留一项技能", toast());
        // Saving finishes the screen and stores the one remaining skill id on the second user
        // record, as a JSON array of strings.
        repair.findViewById(R.id.btnOrder).performClick();
        waitFor(repair::isFinishing);
        JsonArray skills = server.db().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("skills");
        assertEquals("[\"4\"]", skills.toString());

        PtrFrameLayout ptr = (PtrFrameLayout) pageView(0, R.id.commend_anchor_ptr);
        // With a skill in place, pulling page 0 down loads the 2 open seed orders. The wait also
        // needs the frame shown again.
        pull(ptr, 300);
        waitFor(() -> ((ListView) pageView(0, R.id.listview)).getCount() == 2 && ptr.isShown());
    }

    /** Adds n open orders a few km north of the default fix, each one further away. */
    private static void addOrders(int n) {
        // Each copy of the first repair gets id 90 followed by i, longitude 120.2 and a latitude
        // 0.01 higher per step. For example, i 0 gives 30.35 and i 10 gives 30.45, so the ids stay
        // unique.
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
        // Eleven added orders plus the 2 open seed orders make 13. The first page holds 10, and a
        // pull up appends the last 3.
        addOrders(11);
        MainOneActivity main = repairTab("13800000001", "123456");
        ListView list = (ListView) pageView(0, R.id.listview);
        waitFor(() -> list.getCount() == 10 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // The first row shows its distance in km with two decimals, followed by a note, and also
        // shows the address and the vehicle.
        assertEquals("3.85km(仅供参考)", text(row, R.id.tvmmSizes));
        assertEquals("杭州市西湖区文三路", text(row, R.id.tvaddress));
        assertEquals("东风天龙", text(row, R.id.tvMatter));

        PtrFrameLayout ptr = (PtrFrameLayout) pageView(0, R.id.commend_anchor_ptr);
        pull(ptr, -300);
        waitFor(() -> list.getCount() == 13);
        // The phone reports a new fix: the list starts again from page 1.
        ReflectionHelpers.<com.baidu.location.LocationClient>getField(page(0), "locClient").start();
        waitFor(() -> list.getCount() == 10);
        // After the reset by the new fix, a pull up again appends the second page, and a pull down
        // goes back to the first page of 10.
        pull(ptr, -300);
        waitFor(() -> list.getCount() == 13);
        pull(ptr, 300);
        waitFor(() -> list.getCount() == 10);

        // Once every order has repair_status 6, a refresh returns none. The empty view then
        // replaces the list, and the pager moves to the current-order page.
        for (com.google.gson.JsonElement r : server.db().getAsJsonArray("repairs")) {
            r.getAsJsonObject().addProperty("repair_status", "6");
        }
        pull(ptr, 300);
        waitFor(() -> pageView(0, R.id.didngdane).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, DaoLuFragment.act.viewPager.getCurrentItem());
    }

    @Test
    public void takingAnOrderAfterASecondPageReloadsTheListFromTheTop() {
        addOrders(11);
        MainOneActivity main = repairTab("13800000001", "123456");
        ListView list = (ListView) pageView(0, R.id.listview);
        waitFor(() -> list.getCount() == 10);
        PtrFrameLayout ptr = (PtrFrameLayout) pageView(0, R.id.commend_anchor_ptr);
        pull(ptr, -300);
        waitFor(() -> list.getCount() == 13);
        // Taking an order after the second page was loaded must reset paging. The list reloads to
        // 10 rows, and the next pull up brings 12 because the taken order has left the open list.
        OrderDeilActivity detail = openDetail(main, "杭州市西湖区文三路");
        detail.findViewById(R.id.btnOrder).performClick();
        waitFor(() -> detail.isFinishing() && list.getCount() == 10);
        pull(ptr, -300);
        waitFor(() -> list.getCount() == 12);
    }

    @Test
    public void aLoginBeforeTheFirstFixWaitsForTheFix() {
        // With location.lat and location.lng set to 0, the tab opens without a usable fix, and
        // neither that load nor a second login fills the list.
        System.setProperty("location.lat", "0");
        System.setProperty("location.lng", "0");
        try {
            repairTab("13800000001", "123456");
            loginAs("13800000001", "123456");
            assertEquals(0, ((ListView) pageView(0, R.id.listview)).getCount());
        } finally {
            // Clearing the properties in finally keeps later tests on the default fix. The pull
            // down that follows, with a real fix, loads the 2 seed orders.
            System.clearProperty("location.lat");
            System.clearProperty("location.lng");
        }
        pull((PtrFrameLayout) pageView(0, R.id.commend_anchor_ptr), 300);
        waitFor(() -> ((ListView) pageView(0, R.id.listview)).getCount() == 2);
    }

    @Test
    public void theRepairTabShowsItsOrdersAfterTheScreenIsRecreated() {
        loginAs("13800000001", "123456");
        ActivityController<MainOneActivity> screen = Robolectric.buildActivity(MainOneActivity.class).setup();
        screen.get().findViewById(R.id.message_layout).performClick();
        // Waiting for two pager children confirms that the first screen's tab was fully built
        // before recreate tears it down.
        waitFor(() -> DaoLuFragment.act != null && DaoLuFragment.act.viewPager.getChildCount() == 2);
        screen.recreate();
        screen.get().findViewById(R.id.message_layout).performClick();
        // The wait checks that act now belongs to the recreated activity rather than the destroyed
        // one, and that its list loaded again.
        waitFor(() -> DaoLuFragment.act.getActivity() == screen.get() && DaoLuFragment.act.viewPager.getChildCount() == 2
                && ((ListView) DaoLuFragment.act.getView().findViewById(R.id.listview)).getCount() == 2);
        // The two pages are the tab's own, restored with it.
        assertEquals(2, DaoLuFragment.act.getChildFragmentManager().getFragments().size());
    }

    /** Opens the order detail from the row of the orders page that shows this address. */
    private static OrderDeilActivity openDetail(MainOneActivity main, String address) {
        ListView list = (ListView) pageView(0, R.id.listview);
        // A one-element array lets the lambda hand the matching row out. Each pass builds every
        // row afresh from the adapter, so rows off screen are searched too, and the wait repeats
        // until the list holds the address.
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
        // The row's send button starts the detail screen, and its intent is then built into a real
        // activity.
        row[0].findViewById(R.id.btnSend).performClick();
        Intent intent = nextStarted(main);
        assertEquals(OrderDeilActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderDeilActivity.class, intent).setup().get();
    }

    @Test
    public void orderDetailShowsTheOrderDialsAndOpensPicturesAndMap() {
        MainOneActivity main = repairTab("13800000001", "123456");
        OrderDeilActivity detail = openDetail(main, "杭州市萧山区G60高速");
        View root = detail.getWindow().getDecorView();
        assertEquals("解放J6", text(root, R.id.tvMatter));
        assertEquals("左后轮扎钉漏气", text(root, R.id.tvaddress));
        // The order time is checked through the app's own TimeFormat, so the check follows
        // whatever format it gives for the stored timestamp.
        assertEquals(TimeFormat.DateFormat("1700200000"), text(root, R.id.tvOrderData));
        // The phone field starts ACTION_DIAL with a tel: URI, which opens the dialer and needs no
        // CALL_PHONE permission.
        detail.findViewById(R.id.tvOrderphone).performClick();
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // The img0 strip has one child per picture. The second one opens the full view and passes
        // its picture id, 52, as the id extra.
        LinearLayout pictures = detail.findViewById(R.id.img0);
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).findViewById(R.id.img1).performClick();
        Intent picture = nextStarted(detail);
        assertEquals(ImageVieMaxActivyt.class.getName(), picture.getComponent().getClassName());
        assertEquals("52", picture.getStringExtra("id"));

        detail.findViewById(R.id.reyoutMap).performClick();
        // The map screen is built from the detail's intent. It shows the address and prints
        // longitude and latitude with its own labels.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted(detail)).setup().get();
        assertEquals("杭州市萧山区G60高速", text(map.getWindow().getDecorView(), R.id.map_address));
        assertEquals("经度:120.2103  纬度:30.246", text(map.getWindow().getDecorView(), R.id.map_location));
    }

    @Test
    public void takingAnOrderMakesItTheCurrentOrder() {
        MainOneActivity main = repairTab("13800000001", "123456");
        OrderDeilActivity detail = openDetail(main, "杭州市西湖区文三路");
        // Taking the order sets its repair_status and worker_id to 1, the logged-in worker's id,
        // and the pager jumps to the current-order page.
        detail.findViewById(R.id.btnOrder).performClick();
        waitFor(detail::isFinishing);
        JsonObject order = server.db().getAsJsonArray("repairs").get(1).getAsJsonObject();
        assertEquals("1", order.get("repair_status").getAsString());
        assertEquals("1", order.get("worker_id").getAsString());
        assertEquals(1, DaoLuFragment.act.viewPager.getCurrentItem());
        waitFor(() -> text(page(1).getView(), R.id.tvMatter).equals("搭电救援东风天龙"));
        // A freshly taken order offers a quote on the current page.
        assertEquals("报价", text(page(1).getView(), R.id.btnOrder));

        // A worker with an unfinished order cannot take a second one, and the attempt ends in a
        // toast.
        OrderDeilActivity again = openDetail(main, "杭州市萧山区G60高速");
        again.findViewById(R.id.btnOrder).performClick();
        waitFor(() -> "您还有未完成的维修订单".equals(toast()));
    }

    /** A request as the other side (a driver, or the worker's account) sends it; returns the reply's message. */
    private static String call(String type, String... keysAndValues) {
        // Builds the parameter map from alternating key and value arguments, so an odd count
        // throws on the missing value. The request goes out through the app's own request builder.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The one-element array carries the result out of the callbacks: the data on success, or
        // the error message on failure. The wait ends once either has filled it.
        String[] reply = new String[1];
        new ByJsonRequest.Builder<String>().setTypeVerParamsAndReturnClass(type, "100", params, String.class)
                .requestListener(new XRequestListener<String>() {
                    @Override
                    public void onResponse(String data) {
                        reply[0] = data;
                    }
                })
                .errorListener((error, code, msg) -> reply[0] = msg)
                .desEncodeThenBuildAndSend();
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Reloads the current-order page by pulling it down. */
    private static View reloadCurrent() {
        // The pull only starts the reload, so the returned view may still show old content.
        // Callers wait for the text they expect.
        pull((PtrFrameLayout) pageView(1, R.id.commend_anchor_ptr), 300);
        return page(1).getView();
    }

    /**
     * Visits the whole tree and clicks every Button whose text equals the label, not only the
     * first. It does nothing when none matches.
     */
    private static void clickInDialog(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickInDialog(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    @Test
    public void currentOrderShowsTheOrderAndTheButtonItsStatusCallsFor() {
        MainOneActivity main = repairTab("13800000001", "123456");
        // With no current order, page 1 shows lintou and hides the order block.
        waitFor(() -> pageView(1, R.id.lintou).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pageView(1, R.id.one).getVisibility());

        // The take is sent as the worker's account would send it outside the app, so the page
        // learns of it only after a reload.
        call("By_Repair_take", "uid", "1", "id", "201");
        View page = reloadCurrent();
        waitFor(() -> text(page, R.id.tvMatter).equals("补胎解放J6"));
        assertEquals("左后轮扎钉漏气", text(page, R.id.tvaddress));
        assertEquals("杭州市萧山区G60高速", text(page, R.id.tvAddreXiangXi));
        assertEquals("13900000001", text(page, R.id.tvaddressphone));
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.img0)).getChildCount());
        assertEquals("报价", text(page, R.id.btnOrder));
        page.findViewById(R.id.reyoutMap).performClick();
        Intent map = nextStarted(main);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the latitude as a string with four decimals.
        assertEquals("30.2460", map.getStringExtra("lat"));

        // Each server-side change shows a different button after a reload. Once a price is set,
        // the page waits for the driver's payment, and after a refusal it offers to quote again.
        call("By_Repair_setPrice", "uid", "1", "id", "201", "repair_price", "100", "stuff_price", "0");
        reloadCurrent();
        waitFor(() -> text(page, R.id.btnOrder).equals("等待司机支付"));
        call("By_Repair_refuse", "id", "201");
        reloadCurrent();
        waitFor(() -> text(page, R.id.btnOrder).equals("重报价"));
    }

    @Test
    public void quoteAndRequoteAreSentInFen() {
        call("By_Repair_take", "uid", "1", "id", "202");
        MainOneActivity main = repairTab("13800000001", "123456");
        View page = page(1).getView();
        waitFor(() -> text(page, R.id.tvMatter).equals("搭电救援东风天龙"));
        page.findViewById(R.id.btnOrder).performClick();
        ActivityChangeThePrice quote = Robolectric.buildActivity(ActivityChangeThePrice.class, nextStarted(main)).setup().get();
        quote.findViewById(R.id.btnOrder).performClick();
        // Submitting with no amount is refused with a toast.
        assertEquals("请输入金额", toast());
        ((EditText) quote.findViewById(R.id.edtWeiXiuPrice)).setText("12.5");
        // The total updates as each field changes: 12.5 gives ¥12.50, and adding 3 for materials
        // gives ¥15.50.
        assertEquals("¥12.50", text(quote.getWindow().getDecorView(), R.id.tvHejiPrice));
        ((EditText) quote.findViewById(R.id.edtCaiLiaoPrice)).setText("3");
        assertEquals("¥15.50", text(quote.getWindow().getDecorView(), R.id.tvHejiPrice));
        quote.findViewById(R.id.btnOrder).performClick();
        waitFor(quote::isFinishing);
        JsonObject order = server.db().getAsJsonArray("repairs").get(1).getAsJsonObject();
        // The server receives both amounts in fen, 12.5 as 1250 and 3 as 300, and the status
        // becomes 3.
        assertEquals("3", order.get("repair_status").getAsString());
        assertEquals(1250, order.get("repair_price").getAsInt());
        assertEquals(300, order.get("stuff_price").getAsInt());

        call("By_Repair_refuse", "id", "202");
        reloadCurrent();
        waitFor(() -> text(page, R.id.btnOrder).equals("重报价"));
        page.findViewById(R.id.btnOrder).performClick();
        ActivityChangeThePrice again = Robolectric.buildActivity(ActivityChangeThePrice.class, nextStarted(main)).setup().get();
        ((EditText) again.findViewById(R.id.edtCaiLiaoPrice)).setText("8");
        // On a requote the labour field starts empty, so only the material amount counts. Labour
        // is sent as 0 and materials as 800, and the status stays 3.
        assertEquals("¥8.00", text(again.getWindow().getDecorView(), R.id.tvHejiPrice));
        again.findViewById(R.id.btnOrder).performClick();
        waitFor(again::isFinishing);
        assertEquals(0, order.get("repair_price").getAsInt());
        assertEquals(800, order.get("stuff_price").getAsInt());
        assertEquals("3", order.get("repair_status").getAsString());
    }

    @Test
    public void markingDoneWaitsForTheDriverThenTheOrderIsFinished() {
        // Take, price and pay are all sent before the tab opens, so page 1 first shows the paid
        // state, with btnOrders in place of btnOrder.
        call("By_Repair_take", "uid", "1", "id", "202");
        call("By_Repair_setPrice", "uid", "1", "id", "202", "repair_price", "5000", "stuff_price", "1000");
        assertEquals("支付成功", call("By_Repair_pay", "id", "202"));
        repairTab("13800000001", "123456");
        View page = page(1).getView();
        waitFor(() -> page.findViewById(R.id.btnOrders).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.btnOrder).getVisibility());
        page.findViewById(R.id.btnOrders).performClick();
        assertTrue(dialogShowing("待司机确认维修完成后"));
        // Confirming the dialog sets the order's status to 5 and replaces btnOrders with
        // btnOrdert, with a toast.
        clickInDialog(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        waitFor(() -> page.findViewById(R.id.btnOrdert).getVisibility() == View.VISIBLE);
        assertEquals("已提交完成,等待司机确认", toast());
        assertEquals(View.GONE, page.findViewById(R.id.btnOrders).getVisibility());
        assertEquals("5", server.db().getAsJsonArray("repairs").get(1).getAsJsonObject().get("repair_status").getAsString());

        long wallet = server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("wallet").getAsLong();
        // confirmRepair adds the repair price and the material price to the worker's wallet, 5000
        // plus 1000 making 6000. After a reload, page 1 is back to its empty lintou state.
        server.confirmRepair("202");
        assertEquals(wallet + 6000, server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("wallet").getAsLong());
        reloadCurrent();
        waitFor(() -> page.findViewById(R.id.lintou).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.one).getVisibility());
    }

    @Test
    public void repairRecordsPageAndOpenTheirDetailAndPictures() throws Exception {
        // Eleven copies of the third repair, each with a unique id and order code, give 12 records
        // for the worker: 10 on the first page and 2 more after a pull up.
        for (int i = 0; i < 11; i++) {
            JsonObject r = server.db().getAsJsonArray("repairs").get(2).getAsJsonObject().deepCopy();
            r.addProperty("id", "80" + i);
            r.addProperty("order_code", "WX80" + i);
            server.db().getAsJsonArray("repairs").add(r);
        }
        loginAs("13800000001", "123456");
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.me_layout).performClick();
        waitFor(() -> main.findViewById(R.id.weixiu) != null);
        main.findViewById(R.id.weixiu).performClick();
        Intent next = nextStarted(main);
        // The click on the records row may be preceded by other started screens, so intents are
        // skipped until the records screen's.
        while (!next.getComponent().getClassName().equals(WeiXiuRecord.class.getName())) {
            next = nextStarted(main);
        }
        WeiXiuRecord records = Robolectric.buildActivity(WeiXiuRecord.class, next).setup().get();
        ListView list = records.findViewById(R.id.my_list);
        waitFor(() -> list.getCount() == 10);
        pull(records.findViewById(R.id.commend_anchor_ptr), -300);
        waitFor(() -> list.getCount() == 12);
        // Row 11, the last one, is built straight from the adapter and is the seed record WX203.
        // Its prices are shown with one decimal, 200 and 560.
        View row = list.getAdapter().getView(11, null, list);
        assertEquals("WX203", text(row, R.id.weixiu_tv));
        assertEquals("王司机", text(row, R.id.tvDriver));
        assertEquals("¥:200.0", text(row, R.id.tvMaintenanceCosts));
        assertEquals("¥:560.0", text(row, R.id.tvMaterialConst));

        row.findViewById(R.id.tvOk).performClick();
        ActivityWeiXiuXiangqing detail = Robolectric.buildActivity(ActivityWeiXiuXiangqing.class, nextStarted(records)).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail's first price field is the sum of both, 760, followed by materials and
        // labour.
        assertEquals("¥:760.0", text(root, R.id.tvweixiu01));
        assertEquals("¥:560.0", text(root, R.id.tvweixiu02));
        assertEquals("¥:200.0", text(root, R.id.tvweixiu03));
        assertEquals("更换前轮", text(root, R.id.tvweixiu04));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.img0)).getChildCount());
        GridView pictures = detail.findViewById(R.id.gridview);
        // Tapping the second picture opens the pager at position 2 of 10.
        tap(pictures, 1);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, nextStarted(detail)).setup().get();
        assertEquals("2/10", text(pager.getWindow().getDecorView(), R.id.image_indicator));

        PtrFrameLayout ptr = records.findViewById(R.id.commend_anchor_ptr);
        // With the server down, a pull down must end the refresh rather than leave it running. The
        // finally block restarts the server for later tests.
        server.stop();
        try {
            pull(ptr, 300);
            waitFor(() -> true);
            assertFalse(ptr.isRefreshing());
        } finally {
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    @Test
    public void olderHostsShowBothPages() {
        loginAs("13800000001", "123456");
        // Each older host shows the same pager, and its list loads the 2 open seed orders. The
        // btn_head_b header button moves the pager to page 1.
        for (Class<? extends android.app.Activity> host : java.util.Arrays.asList(MainActivity.class, DriverRepair.class)) {
            android.app.Activity activity = Robolectric.buildActivity(host).setup().get();
            ViewPager pager = activity.findViewById(R.id.viewPager);
            assertEquals(View.VISIBLE, pager.getVisibility());
            waitFor(() -> ((ListView) activity.findViewById(R.id.listview)).getCount() == 2);
            activity.findViewById(R.id.btn_head_b).performClick();
            assertEquals(1, pager.getCurrentItem());
        }
    }
}
