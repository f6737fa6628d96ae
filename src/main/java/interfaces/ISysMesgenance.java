package interfaces;

/**
 * MesgeBeans is a type parameter, so String here still means java.lang.String.
 */
public interface ISysMesgenance<MesgeBeans> {
    void onRepair(String type,String HARD_CODE);
    void onZhangHaoList(String type );
    void onChongZhi(String accountid, String amount);
    void onBangDinType( );
    void onByWalletBind(String card,String bank, java.lang.String id, String number, String token);
    void deleteZhangHao(String accountid,String token);
    void oncheckSecret(String token, java.lang.String  type);
    void onWeiXiuJiLu(String age,String pagSize,String repairid,String type,String Token);
    void onMeetOrder(String age,String pagSize );
    /**
     * The only method here taking amounts as double rather than String.
     */
    void onsetPrice(String orderid,String Token,double wechat_price,double advance);
    void onWieXiuWancheng(String age,String pagSize,String Token);
    void onWeixiuJie(String name,String sex,String idcard,String idcard_handheld,String license,String Token);
    void onTixian(String name,String sex,String Token);
    void onAccount(String Token);
    void onGetJineng(String Token);
    void onSysTemMessge(String banner,String ad,String gg,String tt);
    void onSysmTemMeesgeRes(String target_type,String msgtype,String group_id,String unique_id);
    void onSysmTemMeesge(String uniqueid,String related_type,String target_type,String group_id);
    void onSttringPayPwd(String userId,String newPhone);
    void onChongzhiPwd(String code,String pwd,String Token);
    /**
     * Takes userid and userId as separate arguments that differ only by letter case.
     */
    void onZhangDan(String userid,String userId,String token);
}
