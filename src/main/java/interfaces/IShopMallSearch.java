/*
 * Declares lookups by keyword, cate_id or id; shangPinList adds paging, order, prop_id, l_price
 * and r_price, all as Strings.
 */
package interfaces;

public interface IShopMallSearch<GoodsModel> {
    void getMallSouSuo(String keyword);
    void  LeiMuQuery(String cate_id);
    void payFangShi();
    void shangPinList(String page_index, String page_size, String cate_id, String prop_id, String order, String keyword, String l_price, String r_price);
    void mallXiangQing(String id);
}
