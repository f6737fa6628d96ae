package interfaces;

/**
 * OrderBeans is a type parameter here, not a reference to a class.
 */
public interface IOrderface<OrderBeans> {
    void gouWuChe(String id);
    void onOrderPayments(String type,String ids,String group_id,String token);
    void querenShouHuo(String id , String type,String token);
    void quxiaoDingDan(String id , String type);
    void gouWuCheShanChu(String  ids,String id);
    void updateGouWuChe(String type,String Ids,String total);
}
