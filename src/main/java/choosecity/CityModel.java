/*
 * Each field is set through its own setter, with no constructor taking the values, so an instance
 * stays partly filled between those calls.
 */
package choosecity;

/**
 * 区县: 编码, 所属城市编码, 名称(DBManager.queryArea)。
 */
public class CityModel {
    private String areaCode;
    private String cityCode;
    private String areaName;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
