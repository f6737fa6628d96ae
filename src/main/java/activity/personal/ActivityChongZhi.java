/*
 * Lets the user top up a balance. Creating the screen asks the presenter for the payment methods
 * and shows a progress dialog. The presenter then calls update with its result, as it does after
 * the confirm button sends a recharge request with the user id and the typed amount. A methods
 * reply switches which payment row is visible. A recharge reply either alerts a failure or shows a
 * confirm dialog that broadcasts and closes the screen. Every update call ends by closing the
 * progress dialog.
 */
package activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.personal_bean.PayMoneyBean;
import bean.personal_bean.ZhiFuBaoBandingTypebean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.utls.ByAlert;
import util.utls.EditTextWithDel;
import util.utls.IsUtilUid;
import util.utls.UIByaToast;
import util.volley.ResultEntity;

//充值
public class ActivityChongZhi extends BaseActivity implements Observer {

    EditTextWithDel chongzhi_money;
    TextView chongzhi_ok;
    RelativeLayout relyoutWeiXin, relyoutZhiFuBao;
    SysTemPresenter presenter;
    String AccId;
    /**
     * Payment methods from the last methods reply; only its first entry is used.
     */
    List<ZhiFuBaoBandingTypebean> typebean;
    PayMoneyBean bean;
    UIByaToast uiAlertView;
    @Override
    protected void onReadIntent(Bundle intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        typebean = new ArrayList<>();
        bean = new PayMoneyBean();
        presenter = new SysTemPresenter(this);
        presenter.onBangDinType();
        showProgressDialog("数据加载中...", true);
    }

    @Override
    protected void onInit() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chongzhi_ok:   //充值
                // Whitespace-only input counts as empty; the amount itself is sent as typed,
                // untrimmed.
                if (chongzhi_money.getText().toString().trim() == null || chongzhi_money.getText().toString().trim().equals("")) {
                    ByAlert.alert("请输入充值金额");
                } else {
                    showProgressDialog("充值中...", true);
                    presenter.onChongZhi(IsUtilUid.isUid(), chongzhi_money.getText().toString());
                }
                break;
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        // A null entity skips all the handling below; only the dialog close at the end runs.
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == presenter.BangdingType_success) {   //充值方式
                typebean = (List<ZhiFuBaoBandingTypebean>) entity.getData();
                // An empty list yields an empty id, so the check below keeps the default rows
                // instead of failing on get(0).
                AccId = typebean.isEmpty() ? "" : typebean.get(0).getId();
                Log.d("AcctiId", AccId);
                // Only the id 6179 shows relyoutZhiFuBao and hides relyoutWeiXin; any other id
                // leaves both rows as laid out.
                if (AccId.equals("6179"))
                {
                    relyoutZhiFuBao.setVisibility(View.VISIBLE);

                    relyoutWeiXin.setVisibility(View.GONE);

                }
                try {
                    closeProgressDialog();
                } catch (Exception e) {

                }

            }
            if (entity.getEventType() == presenter.ChongZhi_success) {
                bean = (PayMoneyBean) entity.getData();

                // A pay_money of "0" counts as a failed recharge; the value must not be null here.
                if(bean.getPay_money().equals("0")){

                    ByAlert.alert("充值失败");
                }else{


                    uiAlertView = new UIByaToast(ActivityChongZhi.this, "",
                            "充值成功!请到钱包查看!", "", "确定");
                    uiAlertView.show();
                    uiAlertView.setClicklistener(new UIByaToast.ClickListenerInterface() {
                        public void doLeft() {
                            uiAlertView.dismiss();
                        }
                        public void doRight() {
                            uiAlertView.dismiss();
                            // The uiAlertView broadcast is sent before finishing, so any receiver
                            // registered for that action hears of the recharge.
                            Intent intent = new Intent("uiAlertView");
                            sendBroadcast(intent);
                            finish();
                        }
                    });

                    try {
                        closeProgressDialog();
                    } catch (Exception e) {

                    }
                }
            }
        }
        // A failed recharge or an error reply closes the progress dialog too.
        try{closeProgressDialog();}catch (Exception e){}
    }
}
