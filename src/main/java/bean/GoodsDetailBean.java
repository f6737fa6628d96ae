/*
 * Product detail reply read through getters: name, price text, main picture, detail text, and the
 * list of sku entries, each holding only its sku id.
 */
package bean;

import java.util.List;

/**
 * 商品详情(By_Product_detail), 价格单位为分。
 */
public class GoodsDetailBean {
    private String name;
    private String price;
    private String main_img;
    private String detail;
    private List<Sku> sku_list;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getMain_img() {
        return main_img;
    }

    public String getDetail() {
        return detail;
    }

    public List<Sku> getSku_list() {
        return sku_list;
    }

    public static class Sku {
        private String sku_pkid;

        public String getSku_pkid() {
            return sku_pkid;
        }
    }
}
