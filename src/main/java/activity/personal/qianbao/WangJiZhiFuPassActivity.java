/*
 * First step of recovering the payment password: sends an SMS code to the phone stored under
 * "mobile" and checks the code the user types. Both calls go through UserPresenter with "+86" and
 * type "2", and their results come back to update. A verified code opens
 * WangJiZhiFuPassTwoActivity, which broadcasts "WangJIMima" once the new password is set. The
 * receiver here then finishes this screen too.
 */
package activity.personal.qianbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.utls.TimeCount;
import util.volley.ResultEntity;

public class WangJiZhiFuPassActivity extends BaseActivity implements Observer{

    TextView tvTitle;
    ImageView back;
    EditText wangji_pass_yzm;
    TextView wangji_pass_phone;
    TextView wangji_pass_send;
    UserPresenter userPresenter;
    String mobile;
    TextView pass_one_ok;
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
            case R.id.wangji_pass_send:
                userPresenter.sendVerificationCode("+86", mobile ,"2");
                // Each press starts a new TimeCount of 60000 ms in 1000 ms ticks, tied to the send
                // button.
                time = new TimeCount(60000, 1000, wangji_pass_send);
                time.start();
                break;
            case R.id.pass_one_ok:
                // update closes this dialog when the code is verified.
                showProgressDialog("加载中...",true);
                userPresenter.YanZhengverificationCode("+86",mobile,wangji_pass_yzm.getText().toString(),"2");
                break;
            default:
                break;

        }
    }
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_ji_zhi_fu_pass);
        tvTitle.setText(R.string.zhaohui_zhifu_pass);
        userPresenter=new UserPresenter(this);
        pass_one_ok.setText("下一步");
        mobile = (String) SPUtils.get(this, null, "mobile", "");
        if(!mobile.equals("")){
            try {
                // For an 11-digit number the first 3 and last 4 digits stay and the middle 4
                // become ****. A shorter string throws StringIndexOutOfBoundsException, which is
                // caught below and leaves the hint text unchanged.
                String hintphone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                wangji_pass_phone.setText("请输入" + hintphone + "收到的短信校验码");
            } catch (Exception e){
                e.printStackTrace();
            }
        }else{
            wangji_pass_phone.setText("");
        }
        //绑定广播
        IntentFilter intentFilterExit = new IntentFilter("WangJIMima");
        // The receiver stays registered while this screen is alive, so the next step can close it
        // by broadcast.
        registerReceiver(nichengBroadcastReceiver, intentFilterExit);
    }

    BroadcastReceiver nichengBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if(entity != null) {
            IsUtilUid.tianjia(entity);
            // The four checks are independent: each result type shows the server's message, and
            // only a verified code moves on to the next screen.
            if (entity.getEventType() == UserPresenter.send_code_success) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == UserPresenter.send_code_fail) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == UserPresenter.yanzheng_code_success) {
                ByAlert.alert(entity.getData());
                Intent intent=new Intent(WangJiZhiFuPassActivity.this,WangJiZhiFuPassTwoActivity.class);
                startActivity(intent);
                try{closeProgressDialog();}catch (Exception e){}
            }if (entity.getEventType() == UserPresenter.yanzheng_code_fail) {
                ByAlert.alert(entity.getData());
            }
        }
    }
}
