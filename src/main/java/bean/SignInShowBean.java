/*
 * Every value is a string, so sign_today is compared as text. Each SignInfo pairs a day with a
 * time, and that time must be parsed to a number before it can serve as a timestamp.
 */
package bean;

import java.util.List;

/**
 * 签到信息(By_Sign_query): 积分, 今天是否已签到("0"/"1"), 本月每天的签到时间(秒, 未签到为"0")。
 */
public class SignInShowBean {
    private String score;
    private String sign_today;
    private List<SignInfo> sign_info;

    public String getScore() {
        return score;
    }

    public String getSign_today() {
        return sign_today;
    }

    public List<SignInfo> getSign_info() {
        return sign_info;
    }

    public static class SignInfo {
        private String day;
        private String time;

        public String getDay() {
            return day;
        }

        public String getTime() {
            return time;
        }
    }
}
