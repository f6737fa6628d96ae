/*
 * Search result reply: a list of goods, each with id, name, price, main picture, secondary
 * headline and a list of groups that carry one group id each.
 */
package bean;

import java.util.List;

/**
 * 商品搜索结果(By_Product_search), 价格单位为分。
 */
public class GoodsModel {
    private List<GoodsList> list;

    public List<GoodsList> getList() {
        return list;
    }

    public static class GoodsList {
        private String id;
        private String name;
        private String price;
        private String main_img;
        private String secondary_headlines;
        private List<Group> _group;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getMain_img() {
            return main_img;
        }

        public String getSecondary_headlines() {
            return secondary_headlines;
        }

        /**
         * The getter keeps the underscore of the field name _group, giving get_group.
         */
        public List<Group> get_group() {
            return _group;
        }

        public static class Group {
            private String g_id;

            public String getG_id() {
                return g_id;
            }
        }
    }
}
