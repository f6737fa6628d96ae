/*
 * Shows the user's bound payout accounts as a list and lets the user pick one or delete one.
 * onCreate builds the delete dialog, opens a progress dialog and asks presenter_2 for the list.
 * Both presenters are created with this activity as their observer, so every reply, whether list
 * or delete, comes back through update, which tells them apart by event type. A tap returns the
 * chosen account to the caller with result code 102. A long press stores the row's id in tid and
 * opens the dialog, whose OK button sends the delete; a successful delete then triggers a fresh
 * list request.
 */
package activity.personal.qianbao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import bean.personal_bean.ZhiFuBaoBandingTypebean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.MyListView;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.volley.ResultEntity;

public class ActivityZhuang extends BaseActivity implements Observer {
    MyListView zhanghu_listView;
    ImageView zhanghu_icon;
    LinearLayout addcard;
    SysTemPresenter presenter_2;
    /**
     * Rows currently shown. Each list reply replaces the whole list, and both item listeners read
     * this field at click time, so a row index refers to the latest list.
     */
    List<ZhiFuBaoBandingTypebean> been;
    ListAdapterS adapterS;
    /**
     * Id of the row last long-pressed. The long-click listener writes it, and the dialog's OK
     * button reads it when it sends the delete.
     */
    String tid;
    /**
     * In the shown code this presenter handles only the delete request and its success and fail
     * events; presenter_2 handles the list request.
     */
    SysTemPresenter sysTemPresenter;
    /**
     * Confirmation dialog built once by showExtraDialog and reused for every long press; update
     * dismisses it after any reply.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhang_hu);
        setStatusBarColor(R.color.blue);
        // Must run before any long press can happen, because the long-click listener calls
        // dialog.show() on this field.
        showExtraDialog();
        // Starts as an empty list so been is not null before the first reply arrives.
        been = new ArrayList<>();
        presenter_2 = new SysTemPresenter(this);
        sysTemPresenter = new SysTemPresenter(this);
        // This progress dialog stays open until update closes it when a reply arrives.
        showProgressDialog("数据加载中...", true);
        presenter_2.onZhangHaoList(IsUtilUid.isUid());
        // Returning true consumes the long press, so a plain item click does not also fire for the
        // same gesture.
        zhanghu_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                tid = been.get(position).getId();
                dialog.show();
                return true;
            }
        });
    }


    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle extras) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.zhanghu_icon:
                finish();
                break;
            case R.id.addcard:
                // Opens the bank-card binding screen and finishes this list, so the list is
                // requested again the next time this screen is created.
                Intent intent=new Intent(MyApplcation.ctx,BandDinYinHnagKaHaoActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // handlerError returns a ResultEntity or null. On null, only the cleanup at the end of
        // this method runs.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // The event constants are read through the presenter instances: presenter_2 for the
            // list reply and sysTemPresenter for the delete replies.
            if(entity.getEventType()== presenter_2.ZhangHaoList_success){
                // The list reply carries the accounts as a List<ZhiFuBaoBandingTypebean>. A new
                // adapter is built over that list rather than refreshing the old one.
                been = (List<ZhiFuBaoBandingTypebean>) entity.getData();
                adapterS=new ListAdapterS(been,MyApplcation.ctx);
                zhanghu_listView.setAdapter(adapterS);
                try{
                    closeProgressDialog();
                }catch (Exception e){

                }

                // The tap listener is only set after a list reply arrives. It reads the been field
                // when tapped, so it uses the newest list.
                zhanghu_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The caller receives the account under "choose" and the id under
                        // "acctivty", spelled as here, with result code 102.
                        Intent data=new Intent();
                        data.putExtra("choose",been.get(position).getAccount());
                        data.putExtra("acctivty",been.get(position).getId());
                        setResult(102,data);
                        finish();
                    }
                });
            }

            // After a successful delete, the server message is shown and the list is requested
            // again. notifyDataSetChanged only redraws the current adapter; the refreshed rows
            // appear when the next list reply replaces the adapter.
            if(entity.getEventType()== sysTemPresenter.delete_zhanghao_success){
                ByAlert.alert(entity.getData());
                presenter_2.onZhangHaoList(IsUtilUid.isUid());
                adapterS.notifyDataSetChanged();
            }

            if(entity.getEventType()== sysTemPresenter.delete_zhanghao_fail){
                ByAlert.alert(entity.getData());
            }
        }
        // Runs after every reply, including null or unrelated ones, so both the confirm dialog and
        // the progress dialog close. Any exception from either call is caught and dropped.
        try{
            dialog.dismiss();
            closeProgressDialog();
        }catch (Exception e){

        }

    }

    /**
     * Draws one row per account in the list it was built with, using a cached view holder for each
     * recycled row.
     */
    class ListAdapterS extends BaseAdapter {
        Context context;
        List<ZhiFuBaoBandingTypebean> bean;

        public ListAdapterS(List<ZhiFuBaoBandingTypebean> bean, Context context) {
            this.context = context;
            this.bean = bean;
        }

        @Override
        public int getCount() {
            return bean.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; the listeners read been directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoudr houdr;
            // A new row is inflated and its views are cached in a ViewHoudr tag; a recycled row
            // reuses the cached views.
            if (convertView == null) {
                houdr = new ViewHoudr();
                convertView = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_zhnghu, null);

                houdr.card_type = (TextView) convertView.findViewById(R.id.card_type);
                houdr.card_name = (TextView) convertView.findViewById(R.id.card_name);
                houdr.card_code = (TextView) convertView.findViewById(R.id.card_code);
                houdr.card_img = (ImageView) convertView.findViewById(R.id.card_img);
                houdr.linitem = (LinearLayout) convertView.findViewById(R.id.linitem);
                convertView.setTag(houdr);
            } else {
                houdr = (ViewHoudr) convertView.getTag();
            }
            // card_name shows getExtra, the same value the bank branch below matches as the bank
            // name.
            houdr.card_name.setText(bean.get(position).getExtra());
            // An account_type of exactly "6179" gets the zhifubao icon and alipay background.
            // Every other type is drawn as a bank card.
            if (bean.get(position).getAccount_type().equals("6179")) {
                houdr.card_img.setBackgroundResource(R.drawable.zhifubao);
                houdr.linitem.setBackgroundResource(R.drawable.alipay);
            } else {
                // Default background for bank rows. Every branch below sets linitem and card_img
                // again, so a recycled row never keeps the previous row's images.
                houdr.linitem.setBackgroundResource(R.drawable.bank);
                String bankName = bean.get(position).getExtra();
                if (bankName.equals("工商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.gongshang_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.gongshang_bank_bj);
                } else if (bankName.equals("北京银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.beijing_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.beijing_bank_bj);
                } else if (bankName.equals("广发银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.guangzhou_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.guangzhou_bank_bj);
                } else if (bankName.equals("广州农商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.guangzhounongshang_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.guangzhounongshang_bank_bj);
                } else if (bankName.equals("花旗银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.huaqi_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.huaqi_bank_bj);
                } else if (bankName.equals("华夏银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.huaxia_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.huaxia_bank_bj);
                } else if (bankName.equals("建设银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.jianshe_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.jianshe_bank_bj);
                } else if (bankName.equals("交通银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.jiaotong_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.jiaotong_bank_bj);
                } else if (bankName.equals("民生银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.minsheng_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.minsheng_bank_bj);
                } else if (bankName.equals("农业银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.nongye_bankl);
                    houdr.linitem.setBackgroundResource(R.drawable.nongye_bankl_bj);
                } else if (bankName.equals("平安银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.pingan_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.pingan_bank_bj);
                } else if (bankName.equals("浦发银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.pufa_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.pufa_bank_bj);
                } else if (bankName.equals("深圳发展银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.shenzhenfazhan_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.shenzhenfazhan_bank_bj);
                } else if (bankName.equals("兴业银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.xingye_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.xingye_bank_bj);
                } else if (bankName.equals("邮政储蓄银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.youzheng_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.youzheng_bank_bj);
                } else if (bankName.equals("招商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhaoshang_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.zhaoshang_bank_bj);
                } else if (bankName.equals("中国银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhongguo_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.zhongguo_bank_bj);
                } else if (bankName.equals("中兴银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhongxin_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.bank);
                } else if (bankName.equals("光大银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.guangda_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.guangda_bank_bj);
                } else {
                    houdr.card_img.setBackgroundResource(R.drawable.zhaoshang_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.bank);
                }
            }
            String name = bean.get(position).getAccount();
            // Masks all but the last four characters. For example, "6222021234567" (13 chars)
            // keeps "4567", and the 9 leading chars become 9 stars, giving "*********4567". An
            // account of 4 or fewer characters is shown unmasked.
            if (name.length() > 4) {
                String s = name.substring(name.length() - 4, name.length());
                String ss = name.substring(0, name.length() - 4);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < ss.length(); i++) {
                    sb.append("*");
                }
                houdr.card_code.setText(sb + s);
            } else {
                houdr.card_code.setText(bean.get(position).getAccount());
            }


            return convertView;
        }

        private class ViewHoudr {
            private TextView card_code;
            private TextView card_name;
            private TextView card_type;
            ImageView card_img;
            LinearLayout linitem;
        }
    }

    private void showExtraDialog() {
        // Builds the delete confirmation once. Touches outside the dialog do not close it.
        dialog = new Dialog(ActivityZhuang.this,R.style.rel_dialog);
        View view = LayoutInflater.from(ActivityZhuang.this).inflate(R.layout.dialog_delete,null);
        dialog.setContentView(view);
        TextView dialog_ok = (TextView)view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView)view.findViewById(R.id.dialog_quxiao);
        TextView user_title=(TextView)view.findViewById(R.id.user_title);
        TextView dialog_conext=(TextView)view.findViewById(R.id.dialog_conext);
        user_title.setText("删除账户");
        dialog_conext.setText("确定删除该账户？");
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // OK does not dismiss the dialog itself; it stays up until update handles the
                // delete reply.
                showProgressDialog("删除中,请稍后", true);
                sysTemPresenter.deleteZhangHao(IsUtilUid.isUid(),tid);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is three quarters of the screen width; a 1080-pixel-wide display gives 810.
        lp.width = width * 3 / 4; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

}
