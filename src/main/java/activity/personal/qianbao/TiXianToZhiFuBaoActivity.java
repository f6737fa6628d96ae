/*
 * Sends a withdrawal request to an account the user picks. The balance is read from SPUtils under
 * "total" as a count of hundredths and shown in yuan. The user picks an account in ActivityZhuang,
 * which returns it through onActivityResult, and types an amount. Pressing tixian_ok checks the
 * amount, the chosen account and the balance, then calls SysTemPresenter.onTixian. update shows
 * the server message and closes the screen once the withdrawal succeeds.
 */
package activity.personal.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import bean.personal_bean.MoneyShengyuBean;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.EdiTextPut;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

public class TiXianToZhiFuBaoActivity extends BaseActivity implements Observer {

    TextView tvTitle;
    ImageView back;
    private TextView tixian02_num;
    private TextView tixian02_yue;
    private String zhanghao;
    private String yue;
    private EditText tixian02_money;
    private String shengyu;
    private TextView tixian_ok;
    MoneyShengyuBean bean;
    String qian;
    SysTemPresenter presenter_2;
    /**
     * Holds the account value that ActivityZhuang returns under "acctivty"; it is null until an
     * account has been picked, and it is sent with the withdrawal.
     */
    String choose;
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
            case R.id.tixian_ok:
                zhanghao=tixian02_num.getText().toString().trim();
                String s = EdiTextPut.getPrice();
                if(s.equals("")){
                    ByAlert.alert("请填写具体金额");
                }else{
                    // When no account is chosen yet, confirming opens the picker instead of
                    // sending, so the user must press again after choosing.
                    if(choose==null||choose.equals("")){
                        Intent intent=new Intent(TiXianToZhiFuBaoActivity.this,ActivityZhuang.class);
                        startActivityForResult(intent, 101);

                    }else{
                        // Both sides are in hundredths: typing 12.34 gives round(1234.0) = 1234,
                        // so a stored total of "1000" falls short and the alert shows; a total of
                        // "0" is refused outright.
                        if((qian.equals("0"))||(Double.parseDouble(qian)<Math.round(Double.parseDouble(s)*100))){
                            ByAlert.alert("余额不足");
                        }else{
                            showProgressDialog("请稍后...",true);
                            // The amount is sent as whole hundredths in text, for example "1234".
                            presenter_2.onTixian(IsUtilUid.isUid(), Math.round(Double.parseDouble(s) * 100)+"",choose);
                        }
                    }
                }
                break;
            case R.id.tixian02_num:
                Intent intent=new Intent(TiXianToZhiFuBaoActivity.this,ActivityZhuang.class);
                startActivityForResult(intent, 101);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_to_zhi_fu_bao);
        tvTitle.setText("提现申请");
        presenter_2 = new SysTemPresenter(this);
        bean = new MoneyShengyuBean();
        Log.d("byaltitle", "yue");
        // The stored total must parse as a number for the next line; for example "1050" is shown
        // as 10.5元.
        qian = (String) SPUtils.get(MyApplcation.ctx, null, "total", "");
        double dbqian = Double.parseDouble(qian);
        tixian02_yue.setText((dbqian / 100) + "元");
        tixian_ok= (TextView) findViewById(R.id.tixian_ok);
        EdiTextPut.setPricePoint(tixian02_money);

    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == presenter_2.TIxian_success) {
                ByAlert.alert(entity.getData());
                Log.d("byaltitles", entity.getData() + "");

                finish();
            }
        }
        try{closeProgressDialog();}catch (Exception e){}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker reply to request 101 with result code 102 is used; the display name comes
        // from "choose" and the account value from "acctivty".
        if (requestCode == 101 && resultCode == 102) {

            String name = data.getStringExtra("choose");
            choose = data.getStringExtra("acctivty");

            tixian02_num.setText("请选择账户:"+name);

        }
    }
}
