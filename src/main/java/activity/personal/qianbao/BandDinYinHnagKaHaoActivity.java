/*
 * Runs a bank card binding form through two asynchronous presenter calls whose results all come
 * back through update. Typing a card number triggers a lookup on dingDanPresenter that fills
 * add_bank_yinhang. The submit button checks the fields, shows a progress dialog and asks
 * userPresenter to send a code to the phone field. A send_code_success result forwards the entries
 * to AddBankCardThreeActivity and finishes this screen.
 */
package activity.personal.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import presenter.DingDanPresenter;
import presenter.SysTemPresenter;
import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

/**
 * Bank card binding form. Validates input, sends an SMS code to the phone number in the form (the
 * stored mobile number unless edited), then hands the entries and that number to
 * AddBankCardThreeActivity.
 */
public class BandDinYinHnagKaHaoActivity extends BaseActivity implements Observer{
    EditText yinhangka_type;

    /**
     * Holds the latest card lookup result; only its first element is shown.
     */
    ArrayList<String> arrayList;

    SysTemPresenter presenter_2;

    TextView tvTitle;
    ImageView back;
    TextView add_bank_ok;
    EditText add_bank_name;
    EditText add_bank_num;
    EditText add_bank_code;
    EditText add_bank02_phone;
    TextView add_bank_yinhang;
    UserPresenter userPresenter;
    String name;

    DingDanPresenter dingDanPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdingyinhangkahao);
        tvTitle.setText("绑定账户");
        // Concatenating with "" turns the stored value into a String, and the "" default leaves
        // the field empty when no mobile number is stored.
        String phone = ""+SPUtils.get(MyApplcation.ctx,null,"mobile","");
        add_bank02_phone.setText(phone);
        userPresenter = new UserPresenter(this);
        dingDanPresenter = new DingDanPresenter(this);
        add_bank_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Look up the bank once 16 or more digits are entered; clear it when the number gets shorter
                if(s.length()>=16){
                    // Runs on every change at 16 or more characters, so typing a 19-digit number
                    // sends four lookups, one each at lengths 16 through 19.
                    dingDanPresenter.cardLeiXing(s.toString());
                }
                if(s.length()<16){
                    // An empty bank label makes the submit handler reject the form until a later
                    // lookup succeeds.
                    add_bank_yinhang.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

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
            case R.id.add_bank_ok:
                 // Checks run in order, and the first failure alerts and returns before any dialog
                 // or request.
                 if(add_bank_name.getText().toString().equals("")) {
                     ByAlert.alert("请输入真实姓名");
                    return;
                }
                if(add_bank_num.getText().toString().equals("")) {
                    ByAlert.alert("请输入银行卡号");
                    return;
                }
                // A 15-digit number passes here, but lookups start only at 16, so it is still
                // rejected by the empty bank label check below.
                if(add_bank_num.getText().toString().length()<15) {
                    ByAlert.alert("银行卡号有误");
                    return;
                }
                // Only the length of the ID field is checked, so any 18 characters pass.
                if(add_bank_code.getText().toString().length()!=18) {
                    ByAlert.alert("请填写正确的身份信息");
                    return;
                }
                if(yinhangka_type.getText().toString().equals("")) {
                    ByAlert.alert("请输入开户行");
                    return;
                }
                if(add_bank_yinhang.getText().toString().equals("")) {
                    ByAlert.alert("银行卡号有误");
                    return;
                }
                showProgressDialog("请稍后",false);
                // Uses the phone field as currently shown, which may differ from the stored mobile
                // number if the user edited it.
                userPresenter.sendVerificationCode("+86",add_bank02_phone.getText().toString(),"2");
                break;
        }
    }

    @Override
    public void update(Observable o, Object data) {
        // Only a non-null entity is dispatched, but the dialog below is closed in every case.
        ResultEntity resultEntity = handlerError(data);
        if (resultEntity!=null) {
            IsUtilUid.tianjia(resultEntity);
            if (resultEntity.getEventType() == UserPresenter.send_code_success) {
                ByAlert.alert(resultEntity.getData());
                Intent it = new Intent(BandDinYinHnagKaHaoActivity.this,AddBankCardThreeActivity.class);
                // The "name" extra carries the card number; the person's name goes under
                // "xingming". The ID field and the bank label are not forwarded.
                it.putExtra("name",add_bank_num.getText().toString());
                it.putExtra("xingming",add_bank_name.getText().toString());
                it.putExtra("yhk_type",yinhangka_type.getText().toString());
                it.putExtra("phone",add_bank02_phone.getText().toString());
                startActivity(it);
                finish();
            }
            if (resultEntity.getEventType() == UserPresenter.send_code_fail) {
                ByAlert.alert(resultEntity.getData());
            }
            if (resultEntity.getEventType() == DingDanPresenter.card_type_success) {
                // Assumes at least one element, since an empty list would make get(0) throw.
                arrayList = (ArrayList<String>) resultEntity.getData();
                add_bank_yinhang.setText(arrayList.get(0));
            }
            if (resultEntity.getEventType() == DingDanPresenter.card_type_fail) {
                ByAlert.alert(resultEntity.getData());
            }


        }
        // Also runs after lookup results, when no dialog may be open, so any exception from
        // closing is swallowed.
        try {
            closeProgressDialog();
        }catch (Exception e){

        }
    }
}
