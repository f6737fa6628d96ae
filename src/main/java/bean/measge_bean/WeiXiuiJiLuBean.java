/*
 * Holds a page of records. Each ListInfo gives an order code, a time, a name, the driver's real
 * name, a phone number, three price fields, detail text and images. Every field is a string, so
 * price, stuff_price and repair_price must be parsed before any arithmetic.
 */
package bean.measge_bean;

import java.util.List;

/**
 * 维修记录(By_Repair_queryList), 金额单位为分, images 为逗号分隔的图片 id。
 */
public class WeiXiuiJiLuBean {
    private List<ListInfo> list;

    public List<ListInfo> getList() {
        return list;
    }

    public static class ListInfo {
        private String order_code;
        private String create_time;
        private String repair_name;
        private String driver_realname;
        private String mobile;
        private String price;
        private String stuff_price;
        private String repair_price;
        private String detail;
        /**
         * Packs several ids into one string. After splitting it on commas, an empty string still
         * yields one empty element, because "".split(",") returns [""].
         */
        private String images;

        public String getOrder_code() {
            return order_code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getRepair_name() {
            return repair_name;
        }

        public String getDriver_realname() {
            return driver_realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPrice() {
            return price;
        }

        public String getStuff_price() {
            return stuff_price;
        }

        public String getRepair_price() {
            return repair_price;
        }

        public String getDetail() {
            return detail;
        }

        public String getImages() {
            return images;
        }
    }
}
