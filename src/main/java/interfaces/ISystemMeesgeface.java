/*
 * Declares operations where all but onBangDinType take a String uid, with message ids, paging and
 * account details passed as Strings.
 */
package interfaces;

public interface ISystemMeesgeface<SystemMessgeBean> {
    void onWieXiuWanchng(String uid, String id, String group_id);
    void onDelete(String uid, String id);
    void deleteMess(String uid, String msg_type, String msg_id);
    void onSysTemMessge(String uid, String msgtype, String pageindex, String pagesize);
    void onZhangDan(String uid, String current_page, String per_page);
    /**
     * Takes the same uid, msg_type and msg_id as deleteMess.
     */
    void deleteMessOne(String uid, String msg_type, String msg_id);
    void onByRepairCurrent(String uid, String group_id);
    /**
     * Takes four Strings, with no real_name, unlike ISysMesgenance.onByWalletBind.
     */
    void onByWalletBind(String uid, String account, String account_type, String open_bank);
    void onZhangHaoList(String uid);
    void onBangDinType();

}
