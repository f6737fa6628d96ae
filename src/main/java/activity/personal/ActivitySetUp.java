/*
 * Settings screen. It shows the app's version name, hides the password-change and logout entries
 * when no user id is stored, and routes taps to the about page, the password page or logout.
 * Logout (onEdit) switches the login state to UnLoginState, removes the push alias for the stored
 * id, blanks the stored account values and broadcasts "EXITCHANGE" before the screen finishes.
 */
package activity.personal;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.itboye.hutoubenjg.R;
import com.umeng.message.UTrack;

import logincontroller.LoginController;
import logincontroller.UnLoginState;

import util.utls.SPUtils;

//设置
public class ActivitySetUp extends BaseActivity {

    private TextView tvTitle,tvTest;
    //返回键
    private ImageView back;
    private TextView tvEdition;
    private TextView exit_tv;
    private String uid = "";
    RelativeLayout update_pwd, text_hutouben;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysttrings);
        tvTitle.setText("设置");
        tvTest.setVisibility(View.GONE);
        uid = SPUtils.get(this, null, "id", "") + "";
        // An empty stored id, whether missing or cleared by a logout, is treated as logged out.
        if (uid.equals("")) {
            update_pwd.setVisibility(View.GONE);
            exit_tv.setVisibility(View.GONE);
        } else {
            update_pwd.setVisibility(View.VISIBLE);
            exit_tv.setVisibility(View.VISIBLE);
        }


        // Any failure while reading the package's versionName leaves tvEdition as it is.
        try
        {
            // packagemanager可以用来获取在AndroidManifest.xml中设置的信息
            PackageManager packageManager = getPackageManager();
            // 通过包名来获得该包的packageInfo，第二个参数为0代表获取的是基本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // 获取versionName
            String version  = packInfo.versionName;
            tvEdition.setText(version);
        } catch (Exception e) {
        }

    }


    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.text_hutouben:

                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.update_pwd:
                intent = new Intent(this, ActivityJiDeUserPass.class);
                startActivity(intent);
                break;
            case R.id.exit_tv:
                // onEdit runs before finish(), so stored values are cleared and the broadcast is
                // sent while this activity is still alive.
                onEdit();

                finish();
                break;
            default:
                break;
        }
    }

    public static String EXITCHANGE;

    public void onEdit() {
        LoginController.setLoginState(new UnLoginState());
        (MyApplcation.getInstance().mPushAgent).removeAlias("" + SPUtils.get(this, null, "id", ""), "htb", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                System.out.println("---退出登录>" + isSuccess + "---" + message);
            }
        });
        SPUtils.put(this, null, "id", "");
        SPUtils.put(this, null, "username", "");
        SPUtils.put(this, null, "password", "");
        SPUtils.put(this, null, "mobile", "");
        // is_logined is stored as a boolean false, while the other account values are blanked to
        // "".
        SPUtils.put(this, null, "is_logined", false);
        SPUtils.put(this, null, "head", "");
        SPUtils.put(this, null, "nickname", "");
        SPUtils.put(this, null, "yqoaingma", "");
        SPUtils.put(this, null, "paySecret", "");
        SPUtils.put(this, null, "s_id", "");
        // Any receiver registered for the "EXITCHANGE" action gets this logout notice.
        Intent intent = new Intent("EXITCHANGE");
        sendBroadcast(intent);
    }
}
