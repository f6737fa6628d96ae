/*
 * Wallet history reply: a list of entries with a reason, a creation time and three long amounts:
 * added, taken and the balance after.
 */
package bean;

import java.util.List;

/**
 * 钱包交易记录(By_Wallet_his), 金额单位为分。
 */
public class JiaoYiJiLuBean {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String reason;
        /**
         * All numbers here are longs defaulting to 0, so an entry with nothing taken reads minus
         * as 0.
         */
        private long create_time;
        private long after_money;
        private long plus;
        private long minus;

        public String getReason() {
            return reason;
        }

        public long getCreate_time() {
            return create_time;
        }

        public long getAfter_money() {
            return after_money;
        }

        public long getPlus() {
            return plus;
        }

        public long getMinus() {
            return minus;
        }
    }
}
