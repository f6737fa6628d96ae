/*
 * Declares operations that take a String uid plus an id, an order_code or paging values; every
 * parameter, including count in updateGouWuChe, is a String.
 */
package interfaces;

public interface IOrderface<OrderBeans> {
    void gouWuChe(String uid);
    void onOrderPayments(String uid, String query_status, String page_index, String page_size);
    void querenShouHuo(String s_id, String uid, String order_code);
    void quxiaoDingDan(String uid, String order_code);
    void gouWuCheShanChu(String uid, String id);
    void updateGouWuChe(String uid, String id, String count);
}
