/*
 * Order confirmation screen: it takes the cart lines and total from the launching Intent, draws
 * one row per line into goods_container, loads the user's default address, and lets the user
 * choose an invoice type and spend points against the total before submitting. Presenters report
 * back through update(), which dispatches on each ResultEntity's event type. A successful
 * address-list query triggers the default-address request. A normal order opens GoPayActivity and
 * broadcasts GOUWUSHUXIN, while a zero-amount order just closes the screen. The points controls
 * only become active after the balance requested in onStart arrives, and either registered
 * broadcast closes the screen.
 */
package activity.store;

import activity.addressmanage.AddressListActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.GoPayBean;
import bean.GouWuCheBean;
import bean.MyAddressBean;
import bean.personal_bean.MoneyShengyuBean;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.DingDanPresenter;
import presenter.SystemMessgeAPresenter;
import presenter.UserPresenter;

import util.MathUtil;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.MyGongJv;
import util.utls.SPUtils;
import util.utls.UIAlertView;
import util.volley.ResultEntity;

/**
 * @desc 提交订单
 */
public class CommitOrderActivity extends BaseActivity implements Observer {

    /**
     * Broadcast action sent with sendBroadcast once a normal order has been created, just before
     * this screen finishes.
     */
    public static String GOUWUSHUXIN = "gouwu.shuxin";

    @BindView(R.id.back)
    ImageView back;
    /**
     * Replaced in onCreate by the Serializable "list" extra; when that extra is null, no rows or
     * ids are built and the pay button refuses to submit.
     */
    ArrayList<GouWuCheBean> list = new ArrayList<GouWuCheBean>();

    @BindView(R.id.address_people)
    TextView address_people;
    @BindView(R.id.address_phone)
    TextView address_phone;
    @BindView(R.id.address_detail)
    TextView address_detail;
    @BindView(R.id.choose_address)
    RelativeLayout choose_address;
    @BindView(R.id.goods_container)
    LinearLayout goods_container;
    SystemMessgeAPresenter presenter_2;
    @BindView(R.id.txt_zongji)
    TextView txt_zongji;
    @BindView(R.id.txt_zongji_money)
    TextView txt_zongji_money;
    /**
     * Default address from the last moren_address_success result.
     */
    MyAddressBean bean;
    @BindView(R.id.goods_fangshi)
    RelativeLayout goods_fangshi;
    @BindView(R.id.goods_yunfei)
    TextView goods_yunfei;
    @BindView(R.id.goods_dai)
    TextView goods_dai;
    @BindView(R.id.goods_zongji)
    TextView goods_zongji;
    @BindView(R.id.quzhifu)
    TextView quzhifu;
    /**
     * Total as text from the "money" extra; it is shown with a ¥ prefix and parsed into zongMoney.
     */
    String moneys;

    DingDanPresenter dingDanPresenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    MoneyShengyuBean yeBean;

    @BindView(R.id.order_jia)
    TextView order_jia;
    @BindView(R.id.order_jian)
    TextView order_jian;
    @BindView(R.id.order_jifen)
    TextView order_jifen;
    @BindView(R.id.order_num)
    EditText order_num;

    /**
     * Read from SPUtils under key "id" with an empty default, then turned into a String by
     * concatenation.
     */
    String uid;

    /**
     * Invoice tax number and title, read trimmed from their edit fields only when pay is pressed.
     */
    String shuihao,taitou;

    @BindView(R.id.order_type)
    RelativeLayout order_type;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.order_taitou)
    RelativeLayout order_taitou;
    @BindView(R.id.order_shuihao)
    RelativeLayout order_shuihao;
    @BindView(R.id.et_shuihao)
    EditText et_shuihao;
    @BindView(R.id.et_taitou)
    EditText et_taitou;
    /**
     * Invoice type from the picker: "" for index 0, "1" for index 1, "2" for index 2; it decides
     * which invoice fields are required and is sent with the order.
     */
    String type = "";

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        tvTitle.setText(getString(R.string.commitorder));
        uid = "" + SPUtils.get(this, null, "id", "");
        // options1Items must be filled before initOptionPicker passes it to setPicker, or the
        // picker would open empty.
        getOptionData();
        initOptionPicker();
        userPresenter = new UserPresenter(this);// 地址
        dingDanPresenter = new DingDanPresenter(this);// 订单
        presenter_2 = new SystemMessgeAPresenter(this);// 余额
        // The dialog is closed at the end of update(), which runs for every presenter result.
        showProgressDialog("获取地址中,请稍后", true);
        userPresenter.queryAddress(IsUtilUid.sId(), uid);
        yeBean = new MoneyShengyuBean();
        list = (ArrayList<GouWuCheBean>) getIntent().getSerializableExtra("list");
        moneys = getIntent().getStringExtra("money");
        setGoodsInfo(list);
        txt_zongji_money.setText("¥" + moneys);
        // zongMoney stays fixed as the base for every points deduction; only txt_zongji_money
        // changes afterwards.
        zongMoney = Double.parseDouble(moneys);

        // Both filters route to endtReceiver, so a GOUWUINEXIT broadcast or a "chaingLogin"
        // broadcast finishes this screen.
        IntentFilter filter1 = new IntentFilter(GoPayActivity.GOUWUINEXIT);
        registerReceiver(endtReceiver, filter1);
        //注册广播
        IntentFilter intentFilter = new IntentFilter("chaingLogin");
        //动态注册广播
        registerReceiver(endtReceiver, intentFilter);
    }

    /**
     * Ignores the intent contents and closes the screen on any broadcast it was registered for.
     */
    BroadcastReceiver endtReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One unregisterReceiver call removes every filter registered for endtReceiver, which
        // covers both registrations made in onCreate.
        unregisterReceiver(endtReceiver);
    }

    /**
     * The three buffers collect per-line ids, counts and psku ids, each value followed by a comma;
     * the pay handler strips the trailing comma, so ids 5 and 7 give "5,7," and then "5,7".
     */
    StringBuffer sb = new StringBuffer();// id
    StringBuffer sb01 = new StringBuffer();// count
    StringBuffer sb02 = new StringBuffer();// guige

    private void setGoodsInfo(ArrayList<GouWuCheBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getId() + ",");
                sb01.append(list.get(i).getCount() + ",");
                sb02.append(list.get(i).getPsku_id() + ",");
                // Inflated without a parent, so the row's layout comes from the LayoutParams
                // passed to addView below.
                View viewStore = LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.include_goodsitem, null);
                TextView txt_goodname = (TextView) viewStore
                        .findViewById(R.id.txt_goodname);
                TextView txt_good_price = (TextView) viewStore
                        .findViewById(R.id.txt_good_price);
                TextView txt_good_num = (TextView) viewStore
                        .findViewById(R.id.txt_good_num);
                txt_goodname.setText(list.get(i).getName());
                // getCount only serves as a zero check: a zero shows "*0", otherwise getCounts is
                // displayed.
                txt_good_num.setText(list.get(i).getCount() == 0 ? "*" + 0
                        : "*" + (list.get(i).getCounts()));
                // The price string is divided by 100 before formatting, so a stored "1250" is
                // shown via zhuanhua(12.5); a null price shows ¥0.00.
                txt_good_price.setText(list.get(i).getPrice() == null ? "¥0.00"
                        : "¥" + MyGongJv.zhuanhua(Double.parseDouble(list.get(i).getPrice()) / 100));
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A one-pixel top margin separates consecutive goods rows.
                layoutparams.topMargin = 1;
                goods_container.addView(viewStore, layoutparams);
            }

        }
    }

    /**
     * Stays empty until a default or picked address sets it, and while empty it blocks submission.
     */
    String adressId = "";

    @Override
    @OnClick({R.id.back, R.id.choose_address, R.id.quzhifu, R.id.order_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.order_type:// 发票抬头
                pvOptions.show();
                break;
            case R.id.quzhifu:// 立即支付
                // An empty id buffer means no cart lines were received; the pay button then shows
                // the add-address alert instead of submitting.
                if (!sb.toString().equals("")) {
                    if (sb.length()>0) {
                        gwcId = sb.substring(0, sb.length() - 1);
                        if (adressId.equals("")) {
                            ByAlert.alert("请添加收货地址");
                        } else {
                            // count and guige are trimmed the same way and stored in fields; the
                            // order requests below send gwcId rather than these.
                            count = sb01.substring(0, sb01.length() - 1);
                            guige = sb02.substring(0, sb02.length() - 1);
                            taitou = et_taitou.getText().toString().trim();
                            shuihao = et_shuihao.getText().toString().trim();
                            // Invoice rules: type "1" needs a title, type "2" needs a title and a
                            // tax number, and type "" needs neither; any missing field returns
                            // before a request is sent.
                            if (type.equals("1")) {
                                if (taitou.equals("")) {
                                    ByAlert.alert("请输入发票抬头");
                                    return;
                                }
                            } else if (type.equals("2")) {
                                if (taitou.equals("")) {
                                    ByAlert.alert("请输入发票抬头");
                                    return;
                                }
                                if (shuihao.equals("")) {
                                    ByAlert.alert("请输入发票税号");
                                    return;
                                }
                            }
                            // Drops the leading ¥ to recover the displayed total after any points
                            // deduction; a value of zero or less takes the confirmation-dialog
                            // path.
                            String moneyss = txt_zongji_money.getText().toString().substring(1, txt_zongji_money.getText().toString().length());
                            if (Double.parseDouble(moneyss) <= 0) {
                                uiAlertView = new UIAlertView(CommitOrderActivity.this,
                                        "是否消耗积分", "免额支付", "确定", "取消");
                                uiAlertView.show();
                                uiAlertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                                    @Override
                                    public void doLeft() {
                                        showProgressDialog("正在支付,请稍后", true);
                                        // Its result arrives in update as chuangjian_two_success,
                                        // which only closes the screen, or as chuangjian_two_fail.
                                        dingDanPresenter.generateOrderTwo(IsUtilUid.sId(), uid, gwcId,
                                                adressId + "", "0", "", order_num.getText().toString(), type, taitou, shuihao);
                                        uiAlertView.dismiss();
                                    }

                                    @Override
                                    public void doRight() {
                                        uiAlertView.dismiss();
                                    }
                                });

                            } else {
                                showProgressDialog("提交订单中,请稍后", true);
                                // The points count is sent as the raw order_num text; the result
                                // arrives in update as chuangjian_success or chuangjian_fail.
                                dingDanPresenter.generateOrder(IsUtilUid.sId(), uid, gwcId,
                                        adressId + "", "0", "", order_num.getText().toString(), type, taitou, shuihao);
                            }
                        }
                    }

                } else {
                    ByAlert.alert("请添加收货地址");
                }
                break;
            case R.id.choose_address:// 选择地址
                // Request code 1 matches case 1 in onActivityResult, which fills the address
                // fields from the returned extras.
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
                break;
        }
    }

    String gwcId = "";
    String count = "";
    String guige = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Data is only read on RESULT_OK, so a cancelled picker leaves the current address
                // and adressId untouched.
                if (resultCode == RESULT_OK) {
                    data.getStringExtra("data_return");
                    address_people.setText("收货人:" + data.getStringExtra("name"));
                    // Overwrites any default address id, so the picked address is the one sent
                    // with the order.
                    adressId = data.getStringExtra("id");
                    address_phone.setText(data.getStringExtra("phone"));
                    address_detail.setText("收货地址:" + data.getStringExtra("addaress"));
                }
                break;
            default:
        }
    }

    UserPresenter userPresenter;
    double zongMoney;

    @Override
    public void update(Observable observable, Object data) {
        // When handlerError yields null, no event is dispatched, but the progress dialog below is
        // still closed.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // A non-empty list only shows that addresses exist; the displayed address comes from
            // the follow-up getMoRenAddress result handled next.
            if (entity.getEventType() == UserPresenter.query_address_success) {
                List<MyAddressBean> list = (List<MyAddressBean>) entity.getData();
                if (list != null) {
                    if (list.size() > 0) {
                        userPresenter.getMoRenAddress(IsUtilUid.sId(), uid);
                    } else {
                        ByAlert.alert("没有默认收货地址，建议去添加");
                    }
                } else {
                    ByAlert.alert("没有默认收货地址，建议去添加");
                }
            }
            if (entity.getEventType() == UserPresenter.moren_address_success) {
                bean = (MyAddressBean) entity.getData();
                address_people.setText("收货人:" + bean.getContactname());
                adressId = bean.getId() + "";
                address_phone.setText(bean.getMobile());
                // Province, city, area and detail are joined without separators.
                address_detail.setText("收货地址:" + bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailinfo());
            }
            if (entity.getEventType() == UserPresenter.moren_address_fail) {
                ByAlert.alert(entity.getData());
            }
            // The created order is handed to GoPayActivity with its create_time as "time" and type
            // "one"; then GOUWUSHUXIN is broadcast and this screen finishes.
            if (entity.getEventType() == DingDanPresenter.chuangjian_success) {
                GoPayBean beanss = (GoPayBean) entity.getData();
                Intent intent = new Intent(CommitOrderActivity.this, GoPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", beanss);
                intent.putExtra("time", beanss.getCreate_time());
                intent.putExtra("type", "one");
                intent.putExtras(bundle);
                startActivity(intent);
                Intent intent11 = new Intent(GOUWUSHUXIN);
                sendBroadcast(intent11);
                finish();
            }
            if (entity.getEventType() == DingDanPresenter.chuangjian_fail) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == DingDanPresenter.chuangjian_two_success) {
                finish();
            }
            if (entity.getEventType() == DingDanPresenter.chuangjian_two_fail) {
                ByAlert.alert(entity.getData());
            }
            // The balance result supplies score and score_rate and wires up the points controls.
            if (entity.getEventType() == SystemMessgeAPresenter.Yue_success) {
                yeBean = (MoneyShengyuBean) entity.getData();
                jifen(yeBean);
            }
            if (entity.getEventType() == SystemMessgeAPresenter.Yue_fail) {
                ByAlert.alert(entity.getData());
            }
        }
        // Runs after every result, including unhandled event types, so any open progress dialog
        // closes; exceptions thrown while closing are swallowed.
        try {
            closeProgressDialog();
        }catch (Exception e){

        }
    }

    /**
     * score is the points balance and score_rate the per-point amount, both kept as strings from
     * the balance bean and parsed on each use.
     */
    String score, score_rate;
    private UIAlertView uiAlertView;

    /**
     * Shows the balance, then binds the plus and minus buttons and the text watcher; it runs each
     * time a balance result arrives.
     */
    private void jifen(MoneyShengyuBean bean) {
        score = bean.getScore();
        score_rate = bean.getScore_rate();
        order_jifen.setText(score);

        order_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // When the per-point amount exceeds the whole order total, points are refused
                    // outright.
                    if (Double.parseDouble(score_rate) > zongMoney) {
                        ByAlert.alert("价格太少,积分不能使用");
                    } else {
                        int c = 0;
                        if (!order_num.getText().toString().equals("")) {
                            c = Integer.parseInt(order_num.getText().toString());
                        }
                        // Plus only acts while the count is below the balance and the total
                        // computed for c points is still above zero; otherwise the click does
                        // nothing.
                        if (c < Integer.parseInt(score)) {
                            if (MathUtil.sub(zongMoney,MathUtil.mul(c, Double.parseDouble(score_rate)))<=0){

                            }else {
                                // This setText fires the watcher synchronously, which recomputes
                                // the total for c + 1 before the next line sets it again.
                                order_num.setText((c + 1) + "");
                                txt_zongji_money.setText("¥" + MathUtil.sub(zongMoney,MathUtil.mul(c + 1, Double.parseDouble(score_rate))));
                                // If the amount computed for c - 1 points is negative, the field
                                // resets to zero points with the full total; otherwise a "0" in
                                // the field shows zongMoney directly.
                                if (MathUtil.sub(zongMoney,MathUtil.mul(c - 1, Double.parseDouble(score_rate))) < 0) {
                                    order_num.setText("0");
                                    txt_zongji_money.setText("¥" + zongMoney);
                                } else {
                                    if (order_num.getText().toString().equals("0")) {
                                        txt_zongji_money.setText("¥" + zongMoney);
                                    }
                                }
                            }
                        }
                    }
                }catch (NumberFormatException e){
                    // A non-numeric field or rate resets the field to zero points and restores the
                    // undiscounted total.
                    order_num.setText("0");
                    txt_zongji_money.setText("¥" + zongMoney);

                }
            }
        });

        order_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    int c = 0;
                    if (!order_num.getText().toString().equals("")) {
                        c = Integer.parseInt(order_num.getText().toString());
                    }
                    // Minus does nothing at zero, so this button never drives the count negative.
                    if (c > 0) {
                        order_num.setText((c - 1) + "");
                        txt_zongji_money.setText("¥" + MathUtil.sub(zongMoney,MathUtil.mul(c - 1, Double.parseDouble(score_rate))));
                        // Reaching zero shows zongMoney itself rather than the computed
                        // difference.
                        if (order_num.getText().toString().equals("0")) {
                            txt_zongji_money.setText("¥" + zongMoney);
                        }
                    }
                }catch (NumberFormatException e){
                    order_num.setText("0");
                    txt_zongji_money.setText("¥" + zongMoney);
                }
            }
        });
        order_num.addTextChangedListener(watcher);
    }

    /**
     * Only afterTextChanged acts; the other two callbacks just log the text.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i("onTextChanged", s.toString());

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            Log.i("beforeTextChanged", s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("afterTextChanged", s.toString());
            // An empty field leaves the total unchanged, so clearing it keeps the last discounted
            // total until a number is typed.
            if (!s.toString().equals("")) {
                int shuru = 0;
                if (!s.toString().equals("")) {
                    try {
                        shuru = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        // More digits than an int holds is more than any balance.
                        shuru = Integer.MAX_VALUE;
                    }
                }

                // Over-balance input resets the field to "0", which re-enters this watcher and
                // restores the full total; for example, balance "30" and input "45" give 0 and the
                // alert.
                if (shuru > Integer.parseInt(score)) {
                    order_num.setText("0");
                    ByAlert.alert("没有这么多积分");
                } else {
                    if (order_num.getText().toString().equals("0")) {
                        txt_zongji_money.setText("¥" + zongMoney);
                    }
                    try {
                        // When the points would push the total below zero, the field resets to 0,
                        // the alert shows the cap as MathUtil.div(zongMoney, rate, 2), and return
                        // skips the total update.
                        if (MathUtil.sub(zongMoney,MathUtil.mul(shuru, Double.parseDouble(score_rate))) < 0) {
                            order_num.setText("0");
                            ByAlert.alert("该订单最多能使用" + MathUtil.div(zongMoney,Double.parseDouble(score_rate),2) + "积分");
                            return;
                        }
                    }catch (Exception e){
                        order_num.setText("0");
                    }
                    txt_zongji_money.setText("¥" + MathUtil.sub(zongMoney,MathUtil.mul(shuru, Double.parseDouble(score_rate))));

                }
            }
        }

    };

    @Override
    protected void onInit() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested on every start, including the return from the address list, so jifen runs
        // again with fresh balance values.
        presenter_2.onMoney(IsUtilUid.isUid());// 获取余额
    }

    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();

    /**
     * Builds the invoice-type picker; the selected index maps to type and controls which invoice
     * rows are visible.
     */
    private void initOptionPicker() {//条件选择器初始化
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1);
                tv_type.setText(tx);
                // xianshi hides both rows first, so switching from index 2 to index 1 also hides
                // the tax number row.
                if (options1 == 0) {
                    type = "";
                    xianshi();
                } else if (options1 == 1) {
                    type = "1";
                    xianshi();
                    order_taitou.setVisibility(View.VISIBLE);
                } else if (options1 == 2) {
                    type = "2";
                    xianshi();
                    order_taitou.setVisibility(View.VISIBLE);
                    order_shuihao.setVisibility(View.VISIBLE);
                }

            }
        }).setTitleText("发票抬头类型").setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0x66000000) //设置external布局的背景
                .build();

        // Uses the list filled by getOptionData, whose order defines the index-to-type mapping.
        pvOptions.setPicker(options1Items);
    }

    private void getOptionData() {

        // Index 0, 1 and 2 map to type "", "1" and "2" in onOptionsSelect, so this order must
        // match that mapping.
        options1Items.add("无");
        options1Items.add("个人");
        options1Items.add("企业");
    }

    /**
     * Hides both invoice rows; callers then re-show only the rows their type needs.
     */
    private void xianshi() {
        order_taitou.setVisibility(View.GONE);
        order_shuihao.setVisibility(View.GONE);
    }
}
