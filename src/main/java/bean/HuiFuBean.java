/*
 * Reply list for a post: each reply carries its ids as ints, author name, text, a ready-made time
 * description, a count of replies to it and a list of those replies, each with only the author
 * name and text.
 */
package bean;

import java.util.List;

/**
 * 帖子的回复列表(By_Bbs_replies)。
 */
public class HuiFuBean {
    private List<TopicList> list;

    public List<TopicList> getList() {
        return list;
    }

    public static class TopicList {
        /**
         * The numeric ids are ints and read 0 when not set.
         */
        private int id;
        private int pid;
        private int uid;
        private int to_uid;
        private String uname;
        private String content;
        private String create_time_desc;
        /**
         * Nothing here ties replys_count to the size of replys_info; the two are read separately.
         */
        private int replys_count;
        private List<ReplysInfo> replys_info;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public int getUid() {
            return uid;
        }

        public int getTo_uid() {
            return to_uid;
        }

        public String getUname() {
            return uname;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time_desc() {
            return create_time_desc;
        }

        public int getReplys_count() {
            return replys_count;
        }

        public List<ReplysInfo> getReplys_info() {
            return replys_info;
        }

        public static class ReplysInfo {
            private String uname;
            private String content;

            public String getUname() {
                return uname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
