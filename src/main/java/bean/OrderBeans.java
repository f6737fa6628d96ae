package bean;

/**
 * 订单付款记录(By_Order_payments)。OrderPresenter 与 DingDanPresenter 以它作接口的类型参数, 界面不读取其中字段。
 */
public class OrderBeans {
}
