/*
 * Cart item with server fields read through getters and four writable fields: the two int
 * quantities and the two screen flags. Serializable, so an item can travel in an intent extra.
 */
package bean;

import java.io.Serializable;

/**
 * 购物车的一项(By_Cart_query)。selected 和 xiugai 只是界面状态(选中, 编辑中)。
 */
public class GouWuCheBean implements Serializable {
    private String id;
    /**
     * count and counts are separate ints with their own setters, and nothing here keeps them
     * equal; both start at 0.
     */
    private int count;
    private int counts;
    private String name;
    private String price;
    private String psku_id;
    private String sku_desc;
    private String icon_url;
    private String p_id;
    private String item_status;
    private String quantity;
    /**
     * Both flags start false on every new item, since boolean fields default to false.
     */
    private boolean selected;
    private boolean xiugai;

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPsku_id() {
        return psku_id;
    }

    public String getSku_desc() {
        return sku_desc;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getP_id() {
        return p_id;
    }

    public String getItem_status() {
        return item_status;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isXiugai() {
        return xiugai;
    }

    public void setXiugai(boolean xiugai) {
        this.xiugai = xiugai;
    }
}
