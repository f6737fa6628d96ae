/*
 * Banner: id, picture, link url and title, all text, read through getters; the forum banner
 * extends it unchanged.
 */
package bean;

/**
 * 首页轮播图(By_Banners_query)。
 */
public class LunBoBean {
    private String id;
    private String img;
    private String url;
    private String title;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
