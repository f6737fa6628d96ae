package util.utls;

import base.MyApplcation;
import util.volley.ResultEntity;

/**
 * The logged-in worker's stored values.
 */
public class IsUtilUid {

    private static String stored(String key) {
        return SPUtils.get(MyApplcation.ctx, null, key, "") + "";
    }

    public static String isUid() {
        return stored("id");
    }

    public static String sId() {
        return stored("s_id");
    }

    public static String isHead() {
        return stored("head");
    }

    public static String isPay() {
        return stored("paySecret");
    }

    /**
     * The worker's role group.
     */
    public static String isReparl() {
        return stored("groupId");
    }

    /**
     * A reply with the expired-session code tells the worker to log in again.
     */
    public static void tianjia(ResultEntity result) {
        if ("1111".equals(result.getCode())) {
            ByAlert.alert("登录已过期,请重新登录");
        }
    }
}
