/*
 * Changes the password using the old one. Confirm checks that all three fields are filled and that
 * both new entries match, then sends the stored user id with the old and new passwords. On a
 * success reply the screen logs in again with the stored mobile number and the new password, and a
 * successful login closes it. Failures of either step are shown as alerts. Each update call closes
 * the progress dialog, so the re-login runs without one.
 */
package activity.personal;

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
import util.volley.ResultEntity;

//修改密码
public class ActivityJiDeUserPass extends BaseActivity implements Observer {

    TextView tvTitle, pass_ok;
    ImageView back;
    EditText old_pass, new_pass, new_pass02;
    /**
     * newPass is kept in a field because the update callback needs it for the follow-up login.
     */
    String phonenumber, newPass;
    UserPresenter userPresenter;

    @Override
    protected void onReadIntent(Bundle intent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_de_pass);
        tvTitle.setText("修改密码");
        userPresenter = new UserPresenter(this);
    }

    @Override
    protected void onInit() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pass_ok:   //确认修改
                String old_pass01 = old_pass.getText().toString();  //旧密码
                newPass = new_pass.getText().toString();        //新密码
                String new_pass02N = new_pass02.getText().toString(); //再次输入新密码
                // Checks run in field order, so only the first empty field is reported.
                if (old_pass01.equals("")) {
                    ByAlert.alert("请输入旧密码");
                } else if (newPass.equals("")) {
                    ByAlert.alert("请输入新密码密码");
                } else if (new_pass02N.equals("")) {
                    ByAlert.alert("请再次输入新密码");
                } else {
                    if (newPass.equals(new_pass02N)) {
                        // Appending an empty string turns the stored value into text; a missing id
                        // becomes an empty string.
                        String uid = SPUtils.get(this, null, "id", "") + "";
                        showProgressDialog("请稍后", true);
                        userPresenter.updatePwdByPwd(uid, old_pass01, newPass);
                    } else {
                        ByAlert.alert("两次输入不一致");
                    }
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == UserPresenter.updatepwdbypwd_success) {
                //调用登录方法
                ByAlert.alert(entity.getData());
                // The re-login uses the stored mobile number, or an empty string if none was
                // saved.
                phonenumber = SPUtils.get(this, null, "mobile", "") + "";
                userPresenter.login(phonenumber, newPass);
            } else if (entity.getEventType() == UserPresenter.updatepwdbypwd_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == UserPresenter.login_success) {
                // The new password is not kept on the phone, as at login.
                finish();
            } else if (entity.getEventType() == UserPresenter.login_fail) {
                ByAlert.alert(entity.getData());
            }

        }
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }
}
