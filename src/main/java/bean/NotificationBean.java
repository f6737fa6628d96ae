/*
 * Splits a push message into two parts: body names the message kind and extra carries a repair
 * value and an id. Nothing here sets either part, so a reader checks each for null before reading
 * its fields.
 */
package bean;

/**
 * 友盟推送消息体: body.activity 是消息类别, extra 带维修单信息。
 */
public class NotificationBean {
    private Body body;
    private Extra extra;

    public Body getBody() {
        return body;
    }

    public Extra getExtra() {
        return extra;
    }

    public static class Body {
        private String activity;

        public String getActivity() {
            return activity;
        }
    }

    public static class Extra {
        private String repair;
        private String id;

        public String getRepair() {
            return repair;
        }

        public String getId() {
            return id;
        }
    }
}
