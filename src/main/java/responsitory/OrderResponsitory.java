/*
 * Issues cart and order-status requests. Each method fills a fresh HashMap, chooses an action
 * constant and a Gson Type for the reply, and calls send from BaseNetRepository. The class keeps
 * no fields beyond its constants.
 */
package responsitory;

import bean.GouWuCheBean;
import bean.OrderBeans;

import com.google.gson.reflect.TypeToken;

import interfaces.IOrderface;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.volley.BaseNetRepository;
import util.volley.ICompleteListener;

/**
 * 购物车与订单状态请求。参数按 OrderPresenter 的调用顺序命名, 会话放在 "s_id"。
 */
public class OrderResponsitory extends BaseNetRepository implements IOrderface<OrderBeans> {

    /**
     * Action names for send. Payments backs onOrderPayments, and the others map one-to-one onto
     * the cart and order methods below.
     */
    public static final String Payments = "By_Order_payments";
    public static final String Cart = "By_Cart_query";
    public static final String CartDelete = "By_Cart_delete";
    public static final String CartUpdate = "By_Cart_update";
    public static final String Confirm = "By_Order_confirm";
    public static final String Cancel = "By_Order_cancel";

    public OrderResponsitory(ICompleteListener listener) {
        super(listener);
    }

    @Override
    public void onOrderPayments(String uid, String query_status, String page_index, String page_size) {
        // OrderBeans is both this reply type and the generic argument the class passes to
        // IOrderface.
        Type type = new TypeToken<OrderBeans>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("query_status", query_status);
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        send(Payments, map, type);
    }

    //购物车
    @Override
    public void gouWuChe(String uid) {
        // TypeToken keeps List<GouWuCheBean>; the cart reply is the only list type in this class.
        Type type = new TypeToken<List<GouWuCheBean>>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        send(Cart, map, type);
    }

    @Override
    public void gouWuCheShanChu(String uid, String id) {
        // Deletes by cart item id; the reply is typed as a bare String.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        send(CartDelete, map, type);
    }

    //修改购物车一项的数量
    @Override
    public void updateGouWuChe(String uid, String id, String count) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        map.put("count", count);
        // count is passed through as the String received; no parsing happens here.
        send(CartUpdate, map, type);
    }

    //确认收货
    @Override
    public void querenShouHuo(String s_id, String uid, String order_code) {
        // This request includes s_id, while quxiaoDingDan below sends only uid and order_code.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("order_code", order_code);
        send(Confirm, map, type);
    }

    //取消订单
    @Override
    public void quxiaoDingDan(String uid, String order_code) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("order_code", order_code);
        send(Cancel, map, type);
    }
}
