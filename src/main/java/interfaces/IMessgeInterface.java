/*
 * Inside this interface String is the type parameter, not java.lang.String. Only the parameters
 * spelled java.lang.String, in onMoneySys and onMoney, are fixed to the library type.
 */
package interfaces;

public interface IMessgeInterface<String> {
    void onRepairMessge(String userid,String type);
    void onSystemMessge(String userid,String  type);
    void onByWalletCheckSecret(String userid,String  type);
    void onRememberPay(String userid,String  type,String walletPrice);
    void onMoneySys(String userid,java.lang.String  type,java.lang.String walletPrice);
    void onWallet(String userid,String  type);

    void onMoney(java.lang.String userid);
    void onWeiXiuJiLu(String userid,String  type,String repair_status,String page);
    void onBangDinType();

}
