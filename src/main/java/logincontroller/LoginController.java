/*
 * Holds the current login state in one static field that starts as logged out, and forwards each
 * screen request to that state. setLoginState replaces the state, and every later call follows the
 * new one until it is replaced again.
 */
package logincontroller;

import android.app.Activity;

/**
 * Routes the screens that need a logged-in worker through the current login state: logged out,
 * each goes to the login screen; logged in, to its own screen.
 */
public class LoginController {

    /**
     * Because it is static, the state is shared by all activities for the life of the process, and
     * it goes back to logged out when the process starts again.
     */
    private static ILoginState state = new UnLoginState();

    public static void setLoginState(ILoginState loginState) {
        state = loginState;
    }

    /**
     * HARD_CODE is passed through unchanged; neither LoginedState nor UnLoginState reads it.
     */
    public static void onSysTime(Activity activity, Object HARD_CODE) {
        state.onSysTime(activity, HARD_CODE);
    }

    public static void onXiaoXi(Activity activity, Object HARD_CODE) {
        state.onXiaoXi(activity, HARD_CODE);
    }

    public static void onWeiXiu(Activity activity, Object HARD_CODE) {
        state.onWeiXiu(activity, HARD_CODE);
    }

    public static void onShouHuoDiZhi(Activity activity, Object HARD_CODE) {
        state.onShouHuoDiZhi(activity, HARD_CODE);
    }

    public static void onJineng(Activity activity, Object HARD_CODE) {
        state.onJineng(activity, HARD_CODE);
    }

    public static void onGouWuChe(Activity activity, Object HARD_CODE) {
        state.onGouWuChe(activity, HARD_CODE);
    }

    public static void PersonnalInfomaton(Activity activity, Object HARD_CODE) {
        state.PersonnalInfomaton(activity, HARD_CODE);
    }

    public static void onQian(Activity activity, Object HARD_CODE) {
        state.onQian(activity, HARD_CODE);
    }

    public static void onQianDao(Activity activity, Object HARD_CODE) {
        state.onQianDao(activity, HARD_CODE);
    }

    public static void onMessge(Activity activity, Object HARD_CODE) {
        state.onMessge(activity, HARD_CODE);
    }

    public static void onDingDan(Activity activity, Object HARD_CODE) {
        state.onDingDan(activity, HARD_CODE);
    }
}
