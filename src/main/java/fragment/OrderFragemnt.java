/*
 * Shows the repair shop's single current repair order and lets the user quote a price for it, mark
 * it finished, open its location on a map or dial the customer. Requests go out through
 * SysTemPresenter.onRepair(uid, "7") at startup, on pull-to-refresh, on each onStart and on three
 * broadcasts. The results come back through the Observer callback update, which fills the views
 * and stores bean and status. onClick later reads bean and status to choose which screen to open.
 * A Baidu LocationClient is also started to record one device position in dblat and dblng.
 */
package fragment;

import util.utls.Const;
import activity.order.ActivityChangeThePrice;
import activity.order.MapActivity;
import activity.order.WeiXiuOkActivity;
import activity.personal.ImageVieMaxActivyt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;
import base.MyApplcation;

import bean.order_bean.RepairBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.utls.TimeFormat;
import util.utls.UIAlertView;
import util.utls.XImageLoader;
import util.volley.ResultEntity;

/**
 * Implements Observer so that results from the presenter created with this fragment arrive in
 * update(), including results of requests started by receivers and click handlers.
 */
public class OrderFragemnt extends BaseFragment implements Observer {

    /**
     * Assigned in onMyActivityCreated. Every request in this file, and the Repair_success and
     * Wancheng_success event types compared in update, go through this instance.
     */
    SysTemPresenter presenter_2;
    PtrFrameLayout commend_anchor_ptr;
    private UIAlertView uiAlertView;
    private Button btnOrder;
    private Button btnOrdert;
    private Button btnOrders;
    private TextView tvaddressphone;
    private TextView tvMatter;
    private TextView tvOrderData,tvaddress;
    private TextView tvAddreXiangXi;
    /**
     * Replaced by each Repair_success result. Until the first result arrives, it is the empty
     * RepairBean made in onMyActivityCreated, so onClick would read empty id, mobile and
     * coordinates.
     */
    RepairBean bean;
    String uid;
    LinearLayout img0,one,lintou;
    RelativeLayout reyoutMap,twowo;
    /**
     * Copied from the order's repair status in update and read by onClick. It stays null until a
     * result with a non-empty status arrives, and onClick then only hides the order panel.
     */
    String status;
    //自定义广播登录成功
    BroadcastReceiver loginReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the stored user id again before requesting, because the login that sent this
            // broadcast can change it.
            uid= (String) SPUtils.get(MyApplcation.ctx,null,"id","");
            presenter_2.onRepair(uid,"7");

        }
    };
    /**
     * Registered for both the "weixiu" and "EXITCHANGE" actions. It reloads the order with
     * whatever uid is already held.
     */
    BroadcastReceiver shuaxinReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            presenter_2.onRepair(uid,"7");
        }
    };

    @Override
    public int initView() {
        return R.layout.fragment_order;
    }

    @Override
    public void onMyActivityCreated() {
        // The uid must be read before the first onRepair call below, and the presenter must exist
        // before any request.
        uid= (String) SPUtils.get(MyApplcation.ctx,null,"id","");
        InitLocation();//定位
        presenter_2=new SysTemPresenter(this);
        bean=new RepairBean();
        presenter_2.onRepair(uid,"7");

        Log.d("werwerwerwe", IsUtilUid.isReparl());

        // Both pull directions send the same request, since only one order is shown and there is
        // no paging.
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                presenter_2.onRepair(uid,"7");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter_2.onRepair(uid,"7");
            }
        });
        // autoRefresh also fires onRefreshBegin, so a second onRepair request follows the one sent
        // above.
        commend_anchor_ptr.autoRefresh();//自动刷新
        IntentFilter myintentfilter=new IntentFilter("weixiu");
        // Receivers are registered on the host activity, not the fragment, so onDestroy must
        // unregister them there. One unregisterReceiver call removes both filters of
        // shuaxinReceiver.
        getActivity().registerReceiver(shuaxinReceiver, myintentfilter);
        IntentFilter myintentfilter2=new IntentFilter("EXITCHANGE");
        getActivity().registerReceiver(shuaxinReceiver, myintentfilter2);
//  注册广播登录成功
        IntentFilter myintent=new IntentFilter("chaingLogin");
        getActivity().registerReceiver(loginReceiver, myintent);




    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(shuaxinReceiver);
        getActivity().unregisterReceiver(loginReceiver);

    }

    /**
     * Reloads the order each time the fragment becomes visible again, so changes made in the quote
     * or completion screens show up.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter_2.onRepair(uid,"7");
    }

    @Override
    public void onClick(View v) {
        // The branch is chosen by the status saved from the last Repair_success. For example,
        // status "2" opens ActivityChangeThePrice with the order id, "3" only relabels the button,
        // and "5" also shows a waiting alert.
        switch (v.getId()){
            case R.id.btnOrder:
                if (status !=null&&!status.isEmpty()){
                    if (status.equals("1")) {
                        btnOrder.setText("报价");
                        Intent intent = new Intent(getActivity(), ActivityChangeThePrice.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("url", "重报价");
                        startActivity(intent);
                    }else if (status.equals("2")){
                        btnOrder.setText("重报价");
                        Intent intent = new Intent(getActivity(), ActivityChangeThePrice.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("url", "重报价");
                        startActivity(intent);
                    }else if (status.equals("3")){
                        btnOrder.setText("等待司机支付");
                    }else if (status.equals("4")){
                        btnOrder.setText("维修完成");
                        Intent intent =new Intent(getActivity(), WeiXiuOkActivity.class);
                        intent.putExtra("title","维修");
                        intent.putExtra("url","维修完成");
                        startActivity(intent);
                    }else if (status.equals("5")){
                        btnOrder.setText("待司机确认完成");
                        ByAlert.alert("等待司机确认");

                    }
                }else {
                    // No status means no current order, so the detail panel is hidden.
                    one.setVisibility(View.GONE);
                }



                break;
            case R.id.reyoutMap:
                //进入地图的方法
                Intent intent =new Intent(getActivity(), MapActivity.class);
                intent.putExtra("mobile",bean.getMobile());//电话
                intent.putExtra("addres",bean.getAddress());//地址
                intent.putExtra("lat",bean.getLat());//纬度
                intent.putExtra("lng",bean.getLng());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private LocationClient locClient;
    double dblat, dblng;

    /**
     * Stops location updates while the fragment is not visible.
     */
    @Override
    public void onStop() {
        locClient.stop();
        super.onStop();
    }

    private void InitLocation() {
        locClient = new LocationClient(getActivity());
        locClient.registerLocationListener(new MyLocationListener());

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all");
        // Requests a fix every 1000 ms with GPS on and bd09ll coordinates. MyLocationListener
        // stops the client on the first fix, so each start yields one position.
        option.setScanSpan(1000);
        locClient.setLocOption(option);
        locClient.start();
    }

    /**
     * Keeps the latest fix in dblat and dblng, and stops the client right after receiving it.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("jindu", location.getLatitude() + "唯独" + location.getLongitude());
            locClient.stop();
            dblng = location.getLongitude();
            dblat = location.getLatitude();

        }

    }

    //单个订单

    @Override
    public void update(Observable observable, Object data) {
        // Ends the pull indicator for any result, the empty order and errors included.
        commend_anchor_ptr.refreshComplete();
        // Only a non-null result from handlerError is processed. The pull indicator has already
        // been closed above either way.
        ResultEntity result = handlerError(data);
        if (result != null) {
            IsUtilUid.tianjia(result);
            if (result.getEventType() == presenter_2.Repair_success) {
                bean = (RepairBean) result.getData();
                // A null or empty repair status means there is no order to show, and the else
                // branch at the end switches to the lintou layout.
                if (bean.getRepair_status() != null && !bean.getRepair_status().isEmpty()) {
                    lintou.setVisibility(View.GONE);
                    twowo.setVisibility(View.VISIBLE);
                    btnOrder.setVisibility(View.VISIBLE);
                    // Only status 4 (below) and an accepted completion show btnOrders and btnOrdert.
                    btnOrders.setVisibility(View.GONE);
                    btnOrdert.setVisibility(View.GONE);
                    one.setVisibility(View.VISIBLE);
                    //图片的加载
                    String str = bean.getImages();
                    List<String> arrdto = new ArrayList<>();
                    // Image ids are joined by commas. For example, "12,,15" gives "12", "" and
                    // "15": two thumbnails are added, and the blank entry hides img0 only until
                    // "15" shows it again. A trailing comma adds no entry, because String.split
                    // drops trailing empty strings, but "" alone gives one blank entry and leaves
                    // img0 hidden.
                    String[] arrayStr = str.split(",");// 按逗号拆分图片id
                    List<String> lists = Arrays.asList(arrayStr);
                    String[] storeStr = lists.toArray(new String[lists.size()]);
                    // Clears the thumbnails from the previous refresh so that repeated loads do
                    // not stack duplicates.
                    img0.removeAllViews();
                    for (final String s : arrayStr) {
                        System.out.println(s);
                        if (s != null && !s.equals("")) {
                            if (storeStr.length <= 0) {
                                img0.setVisibility(View.GONE);
                            } else if (storeStr.length >= 1) {
                                img0.setVisibility(View.VISIBLE);
                                View v = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.layout_items, null);
                                ImageView img1 = (ImageView) v.findViewById(R.id.img1);
                                // Each thumbnail is fetched from Const.URL plus
                                // "picture/index?id=" and the image id.
                                XImageLoader.load(Const.URL + "picture/index?id=" + s, img1);
                                //设置view的外边距
                                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Margins are in pixels, because MarginLayoutParams takes raw
                                // pixel values.
                                layoutParams.setMargins(5, 5, 5, 5);
                                //设置图片的点击事件
                                img1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(),ImageVieMaxActivyt.class);
                                        // Uses the captured id s, so each thumbnail opens its own
                                        // image full-size.
                                        intent.putExtra("id", s);
                                        startActivity(intent);
                                    }
                                });
                                img0.addView(v, layoutParams);
                            }
                        } else {
                            img0.setVisibility(View.GONE);
                        }
                    }


                    // Joins the repair name and vehicle name with no separator.
                    tvMatter.setText(bean.getRepair_name()+ bean.getVehicle_name());
                    tvaddress.setText(bean.getDetail());
                    tvOrderData.setText(TimeFormat.DateFormat(bean.getCreate_time()));
                    tvAddreXiangXi.setText(bean.getAddress());
                    tvaddressphone.setText(bean.getMobile());
                    // Reads the bean field when clicked, so it dials the order loaded most
                    // recently, not the order present when the listener was set.
                    tvaddressphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //进入打电话的action
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:"+bean.getMobile()));
                            startActivity(intent);
                        }
                    });

                    // Saves the status for onClick. Status "4" swaps btnOrder for btnOrders, which
                    // asks for confirmation before reporting completion. Statuses "1", "2", "3",
                    // "5" and "6" only relabel btnOrder.
                    status=bean.getRepair_status();
                    if (status.equals("1")) {
                        btnOrder.setText("报价");
                    }else if (status.equals("2")){
                        btnOrder.setText("重报价");
                    }else if (status.equals("4")){
                        btnOrders.setVisibility(View.VISIBLE);
                        btnOrder.setVisibility(View.GONE);
                        btnOrders.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uiAlertView = new UIAlertView(getActivity(), "温馨提示！", "待司机确认维修完成后,维修款将进入您的余额。如果司机忘记确认,一小时后也可到账", "是",
                                        "取消");
                                uiAlertView.show();
                                //点击确定
                                uiAlertView
                                        .setClicklistener(new UIAlertView.ClickListenerInterface() {
                                            @Override
                                            public void doLeft() {
                                                // "是" is the left button, so confirming sends the
                                                // completion request with uid, the order id and "7".
                                                // Its reply comes back to update as
                                                // Wancheng_success.
                                                presenter_2.onWieXiuWancheng(uid,bean.getId(),"7");
                                                uiAlertView.dismiss();

                                            }

                                            @Override
                                            public void doRight() {
                                                uiAlertView.dismiss();
                                            }
                                        });
                            }
                        });
                    }else if (status.equals("3")) {
                        btnOrder.setText("等待司机支付");
                    }else if (status.equals("6")){
                        btnOrder.setText("维修完成");
                    }else if (status.equals("5")){
                        btnOrder.setText("待司机确认完成");
                    }

                    // Any exception from closing the progress dialog is ignored, so the order
                    // still shows if no dialog is open.
                    try {
                        closeProgressDialog();
                    } catch (Exception e) {
                    }

                } else {
                    // No current order: show the placeholder layout and hide every action button.
                    one.setVisibility(View.GONE);
                    lintou.setVisibility(View.VISIBLE);
                    twowo.setVisibility(View.GONE);
                    btnOrder.setVisibility(View.GONE);
                    btnOrdert.setVisibility(View.GONE);
                    btnOrders.setVisibility(View.GONE);


                }

            } else if (result.getEventType() == presenter_2.Wancheng_success) {
                // Shows the returned data as an alert and switches to btnOrdert. It stays visible
                // until the next Repair_success hides it again.
                ByAlert.alert(result.getData() + "");
                btnOrdert.setVisibility(View.VISIBLE);
                btnOrders.setVisibility(View.GONE);
                btnOrder.setVisibility(View.GONE);
            }
        }
    }

}
