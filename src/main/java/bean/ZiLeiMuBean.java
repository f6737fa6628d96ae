/*
 * One subcategory, held as a read-only string id and display name.
 */
package bean;

/**
 * 商品子类目(By_Category_querySubCategory)。
 */
public class ZiLeiMuBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
