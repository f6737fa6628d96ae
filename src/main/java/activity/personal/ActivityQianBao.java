/*
 * Runs the wallet screen: it shows the account balance, links to recharge, bill and card screens,
 * and gates withdrawal behind a payment-password dialog. Requests go out through a single
 * SysTemPresenter, and update() sorts each returned ResultEntity by comparing its event type with
 * the presenter's constants. The binding-type result sets typeId, and a successful password check
 * forwards that typeId to the withdrawal screen, so the binding-type request sent in onCreate has
 * to return first or the extra is null. The balance is fetched again on every resume and on each
 * "uiAlertView" broadcast. The receiver stays registered from onCreate until onDestroy.
 */
package activity.personal;

import activity.personal.qianbao.JiaoYiJiLuActivity;
import activity.personal.qianbao.TiXianToZhiFuBaoActivity;
import activity.personal.qianbao.ZhiFuPassActivity;
import activity.personal.qianbao.ZhiFuPassSheZhiActivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import bean.personal_bean.AccountBean;
import bean.personal_bean.ZhiFuBaoBandingTypebean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

public class ActivityQianBao extends BaseActivity implements Observer {
    private ImageView back;
    private TextView tvTest;
    private TextView tvTitle,qianbao_money;
    private RelativeLayout qianbao_chongzhi,qianbao_tixian,qianbao_yinhangka,qianbao_zhangdan,relayouttitle;
    /**
     * typeId holds the id of the first binding type from the latest BangdingType_success result
     * and stays null until one arrives.
     */
    private String AcctiId,typeId;
    EditText dialog_et;
    AccountBean bean;
    SysTemPresenter presenter_2;
    PopupWindow mPopWin;
    RelativeLayout layout;
    TextView qianbao_line;
    /**
     * Built once in showExtraDialog and reused for every withdrawal attempt, so its text field is
     * cleared after a successful check.
     */
    private Dialog dialog;
    List<ZhiFuBaoBandingTypebean> typebean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ny_qian_bao_activity);
        // The title bar views are written here without being looked up in this class, so they must
        // already be bound once setContentView returns.
        tvTitle.setText("我的钱包");
        tvTest.setText("设置密码");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setStatusBarColor(R.color.main_color);
        bean=new AccountBean();
        typebean=new ArrayList<>();
        presenter_2=new SysTemPresenter(this);
        // The dialog must exist before onClick, because the withdraw row only calls dialog.show().
        showExtraDialog();
        // Sent at creation so typeId is likely set before the user can pass the password check.
        presenter_2.onBangDinType();
        // With no stored pay flag, the password setup screen opens on top, but onCreate still
        // finishes registering the receiver below.
        if(IsUtilUid.isPay()==null||IsUtilUid.isPay().equals("")){
            Intent intent=new Intent(MyApplcation.ctx,ZhiFuPassSheZhiActivity.class);
            startActivity(intent);
        }
        relayouttitle.setBackgroundColor(getResources().getColor(R.color.main_color));
        // Any "uiAlertView" broadcast triggers a balance reload through AddreHead. It is
        // unregistered in onDestroy.
        IntentFilter heada=new IntentFilter("uiAlertView");
        registerReceiver(AddreHead,heada);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // Withdrawal does not open a screen directly; it opens the password dialog, and navigation
        // happens only on Secret_success in update().
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tvTest:
                Intent intent=new Intent(this,ZhiFuPassActivity.class);
                startActivity(intent);
                break;
            case R.id.qianbao_chongzhi:
                Intent intent1=new Intent(this,ActivityChongZhi.class);
                startActivity(intent1);
                break;
            case R.id.qianbao_tixian:
                dialog.show();
                break;
            case R.id.qianbao_zhangdan:
                Intent intent2=new Intent(this,JiaoYiJiLuActivity.class);
                startActivity(intent2);
                break;
            case R.id.qianbao_yinhangka:
                Intent intent3=new Intent(MyApplcation.ctx,ActivityZhuangDan.class);
                startActivity(intent3);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets the balance reflect changes made in the recharge or
        // withdrawal screens after returning.
        presenter_2.onAccount(IsUtilUid.isUid());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(AddreHead);
    }
    BroadcastReceiver AddreHead=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter_2.onAccount(IsUtilUid.isUid());
        }
    };

    /**
     * Builds the password dialog: one button closes it, the other checks for input and sends the
     * password to the server. Touches outside are ignored.
     */
    private void showExtraDialog() {
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_normal_layout, null);
        dialog.setContentView(view);
        dialog_et = (EditText) view.findViewById(R.id.dialog_et);
        TextView tv = (TextView) view.findViewById(R.id.user_title);
        tv.setText("输入您的6位支付密码");
        dialog_et.setText("");
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);// 取消
        TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);// 确定
        final String s = (String) SPUtils.get(MyApplcation.ctx, null, "pwd", "");
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty field only shows an alert, and nothing is sent.
                if (dialog_et.getText().toString().equals("")) {
                    ByAlert.alert(
                            "请填写支付密码");

                } else {
                    // The progress dialog shown here is closed at the end of update() when the
                    // check result arrives.
                    showProgressDialog("加载中...",true);
                    presenter_2.oncheckSecret(IsUtilUid.isUid(),dialog_et.getText().toString());
                }

            }
        });
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);    //对话框在窗口的中间
        // The width is three quarters of the screen width, for example 1080 px gives 810 px. The
        // height wraps the content.
        lp.width = (int) ((screenWidth) * 0.75);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Only the Alipay choice forwards typeId. The bank-card choice starts TiXianToZhiFuBaoActivity without
     * extras.
     */
    private void tixianPop(View v,final String typeId){
        layout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.item_tixian_xuanze, null);
        TextView tixian_zhifubao = (TextView) layout.findViewById(R.id.tixian_zhifubao);
        TextView tixian_yinhangka = (TextView) layout.findViewById(R.id.tixian_yinhangka);
        mPopWin = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the focusable popup close on outside touches and the back
        // key.
        mPopWin.setBackgroundDrawable(new BitmapDrawable());

        // Anchored under the title bar with a 5 px horizontal and 1 px vertical offset.
        mPopWin.showAsDropDown(relayouttitle, 5, 1);
        mPopWin.update();
        tixian_zhifubao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityQianBao.this,TiXianToZhiFuBaoActivity.class);
                intent.putExtra("typeId",typeId);
                startActivity(intent);
                mPopWin.dismiss();
            }
        });
        tixian_yinhangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityQianBao.this,TiXianToZhiFuBaoActivity.class);
                startActivity(intent);
                mPopWin.dismiss();
            }
        });

    }

    private void onChongZhi(View v,final String AcctiId){
        layout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.item_tixian_chongzhi, null);
        // The same view ids as the withdrawal popup are reused, but here the first choice opens
        // recharge and the second opens withdrawal without extras.
        TextView tixian_zhifubao = (TextView) layout.findViewById(R.id.tixian_zhifubao);
        TextView tixian_yinhangka = (TextView) layout.findViewById(R.id.tixian_yinhangka);
        mPopWin = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWin.setBackgroundDrawable(new BitmapDrawable());

        // Unlike tixianPop, this popup drops below qianbao_line instead of the title bar.
        mPopWin.showAsDropDown(qianbao_line, 5, 1);
        mPopWin.update();
        tixian_zhifubao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityQianBao.this,ActivityChongZhi.class);
                startActivity(intent);
                mPopWin.dismiss();
            }
        });
        tixian_yinhangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityQianBao.this,TiXianToZhiFuBaoActivity.class);
                startActivity(intent);
                mPopWin.dismiss();
            }
        });

    }
    @Override
    public void update(Observable observable, Object data) {
        // When handlerError returns null, no event is handled, but the progress dialog is still
        // closed below.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == presenter_2.Account_success) {
                bean = (AccountBean) entity.getData();
                // total is read as an amount in hundredths and must parse as a number. For example
                // "12345" becomes 123.45 and shows "123.45元". The raw string is also stored under
                // "total".
                double in=Double.parseDouble(bean.getTotal());
                qianbao_money.setText(in/100+"元");
                SPUtils.put(this,null,"total",bean.getTotal());
            }
            if (entity.getEventType() == presenter_2.Secret_success) {
                // typeId comes from the earlier binding-type result, not from the password
                // response.
                Intent intent=new Intent(ActivityQianBao.this,TiXianToZhiFuBaoActivity.class);
                intent.putExtra("typeId",typeId);
                startActivity(intent);
                // Clearing before dismissing means the reused dialog opens empty next time.
                dialog_et.setText("");
                dialog.dismiss();
            }
            if(entity.getEventType()==presenter_2.BangdingType_success){
                typebean=(List<ZhiFuBaoBandingTypebean>)entity.getData();
                // Only the first binding type is kept, both in typeId and under "ids". An empty
                // list keeps neither.
                if(!typebean.isEmpty()){
                    typeId=typebean.get(0).getId();
                    SPUtils.put(MyApplcation.ctx,null,"ids",typebean.get(0).getId());
                    Log.d("tytpID",typeId);
                }
            }
        }
        // This runs after every result, including account and binding-type results that never
        // opened a progress dialog, so any exception from closing is swallowed.
        try{
            closeProgressDialog();
        }catch (Exception e){

        }

    }
}
