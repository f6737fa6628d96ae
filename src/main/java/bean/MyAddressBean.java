/*
 * Holds one delivery address in private fields that have getters only, so the values come from
 * whatever fills the fields by reflection. Being Serializable, an instance can be put in an Intent
 * or a Bundle.
 */
package bean;

import java.io.Serializable;

/**
 * 收货地址(By_Address_query / By_Address_getDefault)。
 */
public class MyAddressBean implements Serializable {
    private int id;
    private String contactname;
    private String mobile;
    private String postal_code;
    private String province;
    private String city;
    private String area;
    private String detailinfo;
    /**
     * The default flag is an int rather than a boolean, so callers compare numbers.
     */
    private int is_default;

    public int getId() {
        return id;
    }

    public String getContactname() {
        return contactname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetailinfo() {
        return detailinfo;
    }

    public int getIs_default() {
        return is_default;
    }
}
