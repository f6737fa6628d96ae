/*
 * Serializable, so the pay code, price and creation time can be passed whole between screens in an
 * intent extra.
 */
package bean;

import java.io.Serializable;

/**
 * 下单后的支付信息(By_Order_create / By_Order_buyNow / By_Order_repay), price 单位为分。
 */
public class GoPayBean implements Serializable {
    private String pay_code;
    private String price;
    private String create_time;

    public String getPay_code() {
        return pay_code;
    }

    public String getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
    }
}
