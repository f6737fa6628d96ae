/*
 * Holds a single string total, which must be parsed before dividing by 100.
 */
package bean.personal_bean;

/**
 * 钱包余额(By_Wallet_detail), 单位为分。
 */
public class AccountBean {
    private String total;

    public String getTotal() {
        return total;
    }
}
