/*
 * Robolectric tests that drive the shop's address, checkout, payment and order-list screens end to
 * end, against a fake server whose JSON database each test reads and edits directly through
 * server.db(). Robolectric does not follow startActivity, so each step takes the intent a screen
 * last started (next) and builds the target activity from it (open). This replays the user's path
 * through the screens. Helpers find views by their text or type inside dialogs and list rows.
 * commit and payScreen chain so tests can start at the checkout or pay screen, and assertions
 * check both the visible text and the records the server stored.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activity.MainOneActivity;
import activity.addressmanage.AddressDetailActivity;
import activity.addressmanage.AddressListActivity;
import activity.store.CommitOrderActivity;
import activity.store.GoPayActivity;
import activity.store.OrderActivity;
import activity.store.OrderDetailActivity;
import activity.store.YinLianWebActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import base.MyApplcation;

import bean.GoPayBean;
import bean.GouWuCheBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;

import db.AraeActivity;
import db.CityActivity;
import db.DBManager;
import db.ProvinceActivity;

import java.util.ArrayList;

import logincontroller.LoginController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;


public class ShopOrderTest extends AppTestBase {
    @Before
    public void login() {
        // Runs before every test. me() reads the first record in users, and the point and wallet
        // assertions treat that record as this logged-in account.
        loginAs("13800000001", "123456");
    }

    /**
     * Returns the live JsonObject inside the server database, so each read sees the current points
     * and wallet balance after the server has changed them.
     */
    private static JsonObject me() {
        return server.db().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * setup() takes the activity through create, start and resume, so views are laid out and their
     * first requests are sent before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The decor view is the window root, so text() lookups from it reach every view on the screen,
     * not just the content layout.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Clicks the view that shows the text in the newest dialog. */
    private static void clickInDialog(String text) {
        // Only the most recently shown dialog is searched. If no view carries the text, find
        // returns null and performClick throws a NullPointerException, which fails the test.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        v.performClick();
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals the string exactly.
     * Buttons and EditTexts are TextView subclasses, so they match too. Returns null when no view
     * in the tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent next(Activity a, Class<?> screen) {
        // nextStarted is inherited and gives the intent this activity last started. The assertion
        // fails the test if navigation went to any other screen than the expected one.
        Intent i = nextStarted(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void pick(Activity a, String name) {
        // Every region picker (province, city, district) uses this same list id, so one helper
        // serves all three screens.
        ListView list = a.findViewById(R.id.city_listview);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh with getView(i, null, list) because rows that are scrolled
            // off screen are not children of the ListView. The position is passed as both position
            // and id to the click.
            if (find(list.getAdapter().getView(i, null, list), name) != null) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row shows the name, so a missing region fails with the name in the
        // message.
        throw new AssertionError("no " + name);
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() {
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        // With a logged-in user, this controller call starts the address list. next() checks that
        // this screen is the one launched.
        LoginController.onShouHuoDiZhi(main, null);
        AddressListActivity list = open(AddressListActivity.class, next(main, AddressListActivity.class));
        ListView rows = list.findViewById(R.id.order_listView);
        // The rows load asynchronously. The seeded user has one address, and the limit is 10, so
        // the counter reads 10 − 1 = 9 remaining.
        waitFor(() -> rows.getCount() == 1);
        assertEquals("还可以添加9个收货地址", text(root(list), R.id.remain_addresscount));

        list.findViewById(R.id.address_add).performClick();
        AddressDetailActivity form = open(AddressDetailActivity.class, next(list, AddressDetailActivity.class));
        ((EditText) form.findViewById(R.id.edit_name)).setText("李师傅");
        ((EditText) form.findViewById(R.id.edit_mobile)).setText("13900000009");
        ((EditText) form.findViewById(R.id.edit_youbian)).setText("310012");
        // The region is chosen over three separate screens: province → city → district. The
        // district screen then launches a new address form that carries the choice back.
        form.findViewById(R.id.address_quyu).performClick();
        ProvinceActivity province = open(ProvinceActivity.class, next(form, ProvinceActivity.class));
        pick(province, "浙江省");
        CityActivity city = open(CityActivity.class, next(province, CityActivity.class));
        pick(city, "杭州市");
        AraeActivity area = open(AraeActivity.class, next(city, AraeActivity.class));
        pick(area, "西湖区");
        // The name typed before the region chain still shows on the new form, so the earlier
        // entries are passed along through the three picker screens.
        AddressDetailActivity picked = open(AddressDetailActivity.class, next(area, AddressDetailActivity.class));
        assertEquals("浙江省", text(root(picked), R.id.address_sheng));
        assertEquals("李师傅", text(root(picked), R.id.edit_name));
        ((EditText) picked.findViewById(R.id.edit_detail)).setText("古墩路1号");
        ((android.widget.ToggleButton) picked.findViewById(R.id.toggle_moren)).setChecked(true);
        // tvTest acts as the save button. The screen finishes only after the server accepts the
        // address, so the database is read after that point.
        picked.findViewById(R.id.tvTest).performClick();
        waitFor(picked::isFinishing);
        // The new address is appended at index 1. Marking it default turns is_default to "0" on
        // the first address, so only one default remains.
        JsonObject added = server.db().getAsJsonArray("addresses").get(1).getAsJsonObject();
        assertEquals("杭州市", added.get("city").getAsString());
        assertEquals("1", added.get("is_default").getAsString());
        assertEquals("0", server.db().getAsJsonArray("addresses").get(0).getAsJsonObject().get("is_default").getAsString());
        waitFor(() -> rows.getCount() == 2);

        // Clicking row 0 opens the form filled with the existing address. Saving updates that
        // record in place rather than adding a new one.
        rows.performItemClick(null, 0, 0);
        AddressDetailActivity edit = open(AddressDetailActivity.class, next(list, AddressDetailActivity.class));
        assertEquals("张师傅", text(root(edit), R.id.edit_name));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("张大师傅");
        edit.findViewById(R.id.tvTest).performClick();
        waitFor(edit::isFinishing);
        assertEquals("张大师傅", server.db().getAsJsonArray("addresses").get(0).getAsJsonObject().get("contactname").getAsString());

        // A long-click on row 1 (the address added above) asks for confirmation, and dialog_ok
        // confirms the delete. The test waits for the server record and then for the list row to
        // go.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> server.db().getAsJsonArray("addresses").size() == 1);
        waitFor(() -> rows.getCount() == 1);

        // Nine copies plus the one left make 10 addresses, the limit, so the counter reaches 0. A
        // fresh list screen is opened because the old one has already loaded its rows.
        JsonArray addresses = server.db().getAsJsonArray("addresses");
        for (int i = 0; i < 9; i++) addresses.add(addresses.get(0).deepCopy());
        AddressListActivity full = open(AddressListActivity.class, new Intent());
        waitFor(() -> text(root(full), R.id.remain_addresscount).equals("还可以添加0个收货地址"));
        // At the limit, the add button only shows a toast and starts no form.
        full.findViewById(R.id.address_add).performClick();
        assertEquals("收货地址最多10条", toast());
    }

    @Test
    public void regionDatabaseGivesACitysCodeThenItsDistrictsOnEveryLaunch() {
        for (int launch = 1; launch <= 2; launch++) { // the first copies the bundled database, the second finds it
            // queryCityNo maps a city name to its code, and that code then keys queryArea. Closing
            // the database each pass lets the second pass open it again.
            DBManager regions = new DBManager(MyApplcation.ctx);
            regions.openDateBase();
            String hangzhou = regions.queryCityNo("杭州市");
            assertEquals("330100", hangzhou);
            assertEquals(14, regions.queryArea(hangzhou).size());
            regions.closeDateBase();
        }
    }

    /** Cart lines of the given skus, as the cart hands them to CommitOrderActivity. */
    private static CommitOrderActivity commit(String money, String... skus) {
        // For each sku, every goods entry is scanned, but only the first entry of its sku_list is
        // compared. A sku found in no goods entry is silently skipped.
        ArrayList<GouWuCheBean> lines = new ArrayList<>();
        JsonArray carts = new JsonArray();
        for (String sku : skus) {
            for (com.google.gson.JsonElement g : server.db().getAsJsonArray("goods")) {
                JsonObject s = g.getAsJsonObject().getAsJsonArray("sku_list").get(0).getAsJsonObject();
                if (!s.get("sku_pkid").getAsString().equals(sku)) continue;
                JsonObject c = new JsonObject();
                c.addProperty("id", "c" + sku);
                c.addProperty("uid", "1");
                c.add("name", g.getAsJsonObject().get("name"));
                c.add("price", s.get("price"));
                c.add("psku_id", s.get("sku_pkid"));
                c.add("quantity", s.get("quantity"));
                c.addProperty("count", 1);
                c.addProperty("counts", 1);
                c.addProperty("item_status", "1");
                carts.add(c);
                // The same JSON becomes both the server cart row and the GouWuCheBean handed to
                // the screen, so the ids, prices and sku ids agree on both sides.
                lines.add(new Gson().fromJson(c, GouWuCheBean.class));
            }
        }
        // Gson's add replaces any existing carts member, so the server cart holds exactly these
        // lines.
        server.db().add("carts", carts);
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("list", lines);
        // The total is passed as a string just as the cart shows it, for example "1379.00".
        b.putSerializable("money", money);
        CommitOrderActivity commit = open(CommitOrderActivity.class, new Intent().putExtras(b));
        // The address and the points balance arrive in separate requests. Waiting for both keeps
        // later steps from reading an empty field. 120 is the user's starting balance.
        waitFor(() -> text(root(commit), R.id.address_phone).equals("13800000001")
                && text(root(commit), R.id.order_jifen).equals("120"));
        return commit;
    }

    @Test
    public void commitOrderWithPointsAndCompanyInvoiceOpensPay() {
        CommitOrderActivity commit = commit("1379.00", "1011", "1041");
        assertEquals("收货地址:浙江省杭州市西湖区文三路100号", text(root(commit), R.id.address_detail));
        assertEquals(2, ((ViewGroup) commit.findViewById(R.id.goods_container)).getChildCount());
        // Up, up, down leaves 1 point in use. At 0.01 yuan per point, 1379.00 − 0.01 = 1378.99.
        commit.findViewById(R.id.order_jia).performClick();
        commit.findViewById(R.id.order_jia).performClick();
        commit.findViewById(R.id.order_jian).performClick();
        assertEquals("1", text(root(commit), R.id.order_num));
        assertEquals("¥1378.99", text(root(commit), R.id.txt_zongji_money));

        // order_type opens the invoice picker. The company kind shows the tax-number field, and
        // paying is refused until that field is filled.
        commit.findViewById(R.id.order_type).performClick();
        invoice(2);
        assertTrue(commit.findViewById(R.id.order_shuihao).isShown());
        ((EditText) commit.findViewById(R.id.et_taitou)).setText("安顺汽修");
        commit.findViewById(R.id.quzhifu).performClick();
        assertEquals("请输入发票税号", toast());
        ((EditText) commit.findViewById(R.id.et_shuihao)).setText("91330100X");
        commit.findViewById(R.id.quzhifu).performClick();
        waitFor(commit::isFinishing);
        // The pay screen gets the amount in fen: 1378.99 × 100 = 137899. After the order is
        // placed, 120 − 1 = 119 points remain and the cart is emptied.
        GoPayBean pay = (GoPayBean) next(commit, GoPayActivity.class).getSerializableExtra("bean");
        assertEquals("137899", pay.getPrice());
        JsonObject order = lastOrder();
        // These tests treat query_status "1" as unpaid, and "2" as paid once the order is paid.
        assertEquals("1", order.get("query_status").getAsString());
        assertEquals("2", order.get("bill_type").getAsString());
        assertEquals("91330100X", order.get("bill_code").getAsString());
        assertEquals(119, me().get("score").getAsInt());
        assertEquals(0, server.db().getAsJsonArray("carts").size());
    }

    @Test
    public void pointsCoveringTheTotalPayTheOrderAtOnce() {
        // goods[3] holds sku 1041. Its server price is changed for this test and put back in
        // finally, so later reads of that record see the seeded value.
        JsonObject cheap = server.db().getAsJsonArray("goods").get(3).getAsJsonObject();
        String old = cheap.getAsJsonArray("sku_list").get(0).getAsJsonObject().get("price").getAsString();
        cheap.getAsJsonArray("sku_list").get(0).getAsJsonObject().addProperty("price", "100");
        try {
            CommitOrderActivity commit = commit("1.00", "1041");
            ((EditText) commit.findViewById(R.id.order_num)).setText("100");
            assertEquals("¥0.0", text(root(commit), R.id.txt_zongji_money));
            commit.findViewById(R.id.quzhifu).performClick();
            // With nothing left to pay, submitting asks to confirm spending the points. It then
            // pays the order at once without a pay screen and leaves 120 − 100 = 20 points.
            assertTrue(dialogShowing("是否消耗积分"));
            clickInDialog("确定");
            waitFor(commit::isFinishing);
            assertEquals("2", lastOrder().get("query_status").getAsString());
            assertEquals(20, me().get("score").getAsInt());
        } finally {
            cheap.getAsJsonArray("sku_list").get(0).getAsJsonObject().addProperty("price", old);
        }
    }

    /** Picks the invoice kind in the picker (0 none, 1 personal, 2 company). */
    private static void invoice(int kind) {
        // Walks the picker's content view: its first child is the layout, and the ListView is that
        // layout's second child. The row position is used as the invoice kind.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, kind, kind);
    }

    private static JsonObject lastOrder() {
        JsonArray orders = server.db().getAsJsonArray("orders");
        // New orders are appended, so the last element is the newest. An empty orders array makes
        // get(-1) throw.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /**
     * Places a single-item order for sku 1031 at 420.00 with no points or invoice. Each call
     * therefore adds a new unpaid order. Returns the pay screen once its payment options have
     * loaded.
     */
    private static GoPayActivity payScreen() {
        CommitOrderActivity commit = commit("420.00", "1031");
        commit.findViewById(R.id.quzhifu).performClick();
        waitFor(commit::isFinishing);
        GoPayActivity pay = open(GoPayActivity.class, next(commit, GoPayActivity.class));
        waitFor(() -> pay.findViewById(R.id.pay_zhifubao).getVisibility() == View.VISIBLE);
        assertEquals("¥420.0", text(root(pay), R.id.pay_money));
        return pay;
    }

    @Test
    public void walletPaysBehindThePasswordOtherWaysLeaveTheOrderUnpaid() throws Exception {
        GoPayActivity pay = payScreen();
        String code = lastOrder().get("order_code").getAsString();
        // The WeChat payment does not complete in the test, so only a toast results and the order
        // is untouched.
        pay.findViewById(R.id.pay_weixin).performClick();
        pay.findViewById(R.id.pay_ok).performClick();
        waitFor(() -> "微信支付未完成".equals(toast()));
        pay.findViewById(R.id.pay_yinlian).performClick();
        pay.findViewById(R.id.pay_ok).performClick();
        // UnionPay opens a web screen. page() fetches its url, and the page reports the order's
        // pay_code as unpaid.
        Intent unionPay = nextStarted(pay);
        assertEquals(YinLianWebActivity.class.getName(), unionPay.getComponent().getClassName());
        assertTrue(page(unionPay.getStringExtra("url")).contains("订单 " + lastOrder().get("pay_code").getAsString() + " 未支付"));
        assertEquals("1", lastOrder().get("query_status").getAsString());

        // type "two" with an order_code reopens payment for an existing order instead of one just
        // committed.
        GoPayActivity again = open(GoPayActivity.class, new Intent().putExtra("type", "two").putExtra("order_code", code));
        waitFor(() -> text(root(again), R.id.pay_money).equals("¥420.0"));
        again.findViewById(R.id.pay_ok).performClick();
        enterPassword("111111");
        waitFor(() -> "支付密码错误".equals(toast()));
        // A wrong password leaves the wallet at its starting 50000 (in fen). The correct one takes
        // 420.00 yuan = 42000 fen, leaving 8000.
        assertEquals(50000, me().get("wallet").getAsInt());
        again.findViewById(R.id.pay_ok).performClick();
        enterPassword("123456");
        waitFor(again::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(8000, me().get("wallet").getAsInt());
        assertEquals("2", lastOrder().get("query_status").getAsString());
    }

    private static void enterPassword(String pwd) {
        // The cast assumes the newest dialog is an AlertDialog. Its first EditText gets the
        // password, and the positive button submits it.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEdit(d.getWindow().getDecorView())).setText(pwd);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static View findEdit(View view) {
        // Depth-first search for the first EditText in the tree, or null if there is none.
        if (view instanceof EditText) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myOrdersCancelAnUnpaidOneAndConfirmAShippedOne() {
        // Two calls create two unpaid orders. The second is then marked paid and shipped on the
        // server, so it moves to the to-receive tab.
        payScreen();
        String unpaid = lastOrder().get("order_code").getAsString();
        payScreen();
        String shipped = lastOrder().get("order_code").getAsString();
        order(shipped).addProperty("query_status", "2");
        server.shipOrder(shipped);
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        LoginController.onDingDan(main, null);
        // Tab 1 lists unpaid orders. Only the first order is still unpaid, so row 0 is that order.
        OrderActivity orders = open(OrderActivity.class, next(main, OrderActivity.class));
        orders.findViewById(R.id.order_tab1).performClick();
        ListView unpaidList = tabList(orders, 1);
        waitFor(() -> unpaidList.getCount() > 0);
        View row = unpaidList.getAdapter().getView(0, null, unpaidList);
        assertEquals("订单号" + unpaid, text(row, R.id.order_geshu));
        // order_left on an unpaid row cancels the order. The server then stores status "8".
        row.findViewById(R.id.order_left).performClick();
        waitFor(() -> ShadowToast.showedToast("订单已取消"));
        assertEquals("8", order(unpaid).get("query_status").getAsString());

        orders.findViewById(R.id.order_tab3).performClick();
        ListView toReceive = tabList(orders, 3);
        waitFor(() -> toReceive.getCount() > 0);
        View sent = toReceive.getAdapter().getView(0, null, toReceive);
        assertEquals("确认收货", text(sent, R.id.order_right));
        // Clicking the row body opens the detail screen for that order. order_right confirms
        // receipt, and the server then stores status "4".
        sent.findViewById(R.id.parent).performClick();
        assertEquals(shipped, next(orders, OrderDetailActivity.class).getStringExtra("order_code"));
        sent.findViewById(R.id.order_right).performClick();
        waitFor(() -> "4".equals(order(shipped).get("query_status").getAsString()));
    }

    private static ListView tabList(OrderActivity orders, int tab) {
        ViewPager pager = orders.findViewById(R.id.order_viewpager);
        // The tab's fragment and its list appear only after the pager settles, so both the current
        // page and the list are awaited before the list is returned.
        waitFor(() -> pager.getCurrentItem() == tab && findList(pager, tab) != null);
        return findList(pager, tab);
    }

    private static ListView findList(ViewPager pager, int tab) {
        // Takes the first fragment that has a view and whose user-visible hint is set. The pager
        // sets that hint on its current page, which the caller has already checked is the wanted
        // tab.
        for (android.support.v4.app.Fragment f : OrderActivity.act.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                return f.getView().findViewById(R.id.order_listView);
            }
        }
        return null;
    }

    private static JsonObject order(String code) {
        // Linear search by order code. If no order matches, it returns null, and callers that
        // chain .get on the result then throw.
        for (com.google.gson.JsonElement e : server.db().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void orderDetailShowsLinesTotalsPointsInvoiceAndStatus() {
        CommitOrderActivity commit = commit("1379.00", "1011", "1041");
        ((EditText) commit.findViewById(R.id.order_num)).setText("20");
        commit.findViewById(R.id.order_type).performClick();
        // Kind 1 is a personal invoice: the title is shown and the tax-number row stays hidden.
        invoice(1);
        ((EditText) commit.findViewById(R.id.et_taitou)).setText("张师傅");
        commit.findViewById(R.id.quzhifu).performClick();
        waitFor(commit::isFinishing);

        OrderDetailActivity detail = open(OrderDetailActivity.class,
                new Intent().putExtra("order_code", lastOrder().get("order_code").getAsString()));
        // The container holds one view per order line, so 2 means both skus have loaded.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.container)).getChildCount() == 2);
        assertEquals("¥1379.0", text(root(detail), R.id.txt_order_detail_goodstotal_price));
        assertEquals("使用20积分    抵扣0.20元", text(root(detail), R.id.zongji));
        assertEquals("¥1378.80", text(root(detail), R.id.txt_order_detail_total_price));
        assertEquals("张师傅", text(root(detail), R.id.bill_title));
        assertTrue(detail.findViewById(R.id.bill_layout).isShown());
        assertFalse(detail.findViewById(R.id.bill_shuihao_layout).isShown());
        assertEquals("待付款", text(root(detail), R.id.txt_order_detail_order_status));
    }

    @Test
    public void ordersLoadTheSamePageAgainAfterAFailedLoadMore() {
        payScreen();
        JsonObject first = lastOrder();
        // The order suffixes make ten distinct codes. With the original order that makes 11 unpaid
        // orders, and the first load shows 10 of them.
        for (int i = 0; i < 10; i++) {
            JsonObject o = first.deepCopy();
            o.addProperty("order_code", first.get("order_code").getAsString() + i);
            server.db().getAsJsonArray("orders").add(o);
        }
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        LoginController.onDingDan(main, null);
        OrderActivity orders = open(OrderActivity.class, next(main, OrderActivity.class));
        orders.findViewById(R.id.order_tab1).performClick();
        ListView unpaid = tabList(orders, 1);
        waitFor(() -> unpaid.getCount() == 10);
        // Scrolling to the last loaded row puts the list at its end, where a pull-up asks for the
        // next page.
        unpaid.setSelection(9);
        // With sessions expired, the load-more request fails with the session-expired toast. After
        // logging in again, the same pull must fetch the 11th order. Had the page number moved on
        // after the failure, that order would be skipped and the count would stay 10.
        server.expireSessions();
        pullUp((View) unpaid.getParent());
        waitFor(() -> "登录已过期,请重新登录".equals(toast()));
        loginAs("13800000001", "123456");
        pullUp((View) unpaid.getParent());
        waitFor(() -> unpaid.getCount() == 11);
    }

    /** Drags a finger up over the pull-to-refresh layout, which loads the next page. */
    private static void pullUp(View ptr) {
        // Idling the main looper first runs pending layout and posted work, so the touch events
        // reach a laid-out view.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // One finger drags from y=400 to y=100, 300 pixels upward over 30 ms, then lifts. The
        // caller passes the list's parent, which handles the gesture.
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 250, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
