/*
 * Holds one place, with a name and an id for each of the province, city and area, all strings set
 * through setters. Each level is set separately, so an instance can describe a province alone, a
 * city, or a full area, and any level left unset stays null.
 */
package db;

/**
 * 省/市/区 一项, 来自 raw/itboye.db 的 common_province, common_city, common_area。
 */
public class CitysBean {
    /**
     * Names and ids pair by level: province with provinceId, cityName with cityId, and areaName
     * with areaId.
     */
    private String province;
    private String provinceId;
    private String cityName;
    private String cityId;
    private String areaName;
    private String areaId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
