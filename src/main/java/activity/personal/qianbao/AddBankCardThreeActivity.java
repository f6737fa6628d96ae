/*
 * Receives the account details gathered in step two as extras, takes the SMS code the user types,
 * and runs two requests one after the other through update. userPresenter first verifies the code,
 * and only its success event makes presenter_2 submit the binding. presenter_2's bind-success
 * event then closes the screen. Both presenters report to this activity as observer, and every
 * reply closes the progress dialog.
 */
package activity.personal.qianbao;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;
import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

/**
 * This is the last step of binding a bank card. It checks the SMS code sent to the form's phone
 * number (the stored mobile number when none is passed), then binds the card.
 */
public class AddBankCardThreeActivity extends BaseActivity implements Observer {
    TextView tvTitle,add_bank03_ok;
    ImageView back;
    EditText add_bank03_code;
    String names,xingming,yhk_type,phone;
    SysTemPresenter presenter_2;
    UserPresenter userPresenter;
    String mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_three);
        tvTitle.setText("账户绑定");
        presenter_2=new SysTemPresenter(this);
        names=getIntent().getStringExtra("name");
        xingming=getIntent().getStringExtra("xingming");
        yhk_type=getIntent().getStringExtra("yhk_type");
        phone=getIntent().getStringExtra("phone");
        userPresenter=new UserPresenter(this);
        presenter_2.onBangDinType();
        // The number the code was sent to: the "phone" extra from BandDinYinHnagKaHaoActivity, else
        // the stored "mobile" value AddBankCardTwoActivity sends to, or an empty string if none is
        // stored.
        mobile = phone != null ? phone : (String) SPUtils.get(MyApplcation.ctx, null, "mobile","");
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle extras) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.add_bank03_ok:
                // An empty code stops here with a prompt. No request is sent and no progress
                // dialog opens.
                if(add_bank03_code.getText().toString()==null || add_bank03_code.getText().toString().equals("")){
                    ByAlert.alert("请填写验证码");
                }else {
                    // The code is checked with the same "+86" prefix and type "2" used when it was
                    // sent. The progress dialog opened next is closed in update, whatever the
                    // reply.
                    userPresenter.YanZhengverificationCode("+86", mobile,add_bank03_code.getText().toString(),"2");
                    showProgressDialog("加载中...", true);
                    Log.d("werwerwertwetwaet",names);
                }

                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity=handlerError(data);
        if(resultEntity!=null){
            IsUtilUid.tianjia(resultEntity);
            // Final reply of the flow: the server message is shown and the screen closes. Step two
            // already finished itself when it opened this screen.
            if (resultEntity.getEventType()==presenter_2.BANG_success){
                ByAlert.alert(resultEntity.getData());
                finish();
            }
            if (resultEntity.getEventType()==userPresenter.yanzheng_code_success){
                // The binding is submitted only after the code is accepted. It passes the extras
                // from step two through unchanged, with the fixed type string "6197".
                presenter_2.onByWalletBind(IsUtilUid.isUid(), names, "6197", yhk_type,xingming);
            }
            if (resultEntity.getEventType()==userPresenter.yanzheng_code_fail){
                // On a failed check the user stays here and can enter the code again.
                ByAlert.alert(resultEntity.getData());
            }
        }
        // Runs after every reply, including unrelated or null ones. Any exception from closing is
        // caught and dropped.
        try{
            closeProgressDialog();
        }catch (Exception e){

        }

    }
}
