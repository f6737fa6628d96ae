/*
 * Shows the amount and time of one shop order and pays it in the way the user picks. onCreate asks
 * ShopMallSearchPresenter for the enabled payment ways and either shows the passed GoPayBean or
 * asks DingDanPresenter for the order again. Every reply comes back through update, which sets
 * payCode, hides the ways the server does not list and drives the wallet flow. That flow runs in
 * order: password dialog, oncheckSecret, yueZhiFu, then the GOUWUINEXIT broadcast.
 */
package activity.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import base.BaseActivity;

import bean.GoPayBean;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import bean.PayFangShiBean;
import java.util.List;
import presenter.DingDanPresenter;
import presenter.ShopMallSearchPresenter;
import presenter.SysTemPresenter;
import util.utls.Const;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.TimeFormat;
import util.volley.ResultEntity;

/**
 * 支付 of a shop order. Type "one" brings the new order's pay data ("bean"); type "two" brings an
 * unpaid order's "order_code", whose pay data is asked for again. The wallet pays through the
 * server; WeChat, Alipay and UnionPay are outside billing services, and their orders stay unpaid.
 */
public class GoPayActivity extends BaseActivity implements Observer {

    /**
     * Sent after a payment; the order and cart screens close or reload on it.
     */
    public static String GOUWUINEXIT = "gouwu.exit";

    ImageView back;
    TextView tvTitle, pay_money, pay_time, pay_ok;
    RadioGroup pay_group;
    /**
     * Null until pay data arrives; pay_ok refuses to pay while it is null.
     */
    String payCode;
    DingDanPresenter dingDanPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_pay);
        tvTitle.setText("支付");
        String time = getIntent().getStringExtra("time");
        // Without a "time" extra the time line keeps its layout text.
        if (time != null) {
            pay_time.setText("下单时间:" + TimeFormat.DateFormat(time));
        }
        dingDanPresenter = new DingDanPresenter(this);
        // The payment ways come back later in update, so all four options show until then.
        new ShopMallSearchPresenter(this).payFangShi();
        if ("one".equals(getIntent().getStringExtra("type"))) {
            showBean((GoPayBean) getIntent().getSerializableExtra("bean"));
        } else {
            showProgressDialog("获取订单中,请稍后", true);
            // The reply, chongxin_goumai_success or chongxin_goumai_fail, decides whether payCode
            // is ever set.
            dingDanPresenter.chongxinGouMai(IsUtilUid.sId(), IsUtilUid.isUid(), getIntent().getStringExtra("order_code"));
        }
    }

    private void showBean(GoPayBean bean) {
        payCode = bean.getPay_code();
        // The price is in cents: "1990" shows as ¥19.9, since the double division drops trailing
        // zeros.
        pay_money.setText("¥" + Double.parseDouble(bean.getPrice()) / 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay_ok:
                if (payCode == null) {
                    ByAlert.alert("订单信息获取中");
                } else if (pay_group.getCheckedRadioButtonId() == R.id.pay_yue) {
                    askPayPassword();
                } else if (pay_group.getCheckedRadioButtonId() == R.id.pay_weixin) {
                    // The "1" argument is passed as is; the reply comes back as weixin_pay_success
                    // and is only shown as an alert.
                    dingDanPresenter.WeiXinPay(payCode, "1");
                } else if (pay_group.getCheckedRadioButtonId() == R.id.pay_yinlian) {
                    // UnionPay runs in a web page addressed by payCode; this screen stays open
                    // behind it.
                    startActivity(new Intent(this, YinLianWebActivity.class).putExtra("title", "银联支付")
                            .putExtra("url", Const.URL + "web/unionpay?pay_code=" + payCode));
                } else {
                    // Any other choice, including none, only tells the user the order stays
                    // unpaid.
                    ByAlert.alert("支付未完成,可在我的订单中继续支付");
                }
                break;
        }
    }

    /**
     * The wallet pays only after the server has checked the payment password.
     */
    private void askPayPassword() {
        final EditText pwd = new EditText(this);
        // Digits only, shown masked.
        pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setTitle("输入您的6位支付密码").setView(pwd)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        showProgressDialog("正在支付,请稍后", true);
                        // The password goes to the server check as typed; Secret_success in update
                        // starts the wallet payment.
                        new SysTemPresenter(GoPayActivity.this).oncheckSecret(IsUtilUid.isUid(), pwd.getText().toString());
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void update(Observable observable, Object data) {
        closeProgressDialog();
        ResultEntity entity = handlerError(data);
        if (entity == null) {
            return;
        }
        IsUtilUid.tianjia(entity);
        if (entity.getEventType() == DingDanPresenter.chongxin_goumai_success) {
            showBean((GoPayBean) entity.getData());
        } else if (entity.getEventType() == ShopMallSearchPresenter.pay_fangshi_success) {
            // Codes are joined with a trailing comma, e.g. "wallet,wxpay,", and each way is then
            // looked up in it with contains.
            String codes = "";
            for (PayFangShiBean way : (List<PayFangShiBean>) entity.getData()) {
                codes += way.getCode() + ",";
            }
            String[] ways = {"wallet", "wxpay", "alipay", "unionpay"};
            for (int i = 0; i < ways.length; i++) {
                // The i-th child of pay_group must be the option for ways[i], in the order wallet,
                // WeChat, Alipay, UnionPay.
                pay_group.getChildAt(i).setVisibility(codes.contains(ways[i]) ? View.VISIBLE : View.GONE);
            }
        } else if (entity.getEventType() == SysTemPresenter.Secret_success) {
            // Only after the password check passes is the wallet charged for payCode.
            dingDanPresenter.yueZhiFu(IsUtilUid.isUid(), payCode);
        } else if (entity.getEventType() == SysTemPresenter.Secret_fail || entity.getEventType() == DingDanPresenter.weixin_pay_success) {
            ByAlert.alert(entity.getData());
        } else if (entity.getEventType() == DingDanPresenter.yue_success) {
            ByAlert.alert("支付成功");
            // OrderActivity rebuilds its pages on this broadcast.
            sendBroadcast(new Intent(GOUWUINEXIT));
            finish();
        } else if (entity.getEventType() == DingDanPresenter.yue_fail
                || entity.getEventType() == DingDanPresenter.chongxin_goumai_fail) {
            ByAlert.alert(entity.getMsg());
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
