/*
 * Collects the verification code sent to the phone number passed in from ActivityForgetPassword
 * and checks it with the server. A countdown Timer starts at once, since the code was just sent,
 * and restarts after each successful resend. On a confirmed code the phone and code go to
 * ActivityRestPasswoldSIn and this screen closes. update closes the progress dialog after every
 * reply.
 */
package activity.login;

import android.content.Intent;
import android.net.Uri;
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
import util.utls.Timer;
import util.volley.ResultEntity;

/**
 * 忘记密码第二步 输入验证码
 */
public class ActivityVerficationCode extends BaseActivity implements Observer {
    public static final int MSG_RECEIVER_CODE = 0x01;

    private ImageView back;
    private TextView tvTitle, tvTest;
    private TextView btnVerficationCode;
    TextView pass_two_ok;
    TextView pass_two_phone;
    EditText pass_code;
    UserPresenter userPresenter;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_verification_code);
        tvTitle.setText("填写验证码");
        tvTest.setVisibility(View.GONE);

        /**
         * 第一个参数是总时间
         * 第二个参数是间隔时间 默认为1000 （1S）
         *
         */
        timer = new Timer(60000, 1000, btnVerficationCode);
        // Started on create because the previous screen has just sent a code; 60000 and 1000 give
        // 60 one-second ticks.
        timer.start();
        userPresenter = new UserPresenter(this);
        // Read under the key set by ActivityForgetPassword and reused for both resends and the
        // check.
        phone = getIntent().getStringExtra("phone");
        pass_two_phone.setText(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String phone;

    @Override
    protected void onInit() {
    }

    @Override
    protected void onReadIntent(Bundle intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://  返回键
                finish();
                break;
            case R.id.btnVerficationCode://  获取验证码
                showProgressDialog("   数据加载中...", true);
                // Resends with the same country code and type as the first request, so a success
                // comes back as the same send_code_success event.
                userPresenter.sendVerificationCode("+86", phone, "2");
                break;
            case R.id.pass_two_nel://  400 电话
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // until the user starts it.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.pass_two_ok://  确定
                showProgressDialog("   数据加载中...", true);
                // The code is sent as typed; an empty field still goes to the server.
                userPresenter.YanZhengverificationCode("+86", phone, pass_code.getText().toString(), "2");
                break;
        }
    }


    @Override
    public void update(Observable observable, Object data) {
        ResultEntity result = handlerError(data);
        if (result != null) {
            IsUtilUid.tianjia(result);
            if (result.getEventType() == UserPresenter.send_code_success) {
                // Each successful resend replaces the timer reference with a new Timer, starting a
                // fresh 60-second countdown on the button.
                timer = new Timer(60000, 1000, btnVerficationCode);
                timer.start();
            }

            if (result.getEventType() == UserPresenter.send_code_fail) {

            }
            if (result.getEventType() == UserPresenter.yanzheng_code_success) {

                ByAlert.alert(result.getData());

                Intent intent = new Intent(this, ActivityRestPasswoldSIn.class);
                intent.putExtra("phone", phone);
                // The code is forwarded unchanged, so the reset screen can send it along with the
                // new password.
                intent.putExtra("code", pass_code.getText().toString());
                startActivity(intent);
                // Finishing removes this step, so Back from the reset screen returns past it.
                finish();
                try {
                    closeProgressDialog();
                } catch (Exception e) {

                }
            }

            if (result.getEventType() == UserPresenter.yanzheng_code_fail) {

                ByAlert.alert(result.getData());
            }
        }
        // Closes the dialog for every reply, including a null result from handlerError; exceptions
        // from closing are ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }
}
