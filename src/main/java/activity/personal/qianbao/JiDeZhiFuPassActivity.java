/*
 * Collects a new payment password on a PasswordView and hands it to JiDePassTwoActivity, then
 * waits to be closed by a broadcast. When the view reports that input is finished, the entered
 * string goes into the intent extra "paypentPass" and the next screen starts, while this one stays
 * on the back stack. A later "Chongzhimima" broadcast finishes it.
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

public class JiDeZhiFuPassActivity extends BaseActivity {

    PasswordView pwdView;
    String paypent_pass;
    TextView tvTitle;
    TextView add_lift_tv;
    ImageView back;
    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_de_zhi_fu_pass);
        tvTitle.setText(R.string.app_name);
        // The finish listener is set on the view found in the layout here, and the password is
        // read from that same view when input ends.
        PasswordView pwdView= (PasswordView) findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The entry is read only once the view reports it finished, so each completed
                // entry starts one new JiDePassTwoActivity.
                paypent_pass=pwdView.getStrPassword();
                Intent intent=new Intent(JiDeZhiFuPassActivity.this,JiDePassTwoActivity.class);
                intent.putExtra("paypentPass",paypent_pass);
                startActivity(intent);
            }
        });
        //绑定广播
        IntentFilter intentFilterExit = new IntentFilter("Chongzhimima");
        // Registering on the activity lets a later "Chongzhimima" broadcast reach
        // nichengBroadcastReceiver, which only finishes this screen.
        registerReceiver(nichengBroadcastReceiver, intentFilterExit);
    }

    BroadcastReceiver nichengBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
