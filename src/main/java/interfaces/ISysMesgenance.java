/*
 * Declares operations where all but onBangDinType take a String uid, with ids, money, paging
 * values and lng/lat coordinates also passed as Strings. Paging appears under two naming schemes,
 * current_page with per_page and page_index with page_size, so callers must match the scheme of
 * the method they call.
 */
package interfaces;

public interface ISysMesgenance<MesgeBeans> {
    void onRepair(String uid, String group_id);
    void onZhangHaoList(String uid);
    void onChongZhi(String uid, String money);
    void onBangDinType( );
    void onByWalletBind(String uid, String account, String account_type, String open_bank, String real_name);
    void deleteZhangHao(String uid, String id);
    void oncheckSecret(String uid, String secret);
    void onWeiXiuJiLu(String uid, String id, String repair_status, String current_page, String per_page);
    void onMeetOrder(String uid, String id);
    /**
     * The only method here with non-String values: repair_price and stuff_price are doubles.
     */
    void onsetPrice(String uid, String id, double repair_price, double stuff_price);
    void onWieXiuWancheng(String uid, String id, String group_id);
    void onWeixiuJie(String uid, String current_page, String per_page, String lng, String lat, String order);
    void onTixian(String uid, String money, String account_id);
    void onAccount(String uid);
    void onGetJineng(String uid);
    void onSysTemMessge(String uid, String msgtype, String pageindex, String pagesize);
    void onSysmTemMeesgeRes(String uid, String msg_type, String page_index, String page_size);
    /**
     * Same four-String shape as onSysTemMessge and onSysmTemMeesgeRes, differing only in parameter
     * names.
     */
    void onSysmTemMeesge(String uid, String msg_type, String page_index, String page_size);
    void onSttringPayPwd(String uid, String new1);
    void onChongzhiPwd(String uid, String old, String new1);
    void onZhangDan(String uid, String current_page, String per_page);
}
