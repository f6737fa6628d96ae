/*
 * Holds a page of posts. Each TopicList item carries its author, text, images and counts, plus
 * repeat_info for a reposted post. Only likes and has_like have setters, so a screen can change
 * the like state of one item in place without reloading the list.
 */
package bean;

import java.util.List;

/**
 * 帖子列表(By_Bbs_query / By_Bbs_my)。
 */
public class TopicListlBean {
    private List<TopicList> list;

    public List<TopicList> getList() {
        return list;
    }

    public static class TopicList {
        private int id;
        private int uid;
        private String uname;
        private String title;
        private String content;
        private String create_time_desc;
        private List<String> img;
        private int likes;
        private int replys_direct_count;
        /**
         * has_like is an int flag; together with setLikes, its setter lets an item show a changed
         * like state without a new fetch.
         */
        private int has_like;
        private int repeat_count;
        /**
         * Holds the post this item repeats; nothing here guarantees it is set, so readers check it
         * for null.
         */
        private RepeatInfo repeat_info;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time_desc() {
            return create_time_desc;
        }

        public List<String> getImg() {
            return img;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getReplys_direct_count() {
            return replys_direct_count;
        }

        public int getHas_like() {
            return has_like;
        }

        public void setHas_like(int has_like) {
            this.has_like = has_like;
        }

        public int getRepeat_count() {
            return repeat_count;
        }

        public RepeatInfo getRepeat_info() {
            return repeat_info;
        }

        /**
         * Keeps only the displayed parts of the reposted post (the author name, title, content and
         * images), with no ids or counts.
         */
        public static class RepeatInfo {
            private String uname;
            private String title;
            private String content;
            private List<String> img;

            public String getUname() {
                return uname;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImg() {
                return img;
            }
        }
    }
}
