/*
 * Maps each screen request to one activity and starts that activity from the caller through the
 * shared open helper, using an explicit Intent with no extras. Every method ignores HARD_CODE. The
 * class keeps no state, so one instance can serve every caller.
 */
package logincontroller;

import activity.addressmanage.AddressListActivity;
import activity.messge.ActivityMessge;
import activity.messge.RepairMessActivity;
import activity.messge.SysTemMessgeActivity;
import activity.personal.ActivityPersonnalInfomaton;
import activity.personal.ActivityQianBao;
import activity.personal.ActivityRepair;
import activity.personal.WeiXiuRecord;
import activity.signin.SignInShowActivity;
import activity.store.OrderActivity;
import activity.store.ShopCartActivity;

import android.app.Activity;
import android.content.Intent;

/**
 * Logged in: each call opens its own screen.
 */
public class LoginedState implements ILoginState {

    /**
     * Every request goes through this one helper, so adding extras or flags here changes all the
     * screens at once.
     */
    private void open(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    @Override
    public void onSysTime(Activity activity, Object HARD_CODE) {
        open(activity, SysTemMessgeActivity.class);
    }

    @Override
    public void onXiaoXi(Activity activity, Object HARD_CODE) {
        open(activity, ActivityMessge.class);
    }

    @Override
    public void onWeiXiu(Activity activity, Object HARD_CODE) {
        open(activity, WeiXiuRecord.class);
    }

    @Override
    public void onShouHuoDiZhi(Activity activity, Object HARD_CODE) {
        open(activity, AddressListActivity.class);
    }

    @Override
    public void onJineng(Activity activity, Object HARD_CODE) {
        open(activity, ActivityRepair.class);
    }

    @Override
    public void onGouWuChe(Activity activity, Object HARD_CODE) {
        open(activity, ShopCartActivity.class);
    }

    /**
     * PersonnalInfomaton lacks the on prefix of the other methods but follows the same pattern.
     */
    @Override
    public void PersonnalInfomaton(Activity activity, Object HARD_CODE) {
        open(activity, ActivityPersonnalInfomaton.class);
    }

    @Override
    public void onQian(Activity activity, Object HARD_CODE) {
        open(activity, ActivityQianBao.class);
    }

    @Override
    public void onQianDao(Activity activity, Object HARD_CODE) {
        open(activity, SignInShowActivity.class);
    }

    /**
     * onMessge opens RepairMessActivity, while onXiaoXi opens ActivityMessge, so these two entries
     * lead to different screens.
     */
    @Override
    public void onMessge(Activity activity, Object HARD_CODE) {
        open(activity, RepairMessActivity.class);
    }

    @Override
    public void onDingDan(Activity activity, Object HARD_CODE) {
        open(activity, OrderActivity.class);
    }
}
