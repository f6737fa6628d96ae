/*
 * Wraps a list of messages in the field info; each entry holds its content, summary and creation
 * time as strings. Nothing here sets the list or its fields, so they stay null until something
 * fills them.
 */
package bean.messge_bean;

import java.util.List;

/**
 * 消息列表(By_Message_query)。
 */
public class MesgeBeans {
    private List<InfoEntity> info;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String content;
        private String summary;
        private String create_time;

        public String getContent() {
            return content;
        }

        public String getSummary() {
            return summary;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
