/*
 * Declares operations keyed by String identifiers such as uid, s_id, order_code and pay_code, with
 * paging passed as page_index and page_size. Every parameter is a String, so swapped arguments,
 * including money or count values, still compile.
 */
package interfaces;

public interface DingDanInterfaces<OrderBeans> {
    void orderQuery(String s_id, String uid, String keyword, String query_status, String page_index, String page_size);
    void orderDetail(String uid, String order_code, String s_id);
    void WeiXinPay(String pay_code, String is_worker);
    void yueZhiFu(String uid, String pay_code);
    void cardLeiXing(String bank_no);
    void chongZhi(String uid, String money);
    //删除账号

    void deleteZhangHao(String uid, String id);
    void chongxinGouMai(String s_id, String uid, String order_code);

    void lijiGouMai(String s_id, String uid, String sku_pkid, String count, String address_id, String note);
   // 立即购买并且获取全部地址信息
    void generateOrder(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code);
    /**
     * Shares generateOrder's ten parameters in the same names and order, so a call site can switch
     * between the two without other changes.
     */
    void generateOrderTwo(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code);
}
