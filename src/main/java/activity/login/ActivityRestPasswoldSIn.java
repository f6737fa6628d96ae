/*
 * Sets a new password for the phone number and verification code handed over by the code-entry
 * screen. onCreate reads both extras, and the confirm button sends them with the typed password
 * through UserPresenter. update shows the reply and finishes on success. A toggle switches the
 * password field between masked and visible text.
 */
package activity.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.volley.ResultEntity;

/**
 * 重置密码
 */
public class ActivityRestPasswoldSIn extends BaseActivity implements Observer {
    private ImageView back;
    private TextView tvTitle, tvTest;
    TextView pass_three_ok;
    private ToggleButton login_tb;
    EditText res_three_num;
    UserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwold);
        tvTitle.setText("重置密码");
        tvTest.setVisibility(View.GONE);
        userPresenter = new UserPresenter(this);

        // Both extras are put by ActivityVerficationCode; if they are absent the fields stay null
        // and are passed to updatePass as null.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    private String phone, code;

    @Override
    protected void onInit() {
    }

    @Override
    protected void onReadIntent(Bundle intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //  返回键
            case R.id.back:
                finish();
                break;
            //  显示
            case R.id.login_tb:
                InputType(v);
                break;
            case R.id.pass_three_ok://  确定

                // Only emptiness is checked; no length or repeat-entry rule applies here.
                if (TextUtils.isEmpty(res_three_num.getText().toString())) {
                    ByAlert.alert("请输入密码");
                } else {
                    showProgressDialog("    正在加载中...", true);
                    userPresenter.updatePass("+86", code, phone, res_three_num.getText().toString());
                }

                break;
        }
    }
    /**
     * True while the text is masked; InputType flips it after each change, so the first tap
     * reveals the password.
     */
    private boolean isHiden = true;
    public void InputType(View v) {
        if (isHiden) {
            // yanjing_banned is shown while the text is visible, yanjing while it is masked.
            res_three_num.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            login_tb.setBackgroundResource(R.mipmap.yanjing_banned);
        } else {
            login_tb.setBackgroundResource(R.mipmap.yanjing);
            res_three_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        isHiden = !isHiden;
        res_three_num.postInvalidate();
        // Changing the input type can move the cursor, so it is put back after the last character;
        // with 6 characters typed, the selection is set to 6.
        CharSequence charSequence = res_three_num.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }

    }


    @Override
    public void update(Observable observable, Object data) {
        ResultEntity result = handlerError(data);
        if (result != null) {
            // Any reply ends the wait; a refusal's message comes from handlerError.
            closeProgressDialog();
            IsUtilUid.tianjia(result);
            // On success the server's message is shown and this screen closes.
            if (result.getEventType() == UserPresenter.updata_pass_success) {
                ByAlert.alert(result.getData());
                finish();
                try {
                    closeProgressDialog();
                } catch (Exception e) {

                }
            }

            // A failure leaves the screen open with the typed password, so the user can try again.
            if (result.getEventType() == UserPresenter.updata_pass_fail) {
                ByAlert.alert(result.getData());
            }
        }
    }
}
