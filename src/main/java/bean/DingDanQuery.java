/*
 * Order list reply in three levels: the list of orders, each with its code, time, total price and
 * status as text, and each order's list of items with name, price, count and picture.
 */
package bean;

import java.util.List;

/**
 * 商城订单列表(By_Order_query), 金额单位为分。
 */
public class DingDanQuery {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String order_code;
        private String createtime;
        /**
         * The price is kept as text, like the item price and count, so a caller must parse it
         * before doing sums.
         */
        private String price;
        private String query_status;
        private List<ItemsEntity> items;

        public String getOrder_code() {
            return order_code;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPrice() {
            return price;
        }

        public String getQuery_status() {
            return query_status;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public static class ItemsEntity {
            private String name;
            private String price;
            private String count;
            private String img;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getCount() {
                return count;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
