/*
 * Forum home reply: banners, which reuse LunBoBean's fields through an empty subclass, and top
 * posts with an int id, author name and title.
 */
package bean;

import java.util.List;

/**
 * 论坛首页(By_Bbs_index): 轮播图和置顶帖。
 */
public class LuntanIndexPageBean {
    private List<BannersEntity> banners;
    private List<PostsTopEntity> posts_top;

    public List<BannersEntity> getBanners() {
        return banners;
    }

    public List<PostsTopEntity> getPosts_top() {
        return posts_top;
    }

    public static class BannersEntity extends LunBoBean {
    }

    public static class PostsTopEntity {
        private int id;
        private String uname;
        private String title;

        /**
         * The post id is an int, 0 when unset.
         */
        public int getId() {
            return id;
        }

        public String getUname() {
            return uname;
        }

        public String getTitle() {
            return title;
        }
    }
}
