/*
 * Walks the wallet screens against the local server, for two seeded users: ONE with balance and a
 * pay password, TWO with neither. The tests reach each screen through the intent the previous one
 * started, enter payment passwords on the on-screen pad, and take text codes from the server. They
 * check the screens and the server's users, wallet_accounts, recharges and wallet_his tables. The
 * tests cover setting and resetting the pay password, the password gate before withdrawing,
 * binding and deleting accounts, withdrawal, recharge and paged history. The server stores amounts
 * in fen and the screens show yuan, so 50000 appears as "500.0元".
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainOneActivity;
import activity.login.ActivityLogin;
import activity.personal.ActivityChongZhi;
import activity.personal.ActivityQianBao;
import activity.personal.ActivityZhuangDan;
import activity.personal.qianbao.ActivityZhuang;
import activity.personal.qianbao.AddBankCardThreeActivity;
import activity.personal.qianbao.BandDinYinHnagKaHaoActivity;
import activity.personal.qianbao.JiDePassTwoActivity;
import activity.personal.qianbao.JiDeZhiFuPassActivity;
import activity.personal.qianbao.JiaoYiJiLuActivity;
import activity.personal.qianbao.TiXianToZhiFuBaoActivity;
import activity.personal.qianbao.WangJiZhiFuPassActivity;
import activity.personal.qianbao.WangJiZhiFuPassTwoActivity;
import activity.personal.qianbao.WebActivity;
import activity.personal.qianbao.ZhiFuMimaDuanXinaYanZhengActivity;
import activity.personal.qianbao.ZhiFuPassActivity;
import activity.personal.qianbao.ZhiFuPassChongZhiActivity;
import activity.personal.qianbao.ZhiFuPassSheZhiActivity;
import activity.personal.qianbao.ZhiFuPassSheZhiTwoActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import base.MyApplcation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import util.utls.IsUtilUid;
import util.utls.SPUtils;

public class WalletTest extends AppTestBase {
    /**
     * The mobile numbers of the seeded users ONE and TWO, whose ids are "1" and "2".
     */
    private static final String ONE = "13800000001", TWO = "13800000002";
    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // Fails when the intent targets another screen, so each flow proves it moved to the
        // expected activity before that activity is built.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The next screen started, past the login screen's permission request. */
    private static Intent next(Activity a) {
        Intent i = nextStarted(a);
        while (i != null && i.getComponent() == null) i = nextStarted(a);
        return i;
    }

    /** Waits for the next screen the activity starts. */
    private static Intent started(Activity a) {
        // The one-element array lets the lambda store the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = next(a)) != null);
        return next[0];
    }

    /** Types digits (or "删除") on a PasswordView's pad. */
    private static void pad(Activity a, String... keys) {
        for (String k : keys)
            for (String key : k.equals("删除") ? new String[]{k} : k.split("")) find(a.findViewById(R.id.pwd_view), key).performClick();
    }

    /**
     * A depth-first search for a clickable TextView whose text equals the label. It returns the
     * first match in child order, or null.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    /** The text-message code the server sends after the click (waits until it changes). */
    private static String code(String mobile, Runnable click) {
        String before = server.lastCode(mobile);
        click.run();
        // Waiting for a code different from the earlier one stops the test from reusing a code
        // sent before the click.
        waitFor(() -> server.lastCode(mobile) != null && !Objects.equals(before, server.lastCode(mobile)));
        return server.lastCode(mobile);
    }

    private static JsonObject user(String id) {
        for (JsonElement e : server.db().getAsJsonArray("users"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        // A missing user fails the test and names the id it looked for.
        throw new AssertionError(id);
    }

    /**
     * Adds a bound account row for uid straight into wallet_accounts, with a fixed type and bank
     * name.
     */
    private static void account(String uid, String id, String no) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("uid", uid);
        a.addProperty("account", no);
        a.addProperty("account_type", "6197");
        a.addProperty("extra", "工商银行");
        server.db().getAsJsonArray("wallet_accounts").add(a);
    }

    private static JsonArray accounts() {
        return server.db().getAsJsonArray("wallet_accounts");
    }

    /** Enters the payment password in the wallet's withdrawal dialog and confirms it. */
    private static void gate(ActivityQianBao wallet, String pwd) {
        wallet.findViewById(R.id.qianbao_tixian).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_et)).setText(pwd);
        d.findViewById(R.id.dialog_quxiao).performClick();
        // The progress dialog is read only after the click, so the newest dialog is the check's
        // progress indicator and not the password dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private static ActivityQianBao wallet() {
        ActivityQianBao wallet = open(ActivityQianBao.class);
        // The wallet saves the balance under "total" once it loads, so a non-empty value means the
        // figures have arrived.
        waitFor(() -> !"".equals(SPUtils.get(MyApplcation.ctx, null, "total", "")));
        return wallet;
    }

    /**
     * ONE's balance of 50000 fen shows as 500.0元, and because a pay password exists nothing
     * further is started. TWO has none and is sent to set one, with a balance of 0.0元.
     */
    @Test
    public void balanceFromTheMeTabAndNoPayPasswordLeadsToSetting() {
        loginAs(ONE, "123456");
        MainOneActivity main = open(MainOneActivity.class);
        main.findViewById(R.id.me_layout).performClick();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.my_wallet).performClick();
        Intent next = started(main);
        while (!next.getComponent().getClassName().equals(ActivityQianBao.class.getName())) next = started(main);
        ActivityQianBao wallet = open(ActivityQianBao.class, next);
        waitFor(() -> text(wallet, R.id.qianbao_money).equals("500.0元"));
        assertEquals("50000", SPUtils.get(MyApplcation.ctx, null, "total", ""));
        assertNull(next(wallet));

        loginAs(TWO, "654321");
        ActivityQianBao none = open(ActivityQianBao.class);
        assertEquals(ZhiFuPassSheZhiActivity.class.getName(), started(none).getComponent().getClassName());
        waitFor(() -> text(none, R.id.qianbao_money).equals("0.0元"));
    }

    /**
     * An empty bank_types table must not stop the wallet from loading or make the recharge screen
     * close itself.
     */
    @Test
    public void noBindingTypesStillShowTheWalletAndRecharge() {
        loginAs(ONE, "123456");
        server.db().add("bank_types", new JsonArray());
        ActivityQianBao wallet = open(ActivityQianBao.class);
        waitFor(() -> text(wallet, R.id.qianbao_money).equals("500.0元"));
        wallet.findViewById(R.id.qianbao_chongzhi).performClick();
        ActivityChongZhi recharge = open(ActivityChongZhi.class, started(wallet));
        waitFor(() -> !dialogShowing("数据加载中"));
        assertFalse(recharge.isFinishing());
    }

    /**
     * Two matching pad entries and a text code set TWO's pay password. The stored local marker
     * must not contain the password in plain text, and a second attempt only shows a toast.
     */
    @Test
    public void setPayPasswordWithMatchingEntriesAndCodeThenNotAgain() {
        loginAs(TWO, "654321");
        ZhiFuPassActivity menu = open(ZhiFuPassActivity.class);
        menu.findViewById(R.id.zhifu_shezhi).performClick();
        ZhiFuPassSheZhiActivity one = open(ZhiFuPassSheZhiActivity.class, started(menu));
        pad(one, "246810");
        ZhiFuPassSheZhiTwoActivity two = open(ZhiFuPassSheZhiTwoActivity.class, started(one));
        pad(two, "246811");
        assertEquals("两次密码不一致", toast());
        assertNull(next(two));
        // Six deletes clear the six wrong digits before the correct entry is typed.
        pad(two, "删除", "删除", "删除", "删除", "删除", "删除", "246810");
        ZhiFuMimaDuanXinaYanZhengActivity sms = open(ZhiFuMimaDuanXinaYanZhengActivity.class, started(two));
        String code = code(TWO, () -> sms.findViewById(R.id.wangji_pass_send).performClick());
        ((EditText) sms.findViewById(R.id.wangji_pass_yzm)).setText(code);
        sms.findViewById(R.id.pass_one_ok).performClick();
        waitFor(() -> sms.isFinishing() && one.isFinishing() && two.isFinishing());
        assertEquals("246810", user("2").get("pay_pwd").getAsString());
        assertTrue(!IsUtilUid.isPay().isEmpty());
        assertFalse(IsUtilUid.isPay().contains("246810"));
        assertEquals("", SPUtils.get(MyApplcation.ctx, null, "pwd", ""));

        ZhiFuPassActivity again = open(ZhiFuPassActivity.class);
        again.findViewById(R.id.zhifu_shezhi).performClick();
        assertEquals("支付密码已设置", toast());
        assertNull(next(again));
    }

    /**
     * First the forgot path, by text code, sets 111222, then the remembered path changes it to
     * 333444. Afterwards the gate rejects both the seeded 123456 and 111222 and accepts only
     * 333444.
     */
    @Test
    public void resetForgottenThenRememberedPasswordAndOnlyTheNewOnePassesTheGate() {
        loginAs(ONE, "123456");
        ZhiFuPassChongZhiActivity menu = open(ZhiFuPassChongZhiActivity.class);
        menu.findViewById(R.id.chongzhi_wangji).performClick();
        WangJiZhiFuPassActivity forgot = open(WangJiZhiFuPassActivity.class, started(menu));
        String code = code(ONE, () -> forgot.findViewById(R.id.wangji_pass_send).performClick());
        ((EditText) forgot.findViewById(R.id.wangji_pass_yzm)).setText(code);
        forgot.findViewById(R.id.pass_one_ok).performClick();
        WangJiZhiFuPassTwoActivity fresh = open(WangJiZhiFuPassTwoActivity.class, started(forgot));
        pad(fresh, "111222");
        waitFor(() -> fresh.isFinishing() && forgot.isFinishing());
        assertEquals("111222", user("1").get("pay_pwd").getAsString());

        menu.findViewById(R.id.chongzhi_jide).performClick();
        JiDeZhiFuPassActivity old = open(JiDeZhiFuPassActivity.class, started(menu));
        pad(old, "111222");
        JiDePassTwoActivity change = open(JiDePassTwoActivity.class, started(old));
        pad(change, "333444");
        waitFor(() -> change.isFinishing() && old.isFinishing());
        assertEquals("支付密码修改成功", toast());
        assertEquals("", SPUtils.get(MyApplcation.ctx, null, "pwd", ""));

        ActivityQianBao wallet = wallet();
        for (String stale : new String[]{"123456", "111222"}) {
            gate(wallet, stale);
            assertNull(next(wallet));
        }
        gate(wallet, "333444");
        assertEquals(TiXianToZhiFuBaoActivity.class.getName(), started(wallet).getComponent().getClassName());
    }

    /**
     * Two seeded accounts are listed with only their last four digits shown. A long press and a
     * confirm delete account 72 from the server, and add opens the bind form.
     */
    @Test
    public void boundAccountsListDeleteAndAdd() {
        loginAs(ONE, "123456");
        account("1", "71", "6222020000001234");
        account("1", "72", "6222020000005678");
        wallet().findViewById(R.id.qianbao_yinhangka).performClick();
        ActivityZhuangDan list = open(ActivityZhuangDan.class);
        ListView rows = (ListView) list.findViewById(R.id.zhanghu_listView);
        waitFor(() -> rows.getCount() == 2);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("工商银行", text(row, R.id.card_name));
        // A 16-digit number shows as twelve asterisks and its last four digits.
        assertEquals("************5678", text(row, R.id.card_code));

        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> rows.getCount() == 1);
        assertEquals(1, accounts().size());
        assertEquals("71", accounts().get(0).getAsJsonObject().get("id").getAsString());

        list.findViewById(R.id.addcard).performClick();
        assertEquals(BandDinYinHnagKaHaoActivity.class.getName(), started(list).getComponent().getClassName());
    }

    /**
     * Typing a card number fills in the bank from its prefix and changes when the number changes.
     * Submitting without a branch shows the field's hint as a toast, and a complete form sends a
     * code to the phone typed in it.
     */
    @Test
    public void bindBankCardWithLookupAndCodeThenItIsListed() {
        loginAs(ONE, "123456");
        BandDinYinHnagKaHaoActivity form = open(BandDinYinHnagKaHaoActivity.class);
        ((EditText) form.findViewById(R.id.add_bank_name)).setText("张三");
        ((EditText) form.findViewById(R.id.add_bank_num)).setText("6228481234567890123");
        waitFor(() -> text(form, R.id.add_bank_yinhang).equals("农业银行"));
        ((EditText) form.findViewById(R.id.add_bank_num)).setText("6222021234567890");
        waitFor(() -> text(form, R.id.add_bank_yinhang).equals("工商银行"));
        ((EditText) form.findViewById(R.id.add_bank_code)).setText("11010519491231002X");
        form.findViewById(R.id.add_bank_ok).performClick();
        assertEquals(((EditText) form.findViewById(R.id.yinhangka_type)).getHint().toString(), toast());
        ((EditText) form.findViewById(R.id.yinhangka_type)).setText("工商银行北京分行");
        ((EditText) form.findViewById(R.id.add_bank02_phone)).setText("13900000009");
        String code = code("13900000009", () -> form.findViewById(R.id.add_bank_ok).performClick());
        // The second submit both sends the code and opens the code screen, so the code is read
        // before that screen is opened.
        AddBankCardThreeActivity three = open(AddBankCardThreeActivity.class, started(form));
        ((EditText) three.findViewById(R.id.add_bank03_code)).setText(code);
        three.findViewById(R.id.add_bank03_ok).performClick();
        waitFor(three::isFinishing);
        assertEquals("绑定成功", toast());
        JsonObject card = accounts().get(accounts().size() - 1).getAsJsonObject();
        assertEquals("6222021234567890", card.get("account").getAsString());
        assertEquals("张三", card.get("real_name").getAsString());

        ActivityZhuangDan list = open(ActivityZhuangDan.class);
        ListView rows = (ListView) list.findViewById(R.id.zhanghu_listView);
        waitFor(() -> rows.getCount() == 1);
        assertEquals("************7890", text(rows.getAdapter().getView(0, null, rows), R.id.card_code));
    }

    /**
     * A wrong password keeps the user on the wallet. After the right one, the first confirm opens
     * the account picker, 600 is rejected against a 500 balance, and 120.5 is taken off as 12050
     * fen, leaving 37950.
     */
    @Test
    public void withdrawBehindThePasswordGateToAChosenAccount() {
        loginAs(ONE, "123456");
        account("1", "81", "6222020000009999");
        ActivityQianBao wallet = wallet();
        gate(wallet, "654321");
        assertEquals("支付密码错误", toast());
        assertNull(next(wallet));
        gate(wallet, "123456");
        TiXianToZhiFuBaoActivity out = open(TiXianToZhiFuBaoActivity.class, started(wallet));
        assertEquals("500.0元", text(out, R.id.tixian02_yue));
        ((EditText) out.findViewById(R.id.tixian02_money)).setText("120.5");
        out.findViewById(R.id.tixian_ok).performClick();
        pickTheAccount(out);
        assertEquals("请选择账户:6222020000009999", text(out, R.id.tixian02_num));

        ((EditText) out.findViewById(R.id.tixian02_money)).setText("600");
        out.findViewById(R.id.tixian_ok).performClick();
        assertEquals("余额不足", toast());
        ((EditText) out.findViewById(R.id.tixian02_money)).setText("120.5");
        out.findViewById(R.id.tixian_ok).performClick();
        waitFor(out::isFinishing);
        assertEquals("提现申请已提交", toast());
        assertEquals(50000 - 12050, user("1").get("wallet").getAsLong());
    }

    /**
     * The balance is set to 110 fen. Withdrawing 1.1 yuan must take exactly 110 fen, so the
     * balance ends at 0.
     */
    @Test
    public void withdrawTheWholeBalanceInYuanAndFen() {
        loginAs(ONE, "123456");
        account("1", "81", "6222020000009999");
        user("1").addProperty("wallet", 110);
        ActivityQianBao wallet = wallet();
        gate(wallet, "123456");
        TiXianToZhiFuBaoActivity out = open(TiXianToZhiFuBaoActivity.class, started(wallet));
        ((EditText) out.findViewById(R.id.tixian02_money)).setText("1.1");
        out.findViewById(R.id.tixian_ok).performClick();
        pickTheAccount(out);
        out.findViewById(R.id.tixian_ok).performClick();
        waitFor(out::isFinishing);
        assertEquals("提现申请已提交", toast());
        assertEquals(0, user("1").get("wallet").getAsLong());
    }

    /**
     * Recharging 100 yuan writes an order of 10000 fen with pay_status "0" and reports failure.
     * The 50000 fen balance is unchanged and a new wallet screen still shows it.
     */
    @Test
    public void rechargeMakesAnUnpaidOrderAndTheBalanceStays() {
        loginAs(ONE, "123456");
        ActivityQianBao wallet = wallet();
        wallet.findViewById(R.id.qianbao_chongzhi).performClick();
        ActivityChongZhi recharge = open(ActivityChongZhi.class, started(wallet));
        ((EditText) recharge.findViewById(R.id.chongzhi_money)).setText("100");
        recharge.findViewById(R.id.chongzhi_ok).performClick();
        waitFor(() -> "充值失败".equals(toast()));
        JsonObject order = server.db().getAsJsonArray("recharges").get(0).getAsJsonObject();
        assertEquals("10000", order.get("money").getAsString());
        assertEquals("0", order.get("pay_status").getAsString());
        assertEquals(50000, user("1").get("wallet").getAsLong());
        ActivityQianBao again = open(ActivityQianBao.class);
        waitFor(() -> text(again, R.id.qianbao_money).equals("500.0元"));
    }

    /**
     * A 300 px upward drag in two steps, which the frame treats as load more.
     */
    private static void pullUp(PtrFrameLayout ptr) {
        float y = 400;
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y - 150, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y - 300, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, y - 300, 0));
    }

    /**
     * Adds eleven withdrawals of 100 fen for uid 1, ids 101 to 111. Movement i leaves 50000 - 100
     * × i, so the eleventh leaves 48900.
     */
    private static void movements() {
        for (int i = 1; i <= 11; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("id", String.valueOf(100 + i));
            h.addProperty("uid", "1");
            h.addProperty("plus", "0");
            h.addProperty("minus", "100");
            h.addProperty("after_money", String.valueOf(50000 - 100 * i));
            h.addProperty("reason", "提现" + i);
            h.addProperty("create_time", "1700000000");
            server.db().getAsJsonArray("wallet_his").add(h);
        }
    }

    /**
     * The first page has ten rows, and the eleventh withdrawal comes first with -1.0 and a balance
     * of 489.0. A pull while the server is down ends and keeps the rows. After a restart the test
     * adds the movements again, and the next pull shows 12 rows. TWO sees the empty message.
     */
    @Test
    public void historyPagesTheMovementsAndSaysWhenThereAreNone() throws Exception {
        loginAs(ONE, "123456");
        movements();
        wallet().findViewById(R.id.qianbao_zhangdan).performClick();
        JiaoYiJiLuActivity his = open(JiaoYiJiLuActivity.class);
        ListView list = (ListView) his.findViewById(R.id.jiaoyi_list);
        waitFor(() -> list.getCount() == 10);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("提现11", text(first, R.id.item_tixian_type));
        assertEquals("-1.0", text(first, R.id.item_tixian_money));
        assertEquals("余额:489.0", text(first, R.id.item_tixian_yue));

        list.setSelection(9);
        shadowOf(his.getMainLooper()).idle();
        PtrFrameLayout ptr = (PtrFrameLayout) his.findViewById(R.id.commend_anchor_ptr);
        // Stopping the server makes the load-more request fail.
        server.stop();
        pullUp(ptr);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(10, list.getCount());
        // The restart starts again from the seed, which drops the eleven added rows, so
        // movements() runs again before the retry.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        movements();
        pullUp(ptr);
        waitFor(() -> list.getCount() == 12);
        View last = list.getAdapter().getView(11, null, list);
        assertEquals("维修收入 WX203", text(last, R.id.item_tixian_type));
        assertEquals("+500.0", text(last, R.id.item_tixian_money));

        loginAs(TWO, "654321");
        JiaoYiJiLuActivity none = open(JiaoYiJiLuActivity.class);
        waitFor(() -> none.findViewById(R.id.kong_layoout).getVisibility() == View.VISIBLE);
        assertEquals("最近没有消费记录", text(none, R.id.kong_text));
    }

    /**
     * The register web page ignores a volume key and closes on back.
     */
    @Test
    public void registerPageKeepsOtherKeysAndBackClosesIt() {
        ActivityLogin login = open(ActivityLogin.class);
        login.findViewById(R.id.tvReset).performClick();
        WebActivity web = open(WebActivity.class, started(login));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(web.isFinishing());
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    /** Picks the one bound account in the picker that the withdrawal opens, and hands it back. */
    private static void pickTheAccount(TiXianToZhiFuBaoActivity out) {
        // The picker is opened with the intent the withdrawal screen started, so its result can be
        // matched to that request.
        Intent pick = started(out);
        ActivityZhuang picker = open(ActivityZhuang.class, pick);
        ListView rows = (ListView) picker.findViewById(R.id.zhanghu_listView);
        waitFor(() -> rows.getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(picker.isFinishing());
        // The picker was built as a separate Robolectric activity, so its result code and data are
        // handed back to the withdrawal screen explicitly.
        shadowOf(out).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
