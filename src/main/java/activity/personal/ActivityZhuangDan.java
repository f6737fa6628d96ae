/*
 * Lists the user's saved accounts (bank cards and one other account type) and lets one be deleted.
 * onCreate builds the delete dialog and then asks presenter_2 for the list. The result comes back
 * through update, which installs a new ListAdapterS over the returned list. A long press stores
 * that row's id in tid and opens the dialog, whose OK button sends the delete through
 * sysTemPresenter; a delete success then reloads the list the same way. The been list, tid and the
 * dialog are shared between these callbacks, so the dialog must exist before any long press can
 * reach it.
 */
package activity.personal;

import activity.personal.qianbao.BandDinYinHnagKaHaoActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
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

public class ActivityZhuangDan extends BaseActivity implements Observer {

    ImageView zhanghu_icon;
    MyListView zhanghu_listView;
    LinearLayout addcard;
    ListAdapterS adapterS;
    /**
     * Rows currently shown. Each list result replaces this list rather than changing it, and
     * long-press positions index into it to find the row to delete.
     */
    List<ZhiFuBaoBandingTypebean> been;
    /**
     * Two presenters split the work: presenter_2 loads the list and sysTemPresenter deletes.
     * update tells their results apart by the event-type constants read through each one.
     */
    SysTemPresenter presenter_2;
    SysTemPresenter sysTemPresenter;
    private Dialog dialog;
    /**
     * Id of the row last long-pressed. The dialog's OK button passes it to the delete call, and it
     * is set just before the dialog opens.
     */
    String tid;
    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhang_hu);
        setStatusBarColor(R.color.blue);
        // Built first because the long-press listener below shows this dialog and update dismisses
        // it.
        showExtraDialog();
        been = new ArrayList<>();
        presenter_2 = new SysTemPresenter(this);
        sysTemPresenter = new SysTemPresenter(this);
        // Closed again in update once any result arrives.
        showProgressDialog("数据加载中...", true);
        presenter_2.onZhangHaoList(IsUtilUid.isUid());

        zhanghu_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // been is the same list the current adapter was built from, so position maps
                // straight to the row on screen.
                tid = been.get(position).getId();
                dialog.show();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhanghu_icon:
                finish();
                break;
            case R.id.addcard:
                Intent intent = new Intent(MyApplcation.ctx, BandDinYinHnagKaHaoActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the add-card
                // screen does not land back on this list.
                finish();
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        // Only results that handlerError hands back as an entity are matched below; the dialogs
        // are closed either way.
        ResultEntity resultEntity = handlerError(data);
        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);

            if (resultEntity.getEventType() == presenter_2.ZhangHaoList_success) {

                // Replacing both the list and the adapter keeps long-press positions aligned with
                // the new rows.
                been = (List<ZhiFuBaoBandingTypebean>) resultEntity.getData();
                adapterS = new ListAdapterS(been, MyApplcation.ctx);
                zhanghu_listView.setAdapter(adapterS);


            }
            if (resultEntity.getEventType() == sysTemPresenter.delete_zhanghao_success) {
                ByAlert.alert(resultEntity.getData());
                // The deleted row disappears only when this reload returns as a list result and
                // rebuilds the adapter; the notify call below just redraws the data already held.
                presenter_2.onZhangHaoList(IsUtilUid.isUid());
                adapterS.notifyDataSetChanged();
            }
            if (resultEntity.getEventType() == sysTemPresenter.delete_zhanghao_fail) {
                ByAlert.alert(resultEntity.getData());
            }
        }
        // Closes the confirmation dialog and the progress dialog after every update, errors
        // included; any exception thrown while closing is ignored.
        try {
            dialog.dismiss();
            closeProgressDialog();
        } catch (Exception e) {
        }
    }

    /**
     * Adapter over the list it is given. It never changes that list, so showing a new list means
     * building a new adapter.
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
            // Returns the position itself rather than the row object, so a caller of getItem
            // receives an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoudr viewHoudr;
            // A new row inflates the item layout and caches its views in a holder kept in the tag;
            // a recycled row reuses that holder.
            if (convertView == null) {
                viewHoudr = new ViewHoudr();
                convertView = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_zhnghu, null);
                viewHoudr.card_type = (TextView) convertView.findViewById(R.id.card_type);
                viewHoudr.card_name = (TextView) convertView.findViewById(R.id.card_name);
                viewHoudr.card_code = (TextView) convertView.findViewById(R.id.card_code);
                viewHoudr.card_img = (ImageView) convertView.findViewById(R.id.card_img);
                viewHoudr.linitem = (LinearLayout) convertView.findViewById(R.id.linitem);
                convertView.setTag(viewHoudr);
            } else {
                viewHoudr = (ViewHoudr) convertView.getTag();
            }
            viewHoudr.card_name.setText(bean.get(position).getExtra());
            // One fixed account-type code gets its own icon and background. Every other type is
            // drawn as a bank card, chosen by the name held in getExtra.
            if (bean.get(position).getAccount_type().equals("6179")) {
                viewHoudr.card_img.setBackgroundResource(R.drawable.zhifubao);
                viewHoudr.linitem.setBackgroundResource(R.drawable.alipay);
            } else {
                // Generic bank background first. Every branch below sets both the icon and the
                // background, so a recycled row never keeps the previous row's images.
                viewHoudr.linitem.setBackgroundResource(R.drawable.bank);

                String bankName = bean.get(position).getExtra();
                if (bankName.equals("工商银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.gongshang_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.gongshang_bank_bj);
                } else if (bankName.equals("北京银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.beijing_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.beijing_bank_bj);

                } else if (bankName.equals("广发银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.guangzhou_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.guangzhou_bank_bj);
                } else if (bankName.equals("广州农商银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.guangzhounongshang_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.guangzhounongshang_bank_bj);
                } else if (bankName.equals("花旗银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.huaqi_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.huaqi_bank_bj);
                } else if (bankName.equals("华夏银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.huaxia_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.huaxia_bank_bj);
                } else if (bankName.equals("建设银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.jianshe_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.jianshe_bank_bj);
                } else if (bankName.equals("交通银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.jiaotong_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.jiaotong_bank_bj);
                } else if (bankName.equals("民生银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.minsheng_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.minsheng_bank_bj);
                } else if (bankName.equals("农业银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.nongye_bankl);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.nongye_bankl_bj);
                } else if (bankName.equals("平安银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.pingan_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.pingan_bank_bj);
                } else if (bankName.equals("浦发银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.pufa_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.pufa_bank_bj);
                } else if (bankName.equals("深圳发展银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.shenzhenfazhan_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.shenzhenfazhan_bank_bj);
                } else if (bankName.equals("兴业银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.xingye_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.xingye_bank_bj);
                } else if (bankName.equals("邮政储蓄银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.youzheng_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.youzheng_bank_bj);
                } else if (bankName.equals("招商银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.zhaoshang_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.zhaoshang_bank_bj);
                } else if (bankName.equals("中国银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.zhongguo_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.zhongguo_bank_bj);
                } else if (bankName.equals("中兴银行")) {
                    // This name gets its own icon but keeps the generic bank background.
                    viewHoudr.card_img.setBackgroundResource(R.drawable.zhongxin_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.bank);
                } else if (bankName.equals("光大银行")) {
                    viewHoudr.card_img.setBackgroundResource(R.drawable.guangda_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.guangda_bank_bj);
                } else {
                    // Any name not listed falls back to a default bank icon and the generic
                    // background.
                    viewHoudr.card_img.setBackgroundResource(R.drawable.zhaoshang_bank);
                    viewHoudr.linitem.setBackgroundResource(R.drawable.bank);
                }

            }


            // show only the last four characters of the account, mask the rest
            String  name = bean.get(position).getAccount();
            // For example, "6222001234" (10 characters) becomes "******1234". An account of four
            // characters or fewer is shown unmasked.
            if (name.length()>4){
                String  s= name.substring(name.length()-4, name.length());
                String  ss= name.substring(0,name.length()-4 );
                StringBuffer sb=new StringBuffer();
                for (int i=0;i<ss.length();i++){
                    sb.append("*");
                }
                viewHoudr.card_code.setText(sb+s);
            }else {
                viewHoudr.card_code.setText(bean.get(position).getAccount());
            }


            return convertView;
        }

        /**
         * Holds one row's views so getView skips repeated findViewById lookups on recycled rows.
         */
        private class ViewHoudr {
            ImageView card_img;
            private TextView card_name, card_code, card_type;
            LinearLayout linitem;
        }
    }

    private void showExtraDialog() {
        // Built once and reused for every delete; tid decides which account it acts on.
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
        TextView user_title = (TextView) view.findViewById(R.id.user_title);
        TextView dialog_conext = (TextView) view.findViewById(R.id.dialog_conext);
        user_title.setText("删除账户");
        dialog_conext.setText("确定删除该账户？");

        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog stays open here; update dismisses it together with this
                // progress dialog when the result arrives.
                showProgressDialog("删除中,请稍后", true);
                sysTemPresenter.deleteZhangHao(IsUtilUid.isUid(), tid);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        int hight = d.getHeight();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(android.view.Gravity.CENTER);
        // Three quarters of the screen width, for example 810 pixels on a 1080-pixel-wide display,
        // with the height following the content.
        lp.width = width * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
