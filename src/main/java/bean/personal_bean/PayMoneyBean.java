/*
 * A single string field; a failure check compares it with "0".
 */
package bean.personal_bean;

/**
 * 充值结果(By_Wallet_order): 到账金额, "0" 表示失败。
 */
public class PayMoneyBean {
    private String pay_money;

    public String getPay_money() {
        return pay_money;
    }
}
