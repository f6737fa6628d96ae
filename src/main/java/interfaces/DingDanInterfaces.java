package interfaces;

/**
 * OrderBeans is a type parameter here and hides any class of that name inside this interface.
 */
public interface DingDanInterfaces<OrderBeans> {
    void orderQuery(String statue,String page,String limit,String token,String userId,String type);
    void orderDetail(String orderid,String token,String userId);
    void WeiXinPay(String platform, String order_sn);
    void yueZhiFu(String order_sn,String paypwd);
    void cardLeiXing(String token);
    void chongZhi(String id,String token);
    //删除账号

    void deleteZhangHao(String order_sn,String token);
    void chongxinGouMai(String order_sn,String userid,String token);

    /**
     * Every argument is a String, so the compiler cannot catch arguments passed in the wrong
     * order.
     */
    void lijiGouMai(String goodsId, String skuId, String quantity, String addressId, String invoice, String remark);
   // 立即购买并且获取全部地址信息
    void generateOrder(String goodsId, String quantity, String price, String totalMoney, String userAddressId, String userId, String token, String skuId, String remark, String invoice);
    void generateOrderTwo(String goodsId, String type, String storeId, String scheduledDate, String remark, String goodsCouponId, String userId, String token, String quantity, String price);
}
