/*
 * Shows the signed-in user's cart: onCreate asks OrderPresenter for the cart lines, and update
 * receives them as the Observer, storing them in beanList and building a ShopCartAdapter. That
 * adapter calls back checkChild, xiugaiChild, doIncrease, doDecrease and onBaoCun. Every change in
 * selection runs calculate, which rebuilds the chosen-line list, totalPrice and totalCount
 * together and writes both footer labels. The pay button sends that list and the formatted price
 * to CommitOrderActivity. Two broadcast receivers, registered in onCreate and unregistered in
 * onDestroy, either reload the cart or close the screen.
 */
package activity.store;

import adapter.ShopCartAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import bean.GouWuCheBean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.OrderPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.MyGongJv;
import util.utls.SPUtils;
import util.volley.ResultEntity;

/**
 * 购物车
 */

public class ShopCartActivity extends BaseActivity implements Observer,ShopCartAdapter.CheckBoxInterface,ShopCartAdapter.ModifyCountInterface {
    ImageView          back;
    OrderPresenter     presenter;
    String             uid;
    ShopCartAdapter    adapter;
    CheckBox all_chekbox;
    LinearLayout       linearOrder;
    LinearLayout       li_bottom;
    private ListView       exListView;
    /**
     * Null until the first addAll_success result reaches update; calculate, doCheckAll and
     * isAllCheck iterate it directly, so they must not run before the data arrives.
     */
    private List<GouWuCheBean> beanList;

    private TextView tv_total_price;
    private TextView tv_go_to_pay;
    private TextView tv_delete;
    /**
     * Sum of price / 100 × count over the chosen lines, as computed in calculate.
     */
    private double totalPrice = 0.00;
    private int totalCount = 0;
    /**
     * The chosen lines at the last calculate call; it is the list handed to CommitOrderActivity.
     */
    private ArrayList<GouWuCheBean> list= new ArrayList<>();
/**
 * Set in onCreate to this instance, so other classes can reach the current cart screen through a
 * static field.
 */
public static ShopCartActivity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        // The user id from SPUtils, with "" as the default when none is stored.
        uid = (String) SPUtils.get(this,null,"id","");
        presenter = new OrderPresenter(this);
        showProgressDialog("获取商品,请稍后",true);
        // The reply comes back through update, which also closes the progress dialog opened above.
        presenter.gouWuChe(uid);
        // beanList is still null at this point; setVisible replaces this adapter once data
        // arrives.
        adapter = new ShopCartAdapter(beanList,this);
        context=ShopCartActivity.this;
        IntentFilter filter=new IntentFilter(GoPayActivity.GOUWUINEXIT);
        IntentFilter filter03 = new IntentFilter(CommitOrderActivity.GOUWUSHUXIN);
        IntentFilter filter04 = new IntentFilter("chaingLogin");
        // shuaxin listens for two actions and endtReceiver for one; both are unregistered in
        // onDestroy, so the two lists must stay in step.
        registerReceiver(shuaxin,filter);
        registerReceiver(shuaxin,filter03);
        registerReceiver(endtReceiver, filter04);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shuaxin);
        unregisterReceiver(endtReceiver);
    }

    BroadcastReceiver  endtReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the cart when the "chaingLogin" broadcast arrives.
            finish();
        }
    };

    /**
     * Reloads the cart and resets the chosen lines, their totals and the two footer labels to
     * zero. They are written again on the next calculate call.
     */
    BroadcastReceiver  shuaxin= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.gouWuChe(uid);
            totalCount = 0;
            totalPrice = 0.00;
            list = new ArrayList<>();
            tv_total_price.setText("¥0.0");
            tv_go_to_pay.setText("去支付" + "(" + 0 + ")");
        }
    };

    @Override
    protected void onInit() {
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_go_to_pay:
                // totalCount counts chosen lines, not units, so a single line with count 3 still
                // gives 1 here.
                if (totalCount==0) {
                    ByAlert.alert("请先选择要结算的商品!");
                    return;
                }
                Intent intent = new Intent(this,CommitOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list",list);
                // "money" carries the string formatted by MyGongJv.zhuanhua, not the double
                // itself.
                bundle.putSerializable("money",MyGongJv.zhuanhua(totalPrice));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.all_chekbox:
                doCheckAll();
                break;
        }
    }
    @Override
    public void update(Observable observable, Object o) {
        ResultEntity entity = handlerError(o);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // Only addAll_success replaces beanList; any other event type just closes the dialog
            // below.
            if (entity.getEventType()== OrderPresenter.addAll_success) {
                beanList = (List<GouWuCheBean>) entity.getData();
                if (beanList.size()>0) {
                    setVisible();
                }else{
                    setGone();
                }
            }
        }
        // An exception thrown while closing the dialog is ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
    public void setVisible(){
        // A new adapter is built on each load, and both callback interfaces are registered on it
        // before it is attached to the list view.
        adapter = new ShopCartAdapter(beanList,this);
        adapter.setCheckInterface(this);
        adapter.setModifyCountInterface(this);
        exListView.setAdapter(adapter);
        exListView.setVisibility(View.VISIBLE);
        linearOrder.setVisibility(View.GONE);
        li_bottom.setVisibility(View.VISIBLE);
    }
    public void setGone(){
        exListView.setVisibility(View.GONE);
        linearOrder.setVisibility(View.VISIBLE);
        li_bottom.setVisibility(View.GONE);
    }
    public void quanxuan(){
        if (isAllCheck()) {
            // Applies the same all-checked rule that checkChild uses to the select-all box.
            all_chekbox.setChecked(true);
        }else{
            all_chekbox.setChecked(false);
        }
    }
    /**
     * 计算选中的价格
     */
    public void calculate() {
        // Example: a line with status "1", selected, price "1250" and count 2 adds 12.5 × 2 = 25.0
        // to totalPrice and 1 to totalCount. A selected line with any other status is skipped.
        totalCount = 0;
        totalPrice = 0.00;
        list= new ArrayList<>();
        for (int i = 0; i < beanList.size();i++) {
            GouWuCheBean bean = beanList.get(i);
            if (bean.getItem_status().equals("1")) {
                if (bean.isSelected()) {
                    totalCount++;
                    // The price string is parsed as a double and divided by 100 before it is
                    // multiplied by the count.
                    totalPrice += Double.parseDouble(bean.getPrice())/100 * bean.getCount();
                    list.add(bean);
                }
            }
        }
        tv_total_price.setText("¥" + MyGongJv.zhuanhua(totalPrice));
        tv_go_to_pay.setText("去支付" + "(" + totalCount + ")");
    }

    private void doCheckAll() {
        for (int i = 0; i < beanList.size(); i++) {
            // Reads the box after the click has toggled it. Only lines with status "1" follow it;
            // other lines keep their selected flag.
            if (beanList.get(i).getItem_status().equals("1")) {
                beanList.get(i).setSelected(all_chekbox.isChecked());
            }
        }
        calculate();
        adapter.notifyDataSetChanged();
    }

    /**
     * 判断购物车是否全选
     */
    public boolean isAllCheck() {
        // Lines whose status is not "1" are ignored, so an empty list, or one with no status-"1"
        // line, returns true and the select-all box ends up checked.
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getItem_status().equals("1")) {
                if (!beanList.get(i).isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void checkChild(int position, boolean isChecked) {
        // Updates the line first, so isAllCheck and calculate both see the new state.
        beanList.get(position).setSelected(isChecked);
        if (isAllCheck()) {
            all_chekbox.setChecked(true);
        } else {
            all_chekbox.setChecked(false);
        }
        calculate();
    }

    @Override
    public void xiugaiChild(int position, boolean isChecked) {
        // Only the line's edit flag changes; the totals are left as they are.
        beanList.get(position).setXiugai(isChecked);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked, String max, String num) {
        // The num argument carries the shown count. It is parsed as a double and truncated, so
        // "2.0" is read as 2, and an empty field (a count of 0 shows empty) as 0. The count only
        // grows while it is below the stock: with stock 5 and count 5, the stock alert appears
        // instead.
        int quantity = Integer.parseInt(beanList.get(position).getQuantity());//库存
        int count = num.equals("") ? 0 : (int)Double.parseDouble(num);
        if (count>=quantity) {
            ByAlert.alert("库存"+quantity);
        }else{
            count = count+1;
            // The count changes, but calculate is not called, so the footer totals keep their old
            // values until the next change in selection.
            beanList.get(position).setCount(count);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked, String max, String num) {
        // The count never goes below 1. At 1 or less (an empty field is 0), an alert is shown and
        // the bean is left unchanged.
        int count = num.equals("") ? 0 : (int)Double.parseDouble(num);
        if (count<=1) {
            ByAlert.alert("至少有一件商品");
        }else{
            count = count-1;
            beanList.get(position).setCount(count);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onBaoCun(int position, View showCountView, boolean isChecked, String max, String num) {
        // num must be a plain integer string here, unlike doIncrease and doDecrease, which accept
        // "" and decimals. Both count fields on the bean receive the same value.
        int count = Integer.parseInt(num);
        beanList.get(position).setCounts(count);
        beanList.get(position).setCount(count);
        adapter.notifyDataSetChanged();
    }
}
