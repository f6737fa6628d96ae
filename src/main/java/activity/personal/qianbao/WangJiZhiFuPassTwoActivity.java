/*
 * Second step of recovering the payment password: the new password typed into a PasswordView is
 * sent, with the value of IsUtilUid.isUid(), through SysTemPresenter.onSttringPayPwd. When update
 * sees the success event it shows the server message and broadcasts "WangJIMima", so the SMS step
 * before it finishes. It then finishes itself.
 */
package activity.personal.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.OnPasswordInputFinish;
import util.utls.PasswordView;
import util.volley.ResultEntity;

public class WangJiZhiFuPassTwoActivity extends BaseActivity implements Observer{


    PasswordView pwdView;
    TextView tvTitle;
    ImageView back;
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
            // The close icon is the only control handled here; it closes just this screen and
            // leaves the SMS step open.
            case R.id.close_icon:

                finish();
                break;
            default:
                break;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_ji_zhi_fu_pass_three);
        tvTitle.setText(R.string.chongzhi_zhifu_pass);
        presenter_2 = new SysTemPresenter(this);
        PasswordView pwdView= (PasswordView) findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                String pwd = pwdView.getStrPassword();
                // The request is sent as soon as the view reports input finished, so each
                // completed entry makes one request.
                presenter_2.onSttringPayPwd(IsUtilUid.isUid(), pwd);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if(entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == presenter_2.SttringPay_success) {
                ByAlert.alert(entity.getData() + "");
                // This action string must match the IntentFilter in WangJiZhiFuPassActivity for
                // that screen to close.
                Intent navIntent = new Intent("WangJIMima");
                sendBroadcast(navIntent);
                finish();
            }
        }
    }
}
