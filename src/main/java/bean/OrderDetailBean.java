/*
 * Carries one order's detail as strings: the code, price, points and points paid, three invoice
 * values, a status, and the goods lines. The lines reuse the item type of DingDanQuery's list, so
 * any change to that nested type changes this detail as well.
 */
package bean;

import java.util.List;

/**
 * 商城订单详情(By_Order_detail), 金额单位为分。
 */
public class OrderDetailBean {
    private String order_code;
    private String price;
    private String score;
    private String score_pay;
    private String bill_type;
    private String bill_title;
    private String bill_code;
    private String query_status;
    private List<DingDanQuery.ListEntity.ItemsEntity> items;

    public String getOrder_code() {
        return order_code;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public String getScore_pay() {
        return score_pay;
    }

    public String getBill_type() {
        return bill_type;
    }

    public String getBill_title() {
        return bill_title;
    }

    public String getBill_code() {
        return bill_code;
    }

    public String getQuery_status() {
        return query_status;
    }

    public List<DingDanQuery.ListEntity.ItemsEntity> getItems() {
        return items;
    }
}
