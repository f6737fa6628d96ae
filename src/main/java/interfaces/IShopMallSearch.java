package interfaces;

/**
 * GoodsModel is a type parameter here, not a reference to a class.
 */
public interface IShopMallSearch<GoodsModel> {
    void getMallSouSuo(String id);
    void  LeiMuQuery(String type);
    void payFangShi();
    void shangPinList(String type, String name, String priceAppend, String sort, String one, String page, String limit, String token);
    void mallXiangQing(String s);
}
