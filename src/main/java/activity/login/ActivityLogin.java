/*
 * Signs a user in, saves the returned profile to preferences, announces the login by broadcasts
 * and uploads the device's last known position. onCreate sets up a Baidu location client whose
 * listener keeps the latest longitude and latitude. It also asks for phone, location and storage
 * permissions and listens for an exit broadcast that closes the screen. The sign-in button sends
 * the credentials through userPresenter; update receives the reply, stores the profile, sets the
 * logged-in state, sends the position with the new auto-login code through the second presenter,
 * and finishes. Other buttons open the agreement, forgot-password and registration screens.
 */
package activity.login;

import activity.personal.qianbao.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import base.BaseActivity;
import base.MyApplcation;

import bean.login_bean.PersonDataBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import logincontroller.LoginController;
import logincontroller.LoginedState;

import presenter.UserPresenter;

import util.PermissionsChecker;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.MyPermission;
import util.utls.SPUtils;
import util.volley.ResultEntity;

/**
 * 登陆界面
 */
public class ActivityLogin extends BaseActivity implements Observer {
    ImageView back;
    TextView tvTitle;
    private TextView tvForgetPassworld;
    Button btnSignin;
    ToggleButton login_tb;
    EditText login_username, login_pwd;
    /**
     * userPresenter carries the login request and userPresenters the position upload; both are
     * built with this activity as observer, so their replies pass through update.
     */
    UserPresenter userPresenter, userPresenters;
    /**
     * onActivityResult finishes the screen only for this code together with result code 1.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    TextView login_re, xieyi, login_wangji;
    private TextView tvReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userPresenter = new UserPresenter(this);
        userPresenters = new UserPresenter(this);
        // The listener is registered before initLocation starts the client at the end of onCreate,
        // so fixes from the first request reach MyLocationListener.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());

        //顶部的状态栏显示颜色的方法
        setStatusBarColor(R.color.main_color_two);
        tvTitle.setVisibility(View.GONE);

        IntentFilter filter1 = new IntentFilter(LOGINEXIT);
        // Any broadcast with the LOGINEXIT action closes this screen; the receiver is unregistered
        // in onDestroy, which must stay paired with this call.
        registerReceiver(emailBroadcastReceiver, filter1);

        MyPermission.CheckPermission(this, Manifest.permission.READ_PHONE_STATE);

        mPermissionsChecker = new PermissionsChecker(this);

        // Request code 1 has no case in onRequestPermissionsResult, so the user's answer is not
        // acted on there; location setup starts on the next line regardless.
        isCameraPermission(this, 1);
        initLocation();
    }

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * Despite the name, checks the five permissions listed in PERMISSIONS. On API 23 and up, if
     * any one is missing it requests all five at once and returns false. Below API 23 permissions
     * are granted at install, so it returns true without checking.
     */
    public static boolean isCameraPermission(Activity context, int requestCode) {
        int aPermission = PackageManager.PERMISSION_GRANTED;
        int bPermission = PackageManager.PERMISSION_GRANTED;
        int cPermission = PackageManager.PERMISSION_GRANTED;
        int dPermission = PackageManager.PERMISSION_GRANTED;
        int ePermission = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            aPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            bPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            cPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            dPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            ePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if ((aPermission != PackageManager.PERMISSION_GRANTED) || (bPermission != PackageManager.PERMISSION_GRANTED) ||
                    (cPermission != PackageManager.PERMISSION_GRANTED) || (dPermission != PackageManager.PERMISSION_GRANTED) ||
                    (ePermission != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(context, PERMISSIONS, requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(emailBroadcastReceiver);
    }

    BroadcastReceiver emailBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Action string matched by emailBroadcastReceiver; it is static and not final, so reassigning
     * it before onCreate changes which broadcast closes the screen.
     */
    public static String LOGINEXIT = "com.itboye.ihomebank.exit";

    /**
     * Requested together by isCameraPermission whenever any one of them is missing.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    @Override
    protected void onInit() {
    }

    @Override
    protected void onReadIntent(Bundle intent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://  返回键
                finish();
                break;
            case R.id.login_tb://  是否显示的密码

                if (login_tb.isChecked()) {
                    login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.xieyi://  登陆协议
                Intent intent2 = new Intent(ActivityLogin.this, XieYiActivity.class);
                startActivity(intent2);

                break;
            case R.id.btnSignin://  登陆

                String userName = login_username.getText().toString();
                String pwd = login_pwd.getText().toString();

                // The username is checked before the password, so with both empty only the
                // username prompt appears; text made only of spaces counts as filled in.
                if (userName.equals("")) {
                    ByAlert.alert("请输入用户名");
                } else if (pwd.equals("")) {
                    ByAlert.alert("请输入密码");
                } else {
                    showProgressDialog("登录中,请稍后", true);
                    userPresenter.login(userName, pwd);
                }


                break;
            case R.id.tvForgetPassworld://  忘记密码

                Intent intent = new Intent(MyApplcation.ctx, ActivityForgetPassword.class);
                startActivity(intent);

                break;
            case R.id.tvReset://  注册

                Intent intent1 = new Intent(this, WebActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The dialog is closed before the result is examined, so it also closes when handlerError
        // returns null.
        ResultEntity result = handlerError(data);
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }

        if (result != null) {
            IsUtilUid.tianjia(result);
            if (result.getEventType() == UserPresenter.login_success) {

                // The reply data is cast to PersonDataBean; a null bean skips all saving, and the
                // screen stays open.
                PersonDataBean responseBean = (PersonDataBean) result.getData();
                if (responseBean != null) {


                    SPUtils.put(ActivityLogin.this, null, "paySecret", responseBean.getPaySecret());
                    // groupId and is_auth come from the first role only, so the reply must list at
                    // least one role, or get(0) throws.
                    SPUtils.put(ActivityLogin.this, null, "groupId", responseBean.getRolesInfo().get(0).getGroupId());
                    SPUtils.put(ActivityLogin.this, null, "id", responseBean.getId());
                    SPUtils.put(ActivityLogin.this, null, "username", responseBean.getUsername());
                    SPUtils.put(ActivityLogin.this, null, "mobile", responseBean.getMobile());
                    SPUtils.put(ActivityLogin.this, null, "is_logined", true);
                    SPUtils.put(ActivityLogin.this, null, "head", responseBean.getHead());
                    SPUtils.put(ActivityLogin.this, null, "nickname", responseBean.getNickname());
                    SPUtils.put(ActivityLogin.this, null, "yqoaingma", responseBean.getIdcode());
                    SPUtils.put(ActivityLogin.this, null, "is_auth", responseBean.getRolesInfo().get(0).getIsAuth());
                    // The auto-login code goes both to preferences and to sid; sid must be set
                    // before weiZhiUpdate, which sends it.
                    SPUtils.put(ActivityLogin.this, null, "s_id", responseBean.getAutoLoginCode());
                    sid = responseBean.getAutoLoginCode();

                    LoginController.setLoginState(new LoginedState());
                    //上传当前位置
                    weiZhiUpdate();

                    // Two identical chaingLogin broadcasts go out before the weixiu one.
                    Intent intent1 = new Intent("chaingLogin");
                    sendBroadcast(intent1);

                    Intent stent = new Intent("chaingLogin");
                    sendBroadcast(stent);

                    //微修界面改变登录状态
                    Intent intent = new Intent("weixiu");
                    sendBroadcast(intent);
                    try {
                        // Closing comes last, after the upload request and the broadcasts have
                        // been sent; an exception from finish is ignored.
                        finish();
                    }catch (Exception e){

                    }
                }
            } else if (result.getEventType() == UserPresenter.login_fail) {
                ByAlert.alert(result.getData());
            }
        }
    }

    private void weiZhiUpdate() {
        // Sends the latest fix held by MyLocationListener as decimal strings; before any fix both
        // values are 0.0, and a fix at longitude 120.15 is sent as "120.15".
        userPresenters.weiZhiUpdate(IsUtilUid.isUid(), dblng + "", dblat + "", sid);
    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    double dblng, dblat;
    String sid;

    //    百度地图的定位
    public void start(View v) {
        // After onStop, only this method or a new onCreate starts location updates again.
        mLocationClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Only code 100 is inspected, and even a granted result leads to no action; other
                // codes, such as the 1 used in onCreate, fall to default.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }
    }

    private static final int BAIDU_READ_PHONE_STATE = 100;

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // With 1000 ms the client asks for a fix every second instead of once, so dblng and dblat
        // keep tracking the device while the screen is active.
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
        // Started here at the end of onCreate and stopped in onStop.
        mLocationClient.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocationClient.stop();
    }

    /**
     * Overwrites the stored coordinates on every fix, so the upload after login uses the most
     * recent one.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            dblng = location.getLongitude();
            dblat = location.getLatitude();
        }
    }

}
