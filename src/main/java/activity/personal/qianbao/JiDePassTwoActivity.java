/*
 * Collects the new payment password and sends it with the old one to SysTemPresenter.onChongzhiPwd
 * as soon as the PasswordView reports a finished entry; update closes the progress dialog and acts
 * on the result.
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

/**
 * Second step of changing the payment password: the new one is entered here and sent with the old
 * one ("paypentPass"). On success the "Chongzhimima" broadcast closes the first step too.
 */
public class JiDePassTwoActivity extends BaseActivity implements Observer {

    ImageView back;
    TextView tvTitle, add_lift_tv;
    PasswordView pwd_view;
    /**
     * oldPass stays as received from the first step; newPass holds the last complete entry.
     */
    String oldPass, newPass;
    SysTemPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_de_pass_two);
        tvTitle.setText(R.string.chongzhi_zhifu_pass);
        add_lift_tv.setText("请输入新的支付密码");
        oldPass = getIntent().getStringExtra("paypentPass");
        presenter = new SysTemPresenter(this);
        pwd_view.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // There is no confirm field: the first complete entry is sent at once, with a
                // progress dialog up until update runs.
                newPass = pwd_view.getStrPassword();
                showProgressDialog("请稍后...", true);
                presenter.onChongzhiPwd(IsUtilUid.isUid(), oldPass, newPass);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        closeProgressDialog();
        ResultEntity entity = handlerError(data);
        if (entity == null) {
            return;
        }
        IsUtilUid.tianjia(entity);
        if (entity.getEventType() == SysTemPresenter.Chongzhimima_success) {
            ByAlert.alert("支付密码修改成功");
            // The action string is the only link to the first step, so renaming it on one side
            // alone leaves that screen open.
            sendBroadcast(new Intent("Chongzhimima"));
            finish();
        } else if (entity.getEventType() == SysTemPresenter.Chongzhimima_fail) {
            // On failure the screen stays open and shows the server's message.
            ByAlert.alert(entity.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
