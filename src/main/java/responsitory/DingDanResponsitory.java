/*
 * Builds the shop's order, payment, wallet and bank-card requests. Each public method fills a
 * fresh HashMap with its arguments under fixed keys, chooses one of the action-name constants and
 * a Gson Type for the reply, and hands all three to send from BaseNetRepository. The class keeps
 * no fields beyond its constants, so it imposes no call order of its own. The only link between
 * methods is generateOrderTwo forwarding to generateOrder.
 */
package responsitory;

import bean.DingDanQuery;
import bean.GoPayBean;
import bean.OrderBeans;
import bean.OrderDetailBean;
import bean.personal_bean.PayMoneyBean;

import com.google.gson.reflect.TypeToken;

import interfaces.DingDanInterfaces;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import util.volley.BaseNetRepository;
import util.volley.ICompleteListener;

/**
 * 商城订单与支付请求。参数按 DingDanPresenter 的调用顺序命名, 会话放在 "s_id", 金额单位为分。
 */
public class DingDanResponsitory extends BaseNetRepository implements DingDanInterfaces<OrderBeans> {

    /**
     * Action names passed as the first argument of send; each request method uses exactly one, and
     * Create serves both generateOrder and generateOrderTwo.
     */
    public static final String Create = "By_Order_create";
    public static final String Query = "By_Order_query";
    public static final String Detail = "By_Order_detail";
    public static final String BuyNow = "By_Order_buyNow";
    public static final String Repay = "By_Order_repay";
    public static final String WeiXin = "By_Pay_weixin";
    public static final String Yue = "By_Wallet_pay";
    public static final String ChongZhi = "By_Wallet_order";
    /**
     * Shares its name with the deleteZhangHao method; Java keeps fields and methods apart, so
     * send(deleteZhangHao, ...) below reads this string.
     */
    public static final String deleteZhangHao = "By_Wallet_bindDel";
    public static final String CardType = "By_Wallet_cardType";

    /**
     * The listener goes straight to BaseNetRepository; this class stores no reference of its own.
     */
    public DingDanResponsitory(ICompleteListener listener) {
        super(listener);
    }

    //购物车下单: ids 为购物车项 id(逗号分隔), score 为抵扣的积分
    @Override
    public void generateOrder(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code) {
        // An anonymous TypeToken subclass keeps generic arguments in the Type. GoPayBean is also
        // the reply type for lijiGouMai and chongxinGouMai.
        Type type = new TypeToken<GoPayBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("ids", ids);
        map.put("address_id", address_id);
        map.put("del", del);
        map.put("note", note);
        map.put("score", score);
        map.put("bill_type", bill_type);
        map.put("bill_title", bill_title);
        map.put("bill_code", bill_code);
        send(Create, map, type);
    }

    //积分全额抵扣时下单, 与 generateOrder 是同一个请求
    @Override
    public void generateOrderTwo(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code) {
        // All ten arguments are forwarded unchanged and in the same order, so any key added to
        // generateOrder's map reaches this path too.
        generateOrder(s_id, uid, ids, address_id, del, note, score, bill_type, bill_title, bill_code);
    }

    @Override
    public void orderQuery(String s_id, String uid, String keyword, String query_status, String page_index, String page_size) {
        // query_status, page_index and page_size arrive as Strings and are put with no parsing or
        // range check here.
        Type type = new TypeToken<DingDanQuery>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("keyword", keyword);
        map.put("query_status", query_status);
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        send(Query, map, type);
    }

    /**
     * Parameter order is uid, order_code, s_id, unlike the other order methods that start with
     * s_id. All three are Strings, so swapped arguments still compile.
     */
    @Override
    public void orderDetail(String uid, String order_code, String s_id) {
        Type type = new TypeToken<OrderDetailBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("order_code", order_code);
        map.put("s_id", s_id);
        send(Detail, map, type);
    }

    //立即购买一个规格
    @Override
    public void lijiGouMai(String s_id, String uid, String sku_pkid, String count, String address_id, String note) {
        Type type = new TypeToken<GoPayBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("sku_pkid", sku_pkid);
        map.put("count", count);
        map.put("address_id", address_id);
        map.put("note", note);
        send(BuyNow, map, type);
    }

    //待付款订单重新支付: 取新的支付信息
    @Override
    public void chongxinGouMai(String s_id, String uid, String order_code) {
        Type type = new TypeToken<GoPayBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("order_code", order_code);
        send(Repay, map, type);
    }

    @Override
    public void WeiXinPay(String pay_code, String is_worker) {
        // The reply is typed as a bare String, and the map carries only pay_code and is_worker,
        // with no uid or s_id.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("pay_code", pay_code);
        map.put("is_worker", is_worker);
        send(WeiXin, map, type);
    }

    //余额支付
    @Override
    public void yueZhiFu(String uid, String pay_code) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pay_code", pay_code);
        send(Yue, map, type);
    }

    /**
     * money is put exactly as received; no unit conversion or validation happens in this method.
     */
    @Override
    public void chongZhi(String uid, String money) {
        Type type = new TypeToken<PayMoneyBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("money", money);
        send(ChongZhi, map, type);
    }

    @Override
    public void deleteZhangHao(String uid, String id) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        send(deleteZhangHao, map, type);
    }

    //按卡号查询所属银行
    @Override
    public void cardLeiXing(String bank_no) {
        // ArrayList<String> is the only list-typed reply in this class; TypeToken keeps its
        // element type.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("bank_no", bank_no);
        send(CardType, map, type);
    }
}
