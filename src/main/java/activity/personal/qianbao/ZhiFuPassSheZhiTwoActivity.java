/*
 * Second step of setting the payment password: the user enters the password again, and it is
 * compared with the first entry received as extra "pass". On a match, the password is forwarded as
 * extra "NewsPwd" to ZhiFuMimaDuanXinaYanZhengActivity. On a mismatch, an alert is shown and the
 * user stays on this screen. Like the first step, it finishes on a "FINISHSEND" broadcast, so any
 * sender of that broadcast closes both steps together.
 */
package activity.personal.qianbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.itboye.hutoubenjg.R;

import util.utls.ByAlert;
import util.utls.OnPasswordInputFinish;
import util.utls.PasswordView;

public class ZhiFuPassSheZhiTwoActivity extends BaseActivity {


    ImageView back;
    TextView tvTitle;
    TextView add_lift_tv;
    String pass;
    Intent intent;
    String pwd;
    PasswordView pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_pass_she_zhi_two);
        tvTitle.setText(R.string.myzhuangdan);

        intent = getIntent();
        if (intent != null) {
            // If the extra is missing, pass stays null and every comparison below fails, so each
            // entry shows the mismatch alert.
            pass = intent.getStringExtra("pass");
        }

        PasswordView pwdView = (PasswordView) findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                pwd = pwdView.getStrPassword();
                // The comparison is exact and case-sensitive, e.g. a first entry 123456 and a
                // second entry 123465 give the mismatch alert.
                if (pwd.equals(pass)) {
                    Intent intent = new Intent(MyApplcation.ctx, ZhiFuMimaDuanXinaYanZhengActivity.class);
                    intent.putExtra("NewsPwd", pwd);
                    // This step is not finished here, so backing out of the next screen returns to
                    // re-entry.
                    startActivity(intent);
                } else {
                    ByAlert.alert("两次密码不一致");
                }

            }
        });
        IntentFilter intentFilterExit = new IntentFilter("FINISHSEND");
        registerReceiver(nichengBroadcastReceiver, intentFilterExit);
    }

    BroadcastReceiver nichengBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nichengBroadcastReceiver);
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
            default:
                break;
        }
    }
}
