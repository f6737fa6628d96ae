/*
 * Sends every screen request to the login screen, whatever screen was asked for. The Intent
 * carries no target, so the login screen cannot learn from it which screen the caller wanted.
 */
package logincontroller;

import activity.login.ActivityLogin;

import android.app.Activity;
import android.content.Intent;

/**
 * Logged out: every call opens the login screen.
 */
public class UnLoginState implements ILoginState {

    /**
     * All eleven requests share this helper, so a change to how the login screen opens is made
     * once, here.
     */
    private void login(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityLogin.class));
    }

    /**
     * Every method here ignores HARD_CODE, just as LoginedState does.
     */
    @Override
    public void onSysTime(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onXiaoXi(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onWeiXiu(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onShouHuoDiZhi(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onJineng(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onGouWuChe(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void PersonnalInfomaton(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onQian(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onQianDao(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onMessge(Activity activity, Object HARD_CODE) {
        login(activity);
    }

    @Override
    public void onDingDan(Activity activity, Object HARD_CODE) {
        login(activity);
    }
}
