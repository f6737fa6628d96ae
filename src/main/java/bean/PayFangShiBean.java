package bean;

/**
 * 支付方式(By_Config_supportPayways)。ShopMallSearch 按 List<PayFangShiBean> 解析, 界面不读取其中字段。
 */
public class PayFangShiBean {
}
