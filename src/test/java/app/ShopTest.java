/*
 * Drives the store screens end to end against a local HTTP server whose JSON tables, reached
 * through server.db(), the tests seed and then inspect after each action. Each test opens real
 * activities with Robolectric, simulates taps, pull gestures and typing, then compares what the
 * views show with the data and the rows the app writes back to those tables. Private helpers build
 * the store tab, replay pull gestures, copy goods to reach a second page, fill the cart through
 * the detail screen, and reach the latest popup, row view or dialog. The arithmetic in the cart
 * tests uses one unit at 1280 and another at 99, both taken from the seed.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainOneActivity;
import activity.store.CommitOrderActivity;
import activity.store.GoodDetailActivity;
import activity.store.GoodsListActivity;
import activity.store.ShopCartActivity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import bean.GouWuCheBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import widget.SpringBackListView;

public class ShopTest extends AppTestBase {


    /**
     * Opens the main screen on the store tab and returns once the goods grid exists and holds at
     * least one item.
     */
    private static MainOneActivity storeTab() {
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.store_layout).performClick();
        // The grid view is looked up inside the condition because it is null until the store tab's
        // layout has been added.
        waitFor(() -> main.findViewById(R.id.goods_gridView) != null
                && ((GridView) main.findViewById(R.id.goods_gridView)).getCount() > 0);
        return main;
    }

    /**
     * Replays one drag on the pull-to-refresh frame. A negative dy moves the finger up, which
     * loads more, and a positive dy pulls down, which refreshes.
     */
    private static void pull(PtrFrameLayout frame, float dy) {
        float y = 400;
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. The events are
        // 10 ms apart, so the frame sees a real drag and not a tap.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The drag passes through a halfway point before reaching the full distance. With dy =
        // -300 the finger goes from 400 to 250 to 100 and is lifted at 100.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /**
     * Assumes an explicit intent. An intent with no component throws here.
     */
    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Copies the fourth seeded good n times so that its category fills more than one page. With n
     * = 10 the copies get ids "90" to "99" and names ending in 0 to 9.
     */
    private static void addTools(int n) {
        for (int i = 0; i < n; i++) {
            // deepCopy keeps each copy separate from the source object, so changing the id and
            // name leaves the original good unchanged.
            JsonObject g = server.db().getAsJsonArray("goods").get(3).getAsJsonObject().deepCopy();
            g.addProperty("id", "9" + i);
            g.addProperty("name", "扳手" + i);
            server.db().getAsJsonArray("goods").add(g);
        }
    }

    /**
     * Category row 2 holds ten goods on its first page and an eleventh on its second. Pulling down
     * afterwards goes back to the first ten.
     */
    @Test
    public void categoriesShowTheirGoodsPageByPage() {
        addTools(10);
        MainOneActivity main = storeTab();
        SpringBackListView cats = main.findViewById(R.id.goods_listview);
        GridView grid = main.findViewById(R.id.goods_gridView);
        // The seed gives three category rows and two goods on the tab's first grid, before any
        // copies show.
        assertEquals(3, cats.getCount());
        assertEquals(2, grid.getCount());
        // performItemClick takes the view, the position and the id. The view is null here because
        // the list's click handler never reads it.
        cats.performItemClick(null, 2, 2);
        waitFor(() -> grid.getCount() == 10);
        // The last visible item must be the tenth, and the looper must idle, before a pull-up
        // counts as loading more at the end of the list.
        grid.setSelection(9);
        shadowOf(main.getMainLooper()).idle();
        pull(main.findViewById(R.id.commend_anchor_ptr), -300);
        waitFor(() -> grid.getCount() == 11);
        grid.setSelection(0);
        shadowOf(main.getMainLooper()).idle();
        // Selecting item 0 first lets the downward drag reach the frame as a refresh rather than
        // as a scroll.
        pull(main.findViewById(R.id.commend_anchor_ptr), 300);
        waitFor(() -> grid.getCount() == 10);
        grid.performItemClick(null, 0, 0);
        // The detail intent carries goodsId, money and tehui as strings, for example "99.0" for
        // the price of good 104.
        Intent detail = nextStarted(main);
        assertEquals(GoodDetailActivity.class.getName(), className(detail));
        assertEquals("104", detail.getStringExtra("goodsId"));
        assertEquals("99.0", detail.getStringExtra("money"));
        assertEquals("1", detail.getStringExtra("tehui"));
    }

    /**
     * A query with matches opens a popup list, a query with none shows a toast, and the keyboard's
     * search action reruns the query.
     */
    @Test
    public void searchListsMatchesAndOpensOneOrSaysNothingFound() {
        MainOneActivity main = storeTab();
        EditText edit = main.findViewById(R.id.editText);
        edit.setText("卡");
        main.findViewById(R.id.tx_search).performClick();
        waitFor(() -> popup() != null);
        PopupWindow pop = popup();
        ListView found = pop.getContentView().findViewById(R.id.sousuo_listview);
        // The query matches two seeded goods. Row 1 is good 102.
        assertEquals(2, found.getCount());
        found.performItemClick(null, 1, 1);
        Intent detail = nextStarted(main);
        assertEquals(GoodDetailActivity.class.getName(), className(detail));
        assertEquals("102", detail.getStringExtra("goodsId"));

        edit.setText("没有的东西");
        main.findViewById(R.id.tx_search).performClick();
        waitFor(() -> "暂时没有搜索到相关商品".equals(toast()));

        edit.setText("卡");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each search builds a new popup, so the check waits until the latest popup is a different
        // object from the first one.
        waitFor(() -> popup() != pop);
        assertEquals(2, ((ListView) popup().getContentView().findViewById(R.id.sousuo_listview)).getCount());
    }

    /**
     * Stops the stand-in server while the step runs, so that its requests fail; it starts again
     * from the seed.
     */
    private static void offline(Runnable step) throws IOException {
        server.stop();
        try {
            step.run();
        } finally {
            // Restarting inside finally means the server comes back even when the step throws.
            // Later steps and tests still reach it.
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    /**
     * Runs the same failed-then-retried load more on the store tab's grid and on the standalone
     * goods list, which loads category "13" by itself.
     */
    @Test
    public void aFailedLoadMoreEndsThePullAndTheNextOneLoadsTheSamePage() throws IOException {
        addTools(10);
        MainOneActivity main = storeTab();
        GridView grid = main.findViewById(R.id.goods_gridView);
        PtrFrameLayout frame = main.findViewById(R.id.commend_anchor_ptr);
        ((SpringBackListView) main.findViewById(R.id.goods_listview)).performItemClick(null, 2, 2);
        waitFor(() -> grid.getCount() == 10);
        failThenLoadMore(grid, frame);

        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("cate_id", "13")).setup().get();
        GridView goods = list.findViewById(R.id.goods_gridView);
        PtrFrameLayout listFrame = list.findViewById(R.id.commend_anchor_ptr);
        waitFor(() -> goods.getCount() == 10);
        failThenLoadMore(goods, listFrame);
    }

    /**
     * Pulls up at the end of the first page of ten while the server is down, then again once an
     * eleventh good is there: the pull ends, and the next one loads the page that failed.
     */
    private static void failThenLoadMore(GridView grid, PtrFrameLayout frame) throws IOException {
        grid.setSelection(9);
        // The looper comes from Looper.getMainLooper() because this helper is not given an
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        offline(() -> {
            pull(frame, -300);
            // The frame must stop refreshing even though the request failed. Otherwise the next
            // pull would be ignored.
            waitFor(() -> !frame.isRefreshing());
        });
        // The restart in offline drops the copies added earlier, so they are added again before
        // the retry can find an eleventh good.
        addTools(10);
        pull(frame, -300);
        waitFor(() -> grid.getCount() == 11);
    }

    /**
     * With the categories table replaced by an empty array, neither a pull down nor a pull up may
     * leave the frame refreshing.
     */
    @Test
    public void pullsBeforeAnyCategoryEndAtOnce() {
        server.db().add("categories", new JsonArray());
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        main.findViewById(R.id.store_layout).performClick();
        // storeTab() is not used here because it waits for a non-empty grid, and that never
        // happens with no categories.
        waitFor(() -> main.findViewById(R.id.goods_gridView) != null);
        // The frame is taken as the grid's parent, so this test depends on the layout nesting the
        // grid directly inside a PtrFrameLayout.
        PtrFrameLayout frame = (PtrFrameLayout) main.findViewById(R.id.goods_gridView).getParent();
        pull(frame, 300);
        assertFalse(frame.isRefreshing());
        pull(frame, -300);
        assertFalse(frame.isRefreshing());
    }

    @Test
    public void goodsListSortsAndFiltersByPrice() {
        MainOneActivity main = storeTab();
        SpringBackListView cats = main.findViewById(R.id.goods_listview);
        cats.performItemClick(null, 0, 0);
        Intent open = nextStarted(main);
        assertEquals(GoodsListActivity.class.getName(), className(open));
        // Category row 0 opens the list with cate_id "11". The list is then opened separately with
        // cate_id "1", which holds four seeded goods.
        assertEquals("11", open.getStringExtra("cate_id"));

        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("cate_id", "1")).setup().get();
        GridView grid = list.findViewById(R.id.goods_gridView);
        waitFor(() -> grid.getCount() == 4);
        // Sort row 2 and then sort row 1 each change which good comes first while all four stay.
        // Filter row 1 keeps three, and filter row 3 leaves none.
        sort(list, R.id.re_paixu, 2);
        waitFor(() -> name(grid, 0).equals("补胎工具套装") && grid.getCount() == 4);
        sort(list, R.id.re_paixu, 1);
        waitFor(() -> name(grid, 0).equals("重卡真空胎 12R22.5"));
        sort(list, R.id.re_shaixuan, 1);
        waitFor(() -> grid.getCount() == 3);
        assertEquals("轻卡轮胎 7.50R16", name(grid, 0));
        sort(list, R.id.re_shaixuan, 3);
        // When the filter matches nothing, the grid becomes GONE and the empty-result view is
        // shown in its place.
        waitFor(() -> grid.getVisibility() == View.GONE);
        assertTrue(list.findViewById(R.id.null_search).isShown());
    }

    /**
     * Opens the popup behind a sort or filter bar, taps one option row and checks that the popup
     * closes itself.
     */
    private static void sort(GoodsListActivity list, int bar, int row) {
        list.findViewById(bar).performClick();
        PopupWindow pop = popup();
        ListView options = pop.getContentView().findViewById(R.id.listView);
        options.performItemClick(null, row, row);
        assertFalse(pop.isShowing());
    }

    /**
     * Reads the good's name from the adapter's data object, not from a rendered view.
     */
    private static String name(GridView grid, int i) {
        return ((bean.GoodsModel.GoodsList) grid.getAdapter().getItem(i)).getName();
    }

    /**
     * A guest who taps add-to-cart is sent to the login screen. A logged-in user who taps plus
     * once adds two units of sku 1031 to the carts table.
     */
    @Test
    public void detailShowsTheGoodsAndAddsThemToTheCart() {
        GoodDetailActivity guest = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent().putExtra("goodsId", "101").putExtra("tehui", "1")).setup().get();
        waitFor(() -> text(guest.getWindow().getDecorView(), R.id.goods_price).equals("¥1280.0"));
        assertEquals("重卡真空胎 12R22.5", text(guest.getWindow().getDecorView(), R.id.goods_name));
        assertEquals("重卡真空胎", text(guest.getWindow().getDecorView(), R.id.goods_detail).trim());
        // tehui "1" shows the goods_tehui view, and tehui "2" on the second screen hides it.
        assertTrue(guest.findViewById(R.id.goods_tehui).isShown());
        guest.findViewById(R.id.add_cart).performClick();
        assertEquals("activity.login.ActivityLogin", className(nextStarted(guest)));

        loginAs("13800000001", "123456");
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent().putExtra("goodsId", "103").putExtra("tehui", "2")).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_price).equals("¥420.0"));
        assertFalse(detail.findViewById(R.id.goods_tehui).isShown());
        detail.findViewById(R.id.goods_jia).performClick();
        detail.findViewById(R.id.add_cart).performClick();
        waitFor(() -> "已加入购物车".equals(toast()));
        JsonObject line = server.db().getAsJsonArray("carts").get(0).getAsJsonObject();
        assertEquals("1031", line.get("psku_id").getAsString());
        assertEquals(2, line.get("count").getAsInt());
    }

    /**
     * Three lines are seeded: one of sku 1011 at 1280, two of sku 1041 at 99, and one of sku 1031.
     * Setting item_status "0" on the third line keeps it out of the total and the count.
     */
    @Test
    public void cartSelectsEditsDeletesAndGoesToPay() {
        loginAs("13800000001", "123456");
        addToCart("1011", 1);
        addToCart("1041", 2);
        addToCart("1031", 1);
        server.db().getAsJsonArray("carts").get(2).getAsJsonObject().addProperty("item_status", "0");
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        // With a user logged in, LoginController.onGouWuChe starts the cart screen.
        logincontroller.LoginController.onGouWuChe(main, null);
        assertEquals(ShopCartActivity.class.getName(), className(nextStarted(main)));

        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ListView lines = cart.findViewById(R.id.exListView);
        waitFor(() -> lines.getCount() == 3);
        CheckBox all = cart.findViewById(R.id.all_chekbox);
        all.performClick();
        // Selecting all gives 1280 + 2 × 99 = 1478, and the count shows 2 because the third line
        // is left out.
        assertEquals("¥1478.00", text(cart.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals("去支付(2)", text(cart.getWindow().getDecorView(), R.id.tv_go_to_pay));

        // row() builds a new view each time, so the row is built again after the edit tap to pick
        // up the edit fields.
        View row = row(lines, 1);
        row.findViewById(R.id.gwc_xiugai).performClick();
        row = row(lines, 1);
        ((EditText) row.findViewById(R.id.gwc_num)).setText("101");
        row.findViewById(R.id.gwc_baocun).performClick();
        // Asking for 101 units, one more than the stock of 100, shows a toast and saves nothing.
        assertEquals("库存100", toast());
        ((EditText) row.findViewById(R.id.gwc_num)).setText("5");
        row.findViewById(R.id.gwc_baocun).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals(5, server.db().getAsJsonArray("carts").get(1).getAsJsonObject().get("count").getAsInt());
        // With five units of sku 1041 the total becomes 1280 + 5 × 99 = 1775.
        assertEquals("¥1775.00", text(cart.getWindow().getDecorView(), R.id.tv_total_price));

        row(lines, 0).findViewById(R.id.gwc_title).performClick();
        assertEquals("101", nextStarted(cart).getStringExtra("goodsId"));
        row(lines, 0).findViewById(R.id.gwc_delete).performClick();
        assertTrue(dialogShowing("确定要删除该商品吗?"));
        clickInDialog(R.id.dialog_ok);
        waitFor(() -> lines.getCount() == 2);
        assertEquals(2, server.db().getAsJsonArray("carts").size());
        assertEquals("¥495.00", text(cart.getWindow().getDecorView(), R.id.tv_total_price));

        cart.findViewById(R.id.tv_go_to_pay).performClick();
        Intent pay = nextStarted(cart);
        assertEquals(CommitOrderActivity.class.getName(), className(pay));
        // The intent sends only the selected, active lines as a serializable list, and sends the
        // total as a two-decimal string.
        List<GouWuCheBean> chosen = (List<GouWuCheBean>) pay.getSerializableExtra("list");
        assertEquals(1, chosen.size());
        assertEquals("补胎工具套装", chosen.get(0).getName());
        assertEquals("495.00", pay.getSerializableExtra("money"));
    }

    /**
     * An over-stock request leaves the saved count at 1, so selecting the line gives 99.00. Minus
     * on an empty field shows a toast, and plus leaves the count at 1.
     */
    @Test
    public void cartKeepsTheSavedCountWhenMoreThanTheStockIsAsked() {
        loginAs("13800000001", "123456");
        addToCart("1041", 1);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ListView lines = cart.findViewById(R.id.exListView);
        waitFor(() -> lines.getCount() == 1);
        row(lines, 0).findViewById(R.id.gwc_xiugai).performClick();
        View row = row(lines, 0);
        ((EditText) row.findViewById(R.id.gwc_num)).setText("101");
        row.findViewById(R.id.gwc_baocun).performClick();
        assertEquals("库存100", toast());
        row.findViewById(R.id.gwc_box).performClick();
        assertEquals("¥99.00", text(cart.getWindow().getDecorView(), R.id.tv_total_price));
        ((EditText) row.findViewById(R.id.gwc_num)).setText("");
        row.findViewById(R.id.gwc_jian).performClick();
        assertEquals("至少有一件商品", toast());
        row.findViewById(R.id.gwc_jia).performClick();
        assertEquals("数量:1", text(row(lines, 0), R.id.gwc_number));
    }

    /**
     * Placing the order for the selected line removes it from the cart, resets the pay count to 0,
     * and makes a further pay tap show a toast.
     */
    @Test
    public void cartDropsTheChosenLinesOnceTheirOrderIsPlaced() {
        loginAs("13800000001", "123456");
        addToCart("1011", 1);
        addToCart("1041", 1);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ListView lines = cart.findViewById(R.id.exListView);
        waitFor(() -> lines.getCount() == 2);
        row(lines, 1).findViewById(R.id.gwc_box).performClick();
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        // The commit screen is built from the intent the cart started, so the selected list and
        // the total it gets are the ones the cart sent.
        CommitOrderActivity commit = Robolectric.buildActivity(CommitOrderActivity.class, nextStarted(cart)).setup().get();
        waitFor(() -> text(commit.getWindow().getDecorView(), R.id.address_phone).equals("13800000001"));
        commit.findViewById(R.id.quzhifu).performClick();
        waitFor(commit::isFinishing);
        waitFor(() -> lines.getCount() == 1);
        assertEquals("去支付(0)", text(cart.getWindow().getDecorView(), R.id.tv_go_to_pay));
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals("请先选择要结算的商品!", toast());
    }

    /**
     * Adds one cart line by going through the detail screen. Only the id of the good that owns the
     * sku is sent to that screen, and sku must exist in a good's sku_list.
     */
    private static void addToCart(String sku, int count) {
        JsonObject line = new JsonObject();
        // Scans every good's sku_list. When more than one good has the sku, the last one wins.
        for (JsonElement e : server.db().getAsJsonArray("goods")) {
            for (JsonElement k : e.getAsJsonObject().getAsJsonArray("sku_list")) {
                if (k.getAsJsonObject().get("sku_pkid").getAsString().equals(sku)) {
                    line = e.getAsJsonObject();
                }
            }
        }
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent().putExtra("goodsId", line.get("id").getAsString())).setup().get();
        // A non-empty detail text marks the good as loaded. The plus taps start from a count of 1,
        // so count - 1 taps give count units.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.goods_detail).isEmpty());
        for (int i = 1; i < count; i++) detail.findViewById(R.id.goods_jia).performClick();
        // Reading the table size before the tap lets the wait detect the one new row, whatever is
        // already in the cart.
        int before = server.db().getAsJsonArray("carts").size();
        detail.findViewById(R.id.add_cart).performClick();
        waitFor(() -> server.db().getAsJsonArray("carts").size() == before + 1);
    }

    /**
     * Returns the popup shown most recently in the application, which may belong to any activity.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Builds a new row view from the adapter with no view to reuse. Taps on it reach the same
     * listeners that a row on screen would.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Clicks a view in the dialog shown most recently. That dialog must contain a view with this
     * id.
     */
    private static void clickInDialog(int id) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }
}
