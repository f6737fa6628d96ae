/*
 * Declares eleven handlers, each taking the calling Activity and an Object named HARD_CODE. None
 * returns a value, so any result has to reach the caller through the Activity or some other side
 * effect.
 */
package logincontroller;

import android.app.Activity;

public interface ILoginState {
    void onSysTime(Activity activity, Object HARD_CODE);
    void  onXiaoXi(Activity activity, Object HARD_CODE);
    void  onWeiXiu(Activity activity, Object HARD_CODE);
    void  onShouHuoDiZhi(Activity activity, Object HARD_CODE);
    void  onJineng(Activity activity, Object HARD_CODE);
    void  onGouWuChe(Activity activity, Object HARD_CODE);
    void  PersonnalInfomaton(Activity activity, Object HARD_CODE);
    void  onQian(Activity activity, Object HARD_CODE);
    void  onQianDao(Activity activity, Object HARD_CODE);
    void onMessge(Activity activity, Object HARD_CODE);
    void onDingDan(Activity activity, Object HARD_CODE);

}
