/*
 * Shows a paged list fetched with the device's coordinates, and falls back to a prompt for adding
 * skills when the user has none. Setup reads the stored user id, asks for runtime permissions,
 * starts location, sends the skills request and triggers a pull-down refresh; both presenters
 * report back through update. Each accepted location fix stores the coordinates, builds a fresh
 * list and adapter and asks for page 1, while pull-down, pull-up and two broadcasts ask again once
 * a fix exists. pageNum is the shared page cursor: every path but pull-up resets it to 1, and
 * update clears the list only for page 1.
 */
package fragment;

import activity.MainOneActivity;
import activity.personal.ActivityRepair;

import adapter.order_adapter.OrdersAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;
import base.MyApplcation;

import bean.LuntanForumItemBean;
import bean.order_bean.WeixiuKeJieBen;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;
import presenter.UserPresenter;

import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.OrderBtnSed;
import util.utls.SPUtils;
import util.volley.ResultEntity;

/**
 * update receives the results of both presenters; the OrderBtnSed callbacks reach this fragment
 * through the this reference handed to each new adapter in the location listener.
 */
public class OrdersFragemnt extends BaseFragment implements Observer, OrderBtnSed {

    // 权限请求码
    private static final int BAIDU_READ_PHONE_STATE = 100;

    private RelativeLayout reyoutMap;
    /**
     * Created once in setup and stopped in onStop; only InitLocation calls start, so after onStop
     * fixes resume only on a pull-down refresh or a new setup.
     */
    private LocationClient locClient;
    UserPresenter userPresenter;
    private ListView listview;
    /**
     * Both presenters report to this fragment; presenterJineng only sends the skills request and
     * presenterWeixiu only sends list pages, and update tells their results apart by event type.
     */
    SysTemPresenter presenterJineng;
    SysTemPresenter presenterWeixiu;
    LuntanForumItemBean bean;
    WeixiuKeJieBen ben;
    /**
     * Replaced together with listBean on every accepted fix; update notifies it after a non-empty
     * page.
     */
    private OrdersAdapter ordersAdapter;
    LinearLayout linJiNeng;
    PtrFrameLayout commend_anchor_ptr;
    /**
     * Example: two pull-ups move it from 1 to 3; a broadcast, a pull-down or an accepted fix puts
     * it back to 1, so the next result replaces the rows instead of appending.
     */
    int pageNum = 1;
    /**
     * Sent as the string "10" with every list request.
     */
    int pageSize = 10;
    /**
     * These stay 0 until the first location fix. The pull handlers, the receivers and the listener
     * skip the order query while dblat is not above 0.
     */
    double dblat, dblng;
    String versionNow;
    /**
     * Read from preferences key "id", "" when absent, at setup and on the login broadcast; sent
     * with every request.
     */
    String uid;
    /**
     * Shown only when page 1 of the list comes back empty.
     */
    LinearLayout didngdane;
    TextView tvGetjineng;
    Button btnsends;
    /**
     * Requested as a whole whenever any one of the five checks in isCameraPermission fails.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * update appends into this instance, which must be the one the current adapter holds; the
     * listener swaps both at once.
     */
    List<WeixiuKeJieBen.InfoBean> listBean = new ArrayList<>();

    @Override
    public int initView() {
        return R.layout.fragment_orders;
    }

    /**
     * The client must exist before InitLocation configures and starts it; the receivers registered
     * at the end are unregistered in onDestroy.
     */
    @Override
    public void onMyActivityCreated() {
        uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        locClient = new LocationClient(getActivity().getApplicationContext());
        locClient.registerLocationListener(new MyLocationListener());
        versionNow = MainOneActivity.getAppVersionName(getActivity());
        userPresenter = new UserPresenter(this);
        //运行时获取权限
        isCameraPermission(getActivity(), 1);
        // 定位初始化
        InitLocation();
        presenterJineng = new SysTemPresenter(this);
        presenterWeixiu = new SysTemPresenter(this);
        bean = new LuntanForumItemBean();
        // Closed at the end of update, whichever result arrives.
        showProgressDialog("数据加载中...", true);
        // Its result in update decides between showing the list and the add-skills prompt.
        presenterJineng.onGetJineng(uid);
        ben = new WeixiuKeJieBen();
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The next page uses the last fix's coordinates; update appends it since pageNum
                // is above 1.
                pageNum++;
                if (dblat > 0) {
                    presenterWeixiu.onWeixiuJie(uid, pageNum + "", pageSize + "", dblng + "", dblat + "", "1");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads from page 1: reapplies the options and restarts location. The next fix
                // sends its own query from the listener.
                pageNum = 1;
                InitLocation();
                if (dblat > 0) {
                    presenterWeixiu.onWeixiuJie(uid, pageNum + "", pageSize + "", dblng + "", dblat + "", "1");
                }
            }
        });
        // Starts a pull-down at once, which runs onRefreshBegin.
        commend_anchor_ptr.autoRefresh();
        // "weixiu" reloads page 1; "chaingLogin" rereads the stored user id and reloads.
        IntentFilter filter1 = new IntentFilter("weixiu");
        getActivity().registerReceiver(shuaxinReceiver, filter1);
        IntentFilter filter = new IntentFilter("chaingLogin");
        getActivity().registerReceiver(loginReceiver, filter);


    }

    /**
     * 运行时获取权限
     */
    public static boolean isCameraPermission(Activity context, int requestCode) {
        // Below API 23 returns true without checks. Otherwise, if any of the five is not granted,
        // asks for all of PERMISSIONS with the given code and returns false without waiting for
        // the answer; true means all five are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int aPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            int bPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            int cPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int dPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int ePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (aPermission != PackageManager.PERMISSION_GRANTED || bPermission != PackageManager.PERMISSION_GRANTED || cPermission != PackageManager.PERMISSION_GRANTED || dPermission != PackageManager.PERMISSION_GRANTED || ePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, PERMISSIONS, requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in setup; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(shuaxinReceiver);
        getActivity().unregisterReceiver(loginReceiver);

    }

    // 输出定位信息日志
    public static void phoneCall(String result) {
        Log.e("Activity中的定位信息:", result);
    }

    @Override
    public void onStop() {
        // Stops fix delivery while the fragment is stopped.
        locClient.stop(); // 关闭定位服务
        super.onStop();
    }

    /**
     * 权限回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                break;
        }
    }


    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new id is kept, so later pages and pulls send it as well.
            uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
            // Reloads from page 1. Before the first fix no query is sent: the fix sends its own.
            pageNum = 1;
            if (dblat > 0) {
                presenterWeixiu.onWeixiuJie(uid, pageNum + "", pageSize + "", dblng + "", dblat + "", "1");
            }
        }
    };

    BroadcastReceiver shuaxinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 with the list's page size, as a pull down does, once there is a fix.
            pageNum = 1;
            if (dblat > 0) {
                presenterWeixiu.onWeixiuJie(uid, pageNum + "", pageSize + "", dblng + "", dblat + "", "1");
            }
        }
    };


    @Override
    public void onBtnSend(View v) {

    }

    @Override
    public void onTvMap(View v) {

    }

    /**
     * Builds a new option set on every call and restarts the client with it, so a pull-down
     * reapplies the same configuration.
     */
    private void InitLocation() {
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locClientOption = new LocationClientOption();
        locClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，此处为高精度
        locClientOption.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型
        //bd09ll：百度经纬度坐标；
        locClientOption.setScanSpan(1);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        locClientOption.setIsNeedAddress(true);
        //可选，设置是否需要地址信息
        locClientOption.setOpenGps(true);
        //可选，设置是否使用gps
        locClientOption.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        locClientOption.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置描述信息
        locClientOption.setIsNeedLocationPoiList(true);
        //可选，设置是否需要POI信息
        locClientOption.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个SERVICE，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程
        locClientOption.SetIgnoreCacheException(false);
        //可选，设置是否收集CRASH信息
        locClientOption.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果
        locClient.setLocOption(locClientOption);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        locClient.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the same skills screen that update opens when the skills list is empty.
            case R.id.tvGetjineng:
                // 添加技能
                Intent intent = new Intent(getActivity(), ActivityRepair.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Called for every result of both presenters. The pull indicator ends first whatever came
     * back; when handlerError gives null, only the progress dialog is closed after that.
     */
    @Override
    public void update(Observable observable, Object data) {

        commend_anchor_ptr.refreshComplete();
        ResultEntity mResultEntity = handlerError(data);
        if (mResultEntity != null) {
            IsUtilUid.tianjia(mResultEntity);
            if (mResultEntity.getEventType() == presenterJineng.GetJineng_success) {
                bean = (LuntanForumItemBean) mResultEntity.getData();
                // No skills: hides the list and the pull frame, alerts, and opens the skills
                // screen; the list stays hidden until a non-empty page comes in.
                if (bean.getUser_skills().size() <= 0) {
                    linJiNeng.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    commend_anchor_ptr.setVisibility(View.GONE);
                    ByAlert.alert("您还未添加技能");
                    didngdane.setVisibility(View.GONE);
                    // 添加技能
                    Intent intent = new Intent(getActivity(), ActivityRepair.class);
                    startActivity(intent);
                } else {
                    linJiNeng.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    commend_anchor_ptr.setVisibility(View.VISIBLE);
                }
            } else if (mResultEntity.getEventType() == presenterWeixiu.WeiXiuKejie_success) {
                // Page 1 replaces, later pages append: 10 rows from page 1 plus 4 from page 2 give
                // 14.
                if (pageNum == 1) {
                    listBean.clear();
                }
                commend_anchor_ptr.refreshComplete();
                ben = (WeixiuKeJieBen) mResultEntity.getData();
                listBean.addAll(ben.getList());
                // The size counts every page loaded so far, so this branch means nothing at all is
                // loaded; only page 1 switches to the empty view.
                if (listBean.size() <= 0) {
                    if (pageNum == 1) {
                        linJiNeng.setVisibility(View.GONE);
                        listview.setVisibility(View.GONE);
                        didngdane.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        commend_anchor_ptr.setVisibility(View.GONE);
                        // Switches the host pager (the repair tab) to its second page.
                        DaoLuFragment.act.viewPager.setCurrentItem(1);
                    }
                } else {
                    // Non-empty: refreshes the rows and hides both the empty view and the skills
                    // prompt.
                    ordersAdapter.notifyDataSetChanged();
                    listview.invalidate();
                    didngdane.setVisibility(View.GONE);
                    linJiNeng.setVisibility(View.GONE);
                    didngdane.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    commend_anchor_ptr.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs for every result, including ones handlerError rejected; an exception from closing
        // is ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }

    // 获取当前定位的位置信息
    public class MyLocationListener implements BDLocationListener {

        /**
         * Registered on locClient in setup; writes the coordinates that the pull handlers and
         * receivers check.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            dblng = location.getLongitude();
            dblat = location.getLatitude();
            // Saved to preferences under "lat" and "lng" on every callback, before the latitude
            // check below.
            SPUtils.put(getActivity(), null, "lat", location.getLatitude());
            SPUtils.put(getActivity(), null, "lng", location.getLongitude());
            // Only a latitude above 0 counts as a fix here; anything else is stored but sends no
            // request.
            if (dblat > 0) {
                pageNum = 1;
                presenterWeixiu.onWeixiuJie(uid, pageNum + "", pageSize + "", dblng + "", dblat + "", "1");
                // Each fix drops the pages already loaded and reloads from page 1. The new adapter
                // receives the coordinates of this fix.
                listBean = new ArrayList<>();
                ordersAdapter = new OrdersAdapter(getActivity(), listBean, dblng, dblat, OrdersFragemnt.this);
                listview.setAdapter(ordersAdapter);
            }
        }
    }

}
