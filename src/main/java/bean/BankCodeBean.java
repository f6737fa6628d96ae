package bean;

/**
 * 银行卡绑定方式列表的一项(By_Wallet_bindType / By_Wallet_bindList 的回复)。
 * SysTemMessgeprinsitory 按 List<BankCodeBean> 解析, 界面不读取其中字段。
 */
public class BankCodeBean {
}
