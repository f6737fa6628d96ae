/*
 * First step of setting the payment password: once the PasswordView reports its input complete,
 * the entered string is sent to the second step under the extra key "pass". This screen stays open
 * behind that step and closes itself when a "FINISHSEND" broadcast arrives, so one broadcast can
 * close both entry steps at once. The receiver is registered in onCreate and unregistered in
 * onDestroy, and these two calls must stay paired.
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

import com.itboye.hutoubenjg.R;

import util.utls.OnPasswordInputFinish;
import util.utls.PasswordView;

public class ZhiFuPassSheZhiActivity extends BaseActivity {


    ImageView back;
    TextView tvTitle;
    String paypent_pass;
    PasswordView pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_pass_she_zhi);
        tvTitle.setText("设置支付密码");
        // The listener reads this local, not the field of the same name.
        PasswordView pwdView = (PasswordView) findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                paypent_pass = pwdView.getStrPassword();
                Intent intent = new Intent(ZhiFuPassSheZhiActivity.this, ZhiFuPassSheZhiTwoActivity.class);
                // The second step reads this key to compare the repeated entry against it.
                intent.putExtra("pass", paypent_pass);
                startActivity(intent);

            }
        });
        IntentFilter intentFilterExit = new IntentFilter("FINISHSEND");
        registerReceiver(nichengBroadcastReceiver, intentFilterExit);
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

    BroadcastReceiver nichengBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the receiver registered in onCreate would outlive the activity.
        unregisterReceiver(nichengBroadcastReceiver);
    }

}
