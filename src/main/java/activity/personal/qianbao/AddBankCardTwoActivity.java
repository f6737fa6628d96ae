/*
 * Second step of binding a bank card: shows the stored mobile number, collects the opening bank
 * name and asks for an SMS code. The name and xingming extras are carried through untouched. When
 * the send-code success event reaches update, they and the typed bank name are forwarded to
 * AddBankCardThreeActivity and this screen finishes. No "phone" extra is passed, so step three
 * falls back to the stored mobile.
 */
package activity.personal.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import bean.personal_bean.ZhiFuBaoBandingTypebean;

import com.itboye.hutoubenjg.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;
import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

public class AddBankCardTwoActivity extends BaseActivity implements Observer {
    TextView tvTitle,add_bank02_ok;
    ImageView back;
    TextView add_bank02_phone;
    EditText yinhangka_type;
    SysTemPresenter presenter_2;
    LinearLayout kaihuhang;
    String name,xingming,mobile;
    List<ZhiFuBaoBandingTypebean> typebean;
    UserPresenter userPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_two);
        tvTitle.setText(R.string.bind_yinhangka);
        userPresenter=new UserPresenter(this);
        name=getIntent().getStringExtra("name");
        xingming=getIntent().getStringExtra("xingming");
        presenter_2=new SysTemPresenter(this);
        presenter_2.onBangDinType();
        Log.d("namenamemem",name);
        // If no mobile is stored, the shown number is an empty string and the confirm check below
        // refuses to send.
        mobile = (String) SPUtils.get(MyApplcation.ctx, null, "mobile","");
        add_bank02_phone.setText(mobile);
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
            case R.id.add_bank02_ok:
                // The checks run in order, phone first and then bank; the first empty one is
                // reported and nothing is sent.
                if(add_bank02_phone.getText().toString().equals("")){
                    ByAlert.alert("请填写手机号码");
                }else if(yinhangka_type.getText().toString().equals("")){
                    ByAlert.alert("请输入开户行");
                }else {
                    showProgressDialog("请稍后...", true);
                    // The code goes to mobile, the stored number shown above, with the same "+86"
                    // and type "2" that step three verifies.
                    userPresenter.sendVerificationCode("+86", mobile, "2");
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity= handlerError(data);
        if(resultEntity!=null){
            IsUtilUid.tianjia(resultEntity);
            // On success the server message is shown and the flow moves on. The bank name is read
            // from the field at the moment the reply arrives.
            if (resultEntity.getEventType()==userPresenter.send_code_success){
                ByAlert.alert(resultEntity.getData());
                Intent intent=new Intent(this, AddBankCardThreeActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("xingming",xingming);
                intent.putExtra("yhk_type",yinhangka_type.getText().toString());
                startActivity(intent);
                // Finishing here means Back from step three skips this screen.
                finish();
            }
            // On failure the user stays on this screen and can press confirm again.
            if (resultEntity.getEventType()==userPresenter.send_code_fail){
                ByAlert.alert(resultEntity.getData());
            }
        }
        // Closes the progress dialog after any reply. Any exception is caught and dropped.
        try{
            closeProgressDialog();
        }catch (Exception e){

        }

    }
}
