/*
 * One class serves both bound accounts and binding kinds, so any of id, account, account_type and
 * extra (all strings) may be unset, depending on which reply filled the instance.
 */
package bean.personal_bean;

/**
 * 绑定的提现账户或绑定方式(By_Wallet_bindList / By_Wallet_bindType), extra 为银行名称。
 */
public class ZhiFuBaoBandingTypebean {
    private String id;
    private String account;
    private String account_type;
    private String extra;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getExtra() {
        return extra;
    }
}
