package bean;

/**
 * 支付方式(By_Config_supportPayways)。ShopMallSearch 按 List<PayFangShiBean> 解析; GoPayActivity 按 code 显示支付方式。
 */
public class PayFangShiBean {
    private String code;

    public String getCode() {
        return code;
    }
}
