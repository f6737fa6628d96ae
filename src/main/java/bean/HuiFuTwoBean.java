/*
 * Replies under one reply: a top-level uid plus the list of entries, each naming who wrote it and
 * to whom, by uid and name, with text and a time description.
 */
package bean;

import java.util.List;

/**
 * 一条回复下的回复(By_Bbs_replyReplies), uid 是被回复那条回复的作者。
 */
public class HuiFuTwoBean {
    /**
     * This uid sits beside the list, not inside an entry, and reads 0 when unset.
     */
    private int uid;
    private List<RepeatInfoEntity> list;

    public int getUid() {
        return uid;
    }

    public List<RepeatInfoEntity> getList() {
        return list;
    }

    public static class RepeatInfoEntity {
        private int uid;
        private String uname;
        private String content;
        private String create_time_desc;
        private int to_uid;
        private String to_uname;

        public int getUid() {
            return uid;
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

        public int getTo_uid() {
            return to_uid;
        }

        public String getTo_uname() {
            return to_uname;
        }
    }
}
