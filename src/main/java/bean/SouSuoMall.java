/*
 * One keyword match, held as a read-only string id and name.
 */
package bean;

/**
 * 商城搜索关键字的结果(By_Product_searchKeywords)。
 */
public class SouSuoMall {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
