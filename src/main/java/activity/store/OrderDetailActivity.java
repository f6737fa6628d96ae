/*
 * Loads one order by its "order_code" extra and fills the screen from the reply. The reply gives
 * one inflated row per item, a goods subtotal summed on the client, the paid total with any points
 * deduction, the invoice rows and a status label. The request in onCreate uses uid and sid read
 * from stored preferences, and update, as the Observer, renders the reply. The bill_bukai button,
 * shown only for finished orders without an invoice, opens a dialog that can dial the number
 * stored under "tel".
 */
package activity.store;

import util.utls.Const;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.OrderDetailBean;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import presenter.DingDanPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.MyGongJv;
import util.utls.SPUtils;
import util.utls.UIAlertView;
import util.utls.XImageLoader;
import util.volley.ResultEntity;

public class OrderDetailActivity extends BaseActivity implements Observer {
    ImageView back;
    TextView tvTitle;
    TextView zongji;
    String orderNo;
    DingDanPresenter dingDanPresenter;
    LinearLayout container, bill_layout, bill_shuihao_layout;
    TextView order_detail_order_code, txt_order_detail_goodstotal_price, txt_order_detail_order_status, txt_order_detail_total_price, txt_order_detail_yunfei, bill_title, bill_shuihao, bill_bukai;

    String uid, tel, sid;
    private UIAlertView uiAlertView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        tvTitle.setText(getString(R.string.orderdetail));
        orderNo = getIntent().getStringExtra("order_code");
        // tel is read as a String, while sid and uid are turned into strings by concatenation.
        tel = (String) SPUtils.get(this, null, "tel", "");
        sid=SPUtils.get(this,null,"s_id","")+"";
        dingDanPresenter = new DingDanPresenter(this);
        uid = SPUtils.get(this, null, "id", "") + "";
        dingDanPresenter.orderDetail(uid, orderNo,sid);
    }


    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.bill_bukai:
                uiAlertView = new UIAlertView(this, "温馨提示！", "是否拨打客服电话？", "是", "取消");
                uiAlertView.show();
                // doLeft belongs to the confirming button, the first of the two labels passed
                // above, and doRight only closes the dialog.
                uiAlertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        // ACTION_CALL needs the CALL_PHONE permission. Without it startActivity
                        // throws SecurityException, which is only printed here, and the dialog
                        // stays open.
                        try {
                            if (tel != null) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:" + tel));
                                startActivity(intent);
                                uiAlertView.dismiss();
                            } else {
                                ByAlert.alert("暂未获取到客服信息");
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void doRight() {
                        uiAlertView.dismiss();
                    }
                });


                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (null != entity) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == DingDanPresenter.daingdan_xiangqing_success) {
                OrderDetailBean orderDetailBean = (OrderDetailBean) entity.getData();
                if (orderDetailBean != null) {
                    double totalGoodsPrice = 0;
                    // Each reply appends one row per item to container and builds the subtotal in
                    // the same loop. For example, items priced "1999" and "500" with counts "2"
                    // and "1" give about 19.99*2 + 5.0 = 44.98; the raw double is concatenated, so
                    // extra decimal digits can appear. Prices and counts must parse as numbers, or
                    // the loop throws.
                    for (int i = 0; i < orderDetailBean.getItems().size(); i++) {
                        // prices are delivered in cents
                        double price = Double.parseDouble(orderDetailBean.getItems().get(i).getPrice()) / 100;
                        View view = LayoutInflater.from(this).inflate(R.layout.item_orderdetail, null);
                        ImageView iv_adapter_list_pic = (ImageView) view.findViewById(R.id.iv_adapter_list_pic);
                        TextView tv_intro = (TextView) view.findViewById(R.id.tv_intro);
                        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);

                        tv_intro.setText(orderDetailBean.getItems().get(i).getName());
                        tv_price.setText("¥" + price);

                        // Each row counts its price times its count.
                        totalGoodsPrice += price * Integer.parseInt(orderDetailBean.getItems().get(i).getCount());
                        XImageLoader.load(Const.URL + "picture/index?id=" + orderDetailBean.getItems().get(i).getImg(), iv_adapter_list_pic);
                        tv_num.setText(orderDetailBean.getItems().get(i).getCount());
                        container.addView(view);
                    }
                    order_detail_order_code.setText(orderDetailBean.getOrder_code());
                    txt_order_detail_goodstotal_price.setText("¥" + totalGoodsPrice + "");
                    // When points were used, the total shown is price minus score_pay, both in
                    // cents. For example, price "10000" and score_pay "500" give 100.0 - 5.0 =
                    // 95.0 before MyGongJv.zhuanhua formats it. Otherwise the full price is shown
                    // and zongji keeps its layout text.
                    if (!orderDetailBean.getScore().equals("0")) {
                        zongji.setText("使用" + orderDetailBean.getScore() + "积分    抵扣" + MyGongJv.zhuanhua(Double.parseDouble(orderDetailBean.getScore_pay()) / 100) + "元");
                        txt_order_detail_total_price.setText("¥" + MyGongJv.zhuanhua(Double.parseDouble(orderDetailBean.getPrice()) / 100 - Double.parseDouble(orderDetailBean.getScore_pay()) / 100));
                    } else {
                        txt_order_detail_total_price.setText("¥" + MyGongJv.zhuanhua(Double.parseDouble(orderDetailBean.getPrice()) / 100));
                    }
                    // bill_type "0" hides the invoice block, "1" shows it without the bill_shuihao
                    // row, and "2" shows both. Any other value leaves the layout's visibility as
                    // it is.
                    if(orderDetailBean.getBill_type().equals("0")){
                        bill_layout.setVisibility(View.GONE);
                    }else if(orderDetailBean.getBill_type().equals("1")){
                        bill_layout.setVisibility(View.VISIBLE);
                        bill_shuihao_layout.setVisibility(View.GONE);
                    }else if(orderDetailBean.getBill_type().equals("2")){
                        bill_layout.setVisibility(View.VISIBLE);
                        bill_shuihao_layout.setVisibility(View.VISIBLE);
                    }
                    bill_title.setText(orderDetailBean.getBill_title());
                    bill_shuihao.setText(orderDetailBean.getBill_code());

                    // query_status must be numeric, or parseInt throws. Statuses other than 1, 2,
                    // 3, 4, 7 and 8 leave the status text unchanged.
                    int status = Integer.parseInt(orderDetailBean.getQuery_status());
                    if (status == 1) {
                        txt_order_detail_order_status.setText("待付款");

                    } else if (status == 2) {
                        txt_order_detail_order_status.setText("待发货");
                    } else if (status == 3) {
                        txt_order_detail_order_status.setText("待收货");
                    } else if (status == 4||status==7) {
                        txt_order_detail_order_status.setText("已完成");
                        // bill_bukai appears only for finished orders, status 4 or 7, that have
                        // bill_type "0".
                        if(orderDetailBean.getBill_type().equals("0")){
                            bill_bukai.setVisibility(View.VISIBLE);
                    }
                    } else if (status == 8) {
                        txt_order_detail_order_status.setText("已关闭");
                    }
                }
            } else if (entity.getEventType() == DingDanPresenter.daingdan_xiangqing_fail) {
                ByAlert.alert("获取订单失败");
            }

        }
    }
}
