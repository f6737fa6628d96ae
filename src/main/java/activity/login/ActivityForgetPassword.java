/*
 * Asks for a phone number, requests a verification code for it through UserPresenter, and on
 * success moves on to the code-entry screen with that number. The click handler starts the request
 * and shows a progress dialog. The presenter's reply arrives in update, which acts on the event
 * type and then closes the dialog.
 */
package activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import util.volley.ResultEntity;

/**
 * 忘记密码第一步
 */

public class ActivityForgetPassword extends BaseActivity implements Observer {
    private ImageView back;
    private TextView tvTitle, tvTest;
    Button passwprd_one_ok;
    EditText passwprd_one_tel;
    UserPresenter userPresenter;
    private Button btnNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passorld);
        tvTitle.setText("忘记密码");
        tvTest.setVisibility(View.GONE);
        // Built with this activity, which implements Observer; update handles the events it
        // reports.
        userPresenter = new UserPresenter(this);
    }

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
            case R.id.passwprd_one_ok://  获取验证码

                // Only the length is checked, so any 11 characters pass, while a 10-character
                // entry only shows the alert, with no dialog and no request.
                if (passwprd_one_tel.getText().toString().length() == 11) {
                    showProgressDialog("请稍后...",true);
                    userPresenter.sendVerificationCode("+86", passwprd_one_tel.getText().toString(),"2");
                } else {
                    ByAlert.alert("请输入正确的电话号码！");
                }

                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity result = handlerError(data);
        if (result != null) {
            IsUtilUid.tianjia(result);
            if (result.getEventType() == UserPresenter.send_code_success) {
                ByAlert.alert(result.getData());
                Intent intent = new Intent(this, ActivityVerficationCode.class);
                // The code-entry screen reads this extra under the key phone and sends it on with
                // every later request.
                intent.putExtra("phone", passwprd_one_tel.getText().toString());
                startActivity(intent);
                // Finishing removes this step from the back stack, so Back from the code screen
                // skips it.
                finish();
            }
            if (result.getEventType() == UserPresenter.send_code_fail) {
                ByAlert.alert(result.getData());
            }
        }
        // Runs for every reply, including a null result from handlerError, so the dialog shown in
        // onClick is closed; any exception from closing is ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }
}
