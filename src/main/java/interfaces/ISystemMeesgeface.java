package interfaces;

/**
 * SystemMessgeBean is a type parameter here, not a reference to a class.
 */
public interface ISystemMeesgeface<SystemMessgeBean> {
    void onWieXiuWanchng(String userid,String orderid,String Token);
    void onDelete(String age,String pagSize );
    void deleteMess(String age,String pagSize,String Token);
    /**
     * userid and userId are distinct positional arguments.
     */
    void onSysTemMessge(String userid,String userId,String token,String type);
    void onZhangDan(String userid,String userId,String token);
    void deleteMessOne(String age,String pagSize,String Token);
    void onByRepairCurrent(String token,String type);
    void onByWalletBind(java.lang.String  phone,String code,  String pwd,String address);
    void onZhangHaoList(String userId);
    void onBangDinType();

}
