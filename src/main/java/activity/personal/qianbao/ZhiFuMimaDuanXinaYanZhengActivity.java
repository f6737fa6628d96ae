/*
 * Confirms a new payment password by SMS code before saving it. The password arrives in the
 * "NewsPwd" extra, and the user requests a code through UserPresenter with "+86" and type "2",
 * then enters it. update chains the steps: a verified code calls SysTemPresenter.onSttringPayPwd
 * with that password, and a successful save records the flag, shows the message, finishes and
 * broadcasts "FINISHSEND". Both presenters report to this same update, which tells them apart by
 * event type.
 */
package activity.personal.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;
import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.utls.TimeCount;
import util.volley.ResultEntity;

public class ZhiFuMimaDuanXinaYanZhengActivity extends BaseActivity implements Observer{

    TextView tvTitle;
    TextView add_lift_tv;
    ImageView back;
    EditText wangji_pass_yzm;
    TextView wangji_pass_phone;
    TextView wangji_pass_send;
    UserPresenter userPresenter;
    String mobile;
    TextView pass_one_ok;
    String NewsPwd;
    SysTemPresenter presenter_2;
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
                // Each press starts a new 60000 ms countdown in 1000 ms ticks, tied to the send
                // button.
                time = new TimeCount(60000, 1000, wangji_pass_send);
                time.start();
                break;
            case R.id.pass_one_ok:
                userPresenter.YanZhengverificationCode("+86", mobile, wangji_pass_yzm.getText().toString(), "2");
                break;
            default:
                break;

        }
    }
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the layout of WangJiZhiFuPassActivity; only the title and the button text
        // differ.
        setContentView(R.layout.activity_wang_ji_zhi_fu_pass);
        tvTitle.setText(R.string.zhifumimaduanxingyanzheng);
        pass_one_ok.setText("完成");
        userPresenter=new UserPresenter(this);
        presenter_2 = new SysTemPresenter(this);
        mobile = (String) SPUtils.get(this, null, "mobile", "");
        // This is null when the starting intent lacks the extra, and it is passed on unchanged to
        // onSttringPayPwd.
        NewsPwd=getIntent().getStringExtra("NewsPwd");
        if(!mobile.equals("")){
            try {
                // This keeps the first 3 and last 4 digits of an 11-digit number and masks the
                // middle 4; shorter strings throw, and the exception is caught.
                String hintphone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                wangji_pass_phone.setText("请输入" + hintphone + "收到的短信校验码");
            } catch (Exception e){
                e.printStackTrace();
            }
        }else{
            wangji_pass_phone.setText("");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if(entity != null) {
            IsUtilUid.tianjia(entity);
            // Results of sending the code show nothing on this screen.
            if (entity.getEventType() == UserPresenter.send_code_success) {
            }
            if (entity.getEventType() == UserPresenter.send_code_fail) {
            }
            if (entity.getEventType() == UserPresenter.yanzheng_code_success) {
                // The password is saved only after the SMS code checks out, so the two requests
                // always run in this order.
                presenter_2.onSttringPayPwd(IsUtilUid.isUid(), NewsPwd);
            }
            if (entity.getEventType() == UserPresenter.yanzheng_code_fail) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == presenter_2.SttringPay_success) {
                // Only that a payment password is set is kept, as the login keeps it, not the password.
                SPUtils.put(this, null, "paySecret", "1");
                ByAlert.alert(entity.getData() + "");

                finish();
                Intent intent=new Intent("FINISHSEND");
                sendBroadcast(intent);
            }
        }
    }
}
