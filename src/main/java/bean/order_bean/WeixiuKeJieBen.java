/*
 * Holds a page of orders open for taking. Each InfoBean has a string id, names, type, detail,
 * address, phone, time and images, and double lng and lat that can be used for distance or map
 * work without parsing.
 */
package bean.order_bean;

import java.util.List;

/**
 * 附近可接的维修单(By_Repair_query), count 为 list 的条数。
 */
public class WeixiuKeJieBen {
    private int count;
    private List<InfoBean> list;

    public int getCount() {
        return count;
    }

    public List<InfoBean> getList() {
        return list;
    }

    public static class InfoBean {
        private String id;
        private String repair_name;
        private String repair_type;
        private String vehicle_name;
        private String detail;
        private String address;
        private String mobile;
        private String create_time;
        private String images;
        /**
         * An unset double keeps Java's default of 0.0, which a map would read as a real point and
         * not as a missing one.
         */
        private double lng;
        private double lat;

        public String getId() {
            return id;
        }

        public String getRepair_name() {
            return repair_name;
        }

        public String getRepair_type() {
            return repair_type;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public String getDetail() {
            return detail;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getImages() {
            return images;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }
    }
}
