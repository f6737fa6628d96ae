/*
 * Wraps a list of products, each with a string id, name, price and image. IndexFragment copies
 * this list into its grid and divides a non-empty price by 100 before passing it on.
 */
package bean;

import java.util.List;

/**
 * 首页商品(By_Product_index), 价格单位为分。
 */
public class ShouYeBean {
    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }

    public static class Products {
        private String id;
        private String name;
        private String price;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }
    }
}
