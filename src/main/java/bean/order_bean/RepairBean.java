/*
 * Holds the worker's current order as strings: the id, status, names, detail, address, phone,
 * coordinates, creation time and images. Here lat and lng are strings, while WeixiuKeJieBen keeps
 * them as doubles, so any map use must parse these first.
 */
package bean.order_bean;

/**
 * 技工当前的维修单(By_Repair_current), 没有维修单时 repair_status 为空。
 */
public class RepairBean {
    private String id;
    private String repair_status;
    private String repair_name;
    private String vehicle_name;
    private String detail;
    private String address;
    private String mobile;
    private String lat;
    private String lng;
    private String create_time;
    /**
     * images is one string, not a list; it must be split before pictures can be shown.
     */
    private String images;

    public String getId() {
        return id;
    }

    public String getRepair_status() {
        return repair_status;
    }

    public String getRepair_name() {
        return repair_name;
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

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImages() {
        return images;
    }
}
