/*
 * Holds one page of messages, each ListEntity carrying an id, title, summary, content and creation
 * time plus from_id, from_name and post_content, all strings. The class has no constructor or
 * setters, so any field a reply lacks stays null; readers of the last three fields check for null.
 */
package bean.messge_bean;

import java.util.List;

/**
 * 系统消息/维修消息/帖子消息列表(By_Message_query)。
 */
public class SystemMessgeBean {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String title;
        private String summary;
        private String content;
        private String create_time;
        private String from_id;
        private String from_name;
        private String post_content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getFrom_id() {
            return from_id;
        }

        public String getFrom_name() {
            return from_name;
        }

        public String getPost_content() {
            return post_content;
        }
    }
}
