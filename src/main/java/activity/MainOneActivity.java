/*
 * Runs the app's five-tab main screen. The bottom tab views switch among home, store, DaoLu, forum
 * and personal fragments that share one container, and each fragment is created on first use and
 * afterwards hidden or shown within a single transaction. On creation it asks UserPresenter for
 * the app config, and as an Observer it takes the result in update. There it sets the shop-closed
 * flag, stores badge and phone values in SPUtils, and offers an update dialog when the server's
 * version is newer. It also sets the login state from a stored flag, prompts for notification
 * permission when notifications are off, and exits only on a second back press within two seconds.
 */
package activity;

import activity.login.ActivityLogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import bean.ConfigBean;

import com.itboye.hutoubenjg.R;

import fragment.DaoLuFragment;
import fragment.IndexFragment;
import fragment.LunTanFragment;
import fragment.MeFragment;
import fragment.StoreFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import logincontroller.LoginController;
import logincontroller.LoginedState;
import logincontroller.UnLoginState;

import presenter.UserPresenter;

import util.NotificationsUtils;
import util.utls.ByAlert;
import util.utls.Const;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.utls.UIAlertView;
import util.utls.UpdateManager;
import util.volley.ResultEntity;

/**
 * The tab views register this activity as their click listener, so their taps arrive in onClick.
 * As an Observer, update is where presenter results are handled.
 */
public class MainOneActivity extends BaseActivity  implements Observer {
    // 首页
    private IndexFragment indexFragment;
    /**
     * Holds the DaoLuFragment, which is shown as tab 2 only when a user id is present.
     */
    private DaoLuFragment messageFragment;
    
    // 商店
    private StoreFragment storeFragment;
    // 我的
    private MeFragment meFragment;
    
    //论坛
    private LunTanFragment lunTanFragment;
    
    /**
     * Every tab switch begins its transaction on this manager.
     */
    private FragmentManager fragmentManager;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long touchTime = 0;
    /**
     * Window in milliseconds within which a second back press finishes the activity.
     */
    private long waitTime = 2000;
    /**
     * Set in onCreate, so it stays null until the first instance is created, and it then holds the
     * latest instance until that one is destroyed.
     */
    public static MainOneActivity act;
    UIAlertView delDialog;
    View message_layout, store_layout, index_layout, me_layout, luntan_layout2;
    Button btn_login;
    EditText et_username, et_userpwd;
    /**
     * Returns the static reference, so callers get null before the first onCreate or after that
     * instance is destroyed.
     */
    public static MainOneActivity onSetFragment() {
       return act;
    }
    
    UserPresenter userPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main01);
        setStatusBarColor(R.color.main_color_two);
        // The presenter is built with this activity, and the results of getConfigApp are handled
        // in update as config_success or config_fail events.
        userPresenter = new UserPresenter(this);
        userPresenter.getConfigApp();
        initView();
        act = this;
        // This must be assigned before setTabSelection, which begins a transaction on it.
        fragmentManager = getSupportFragmentManager();
        // Tabs restored from a saved state are taken up again, so that setTabSelection hides them
        // and adds no second one.
        for (Fragment tab : fragmentManager.getFragments()) {
            if (tab instanceof IndexFragment) indexFragment = (IndexFragment) tab;
            if (tab instanceof StoreFragment) storeFragment = (StoreFragment) tab;
            if (tab instanceof DaoLuFragment) messageFragment = (DaoLuFragment) tab;
            if (tab instanceof LunTanFragment) lunTanFragment = (LunTanFragment) tab;
            if (tab instanceof MeFragment) meFragment = (MeFragment) tab;
        }
        // A missing "tab" extra defaults to 0, which opens the home tab.
        setTabSelection(getIntent().getIntExtra("tab", 0));
        
    }

    /**
     * Brought back (launchMode singleTask), for example by a push tap, on the tab that the intent names.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setTabSelection(intent.getIntExtra("tab", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only if it still points here, so destroying an older instance
        // does not wipe out a newer one that already replaced it.
        if (act == this) {
            act = null;
        }
    }

    

    private void initView() {
        message_layout = (View) findViewById(R.id.message_layout);
        store_layout = (View) findViewById(R.id.store_layout);
        index_layout = (View) findViewById(R.id.index_layout);
        me_layout = (View) findViewById(R.id.me_layout);
        luntan_layout2 = (View)findViewById(R.id.luntan_layout2);
        
        // Every tab view sends its clicks to onClick, which maps the view id to a tab index.
        message_layout.setOnClickListener(this);
        index_layout.setOnClickListener(this);
        store_layout.setOnClickListener(this);
        me_layout.setOnClickListener(this);
        luntan_layout2.setOnClickListener(this);
        
        // The stored is_logined flag, false when absent, decides which state LoginController
        // starts with.
        if((boolean)SPUtils.get(MyApplcation.ctx, null, "is_logined", false) ){
            LoginController.setLoginState(new LoginedState());
            Log.v("logined","已经登录");
        }else{
            LoginController.setLoginState(new UnLoginState());
            Log.v("logined","未登录");
        }
        
        // The dialog is built and shown on every creation while notifications are disabled, and
        // nothing is stored to suppress it.
        boolean flag = NotificationsUtils.isNotificationEnabled(this);
        if (!flag) {
            delDialog = new UIAlertView(MainOneActivity.this, "温馨提示", "检测到您的手机没有打开通知权限，为了及时收到通知，请手动打开通知权限", "暂不设置",
                    "去设置");
            delDialog.show();
            // Both buttons dismiss the dialog. The right button first opens this app's page in
            // system settings.
            delDialog.setClicklistener(new UIAlertView.ClickListenerInterface()
            {
    
                @Override
                public void doLeft()
                {
    
                    delDialog.dismiss();
                }
    
                @Override
                public void doRight()
                {
                    getAppDetailSettingIntent(MainOneActivity.this);
                    
                    delDialog.dismiss();
                    
                }
            });
        }
    }
    /**
     * Builds an intent to this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK is
     * added because the intent is started from a passed-in context.
     */
    private void getAppDetailSettingIntent(Context context) {
        final int SDK_INT = Build.VERSION.SDK_INT;
        Intent intent = new Intent();
        
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // API 9 and later use the APPLICATION_DETAILS_SETTINGS action with a package URI. Levels 8
        // and below open the settings app's InstalledAppDetails class directly, passing the
        // package name as an extra.
        if (SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (SDK_INT <= Build.VERSION_CODES.FROYO) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(intent);
    }  
    /**
     * Empty implementation of a BaseActivity hook.
     */
    @Override
    protected void onInit() {
        
    }

    /**
     * Empty implementation of a BaseActivity hook. The intent is read in onCreate and onNewIntent
     * instead.
     */
    @Override
    protected void onReadIntent(Bundle bundle) {
        
    }

   
        @Override
       public void onClick(View v) {
           // The indexes passed to setTabSelection follow the bar order: index 0, store 1, message
           // (DaoLu) 2, forum 3, me 4.
           switch (v.getId()) {
           case R.id.index_layout:
               // 选中第一个tab
               setTabSelection(0);
               break;
           case R.id.store_layout:
               // 选中第二个tab
               setTabSelection(1);
               break;
           case R.id.message_layout:
               // 选中第三个tab
               setTabSelection(2);
               break;
           case R.id.luntan_layout2:
               // 选中第四个tab
               setTabSelection(3);
               break;
           case R.id.me_layout:
               // 选中第五个tab
               setTabSelection(4);
               break;
           default:
               break;
           }
      }
        /**
         * The order matters: reset every tab icon, hide every existing fragment, then add or show
         * the chosen one, all in one transaction. An index outside 0..4 commits with everything
         * hidden. Tab 2 while logged out only opens the login screen: the icons stay as they were
         * and the transaction is never committed.
         */
        @SuppressLint("ResourceAsColor")
        public void setTabSelection(int index) {
            // 每次选中之前先清除掉上次的选中状态（未登录时点第三个tab除外）
            if (index != 2 || IsUtilUid.isUid() != null && !"".equals(IsUtilUid.isUid())) {
                // Since && binds tighter than ||, the condition reads "not tab 2, or a non-empty
                // user id". As a result, opening the login screen leaves the current highlight in
                // place.
                clearSelection();
            }
          
            // 开启一个Fragment事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
            hideFragments(transaction);
            switch (index) {
            case 0:
                setStatusBarColor(R.color.main_color_two);
                // 改变控件的图片和文字颜色
                
                ((ImageView) findViewById(R.id.index_image)).setImageResource(R.drawable.shouye_selected);
                ((TextView) findViewById(R.id.index_text)).setTextColor(getResources().getColor(R.color.blue));
                if (indexFragment == null) {
                    // 如果IndexFragment为空，则创建一个并添加到界面上
                    indexFragment = new IndexFragment();
                    transaction.add(R.id.content, indexFragment);
                } else {
                    // 如果IndexFragment不为空，则直接将它显示出来
                    transaction.show(indexFragment);
                }
                break;
            case 1:
                setStatusBarColor(R.color.main_color_two);
                  // 改变控件的图片和文字颜色
                 
                ((ImageView) findViewById(R.id.store_image)).setImageResource(R.drawable.shangcheng_selected);
                ((TextView) findViewById(R.id.store_text)).setTextColor(getResources().getColor(R.color.blue));
                if (storeFragment == null) {
                     // 如果StoreFragment为空，则创建一个并添加到界面上
                     storeFragment = new StoreFragment();
                     transaction.add(R.id.content, storeFragment);
                     
                } else {
                   // 如果StoreFragment不为空，则直接将它显示出来
                         transaction.show(storeFragment);
               }
                break;
            case 2:
                // 未登录时跳转到登录页
                if(IsUtilUid.isUid() == null || "".equals(IsUtilUid.isUid())){
                   
                    Intent intent = new Intent(MainOneActivity.this, ActivityLogin.class);
                   startActivity(intent);
                   // The return skips the commit, so the hides queued by hideFragments are dropped
                   // and the tab already on screen stays visible behind the login screen.
                   return;
                    
                }else{
                setStatusBarColor(R.color.main_color_two);
               // 改变控件的图片和文字颜色
                                            
                ((ImageView) findViewById(R.id.message_image)).setImageResource(R.drawable.jiuyuan_selected);
                ((TextView) findViewById(R.id.message_text)).setTextColor(getResources().getColor(R.color.blue));
                if (messageFragment == null) {
                    // 如果DaoLuFragment为空，则创建一个并添加到界面上
                    messageFragment = new DaoLuFragment();
                    transaction.add(R.id.content, messageFragment);
                    
                } else {
                // 如果DaoLuFragment不为空，则直接将它显示出来
                        transaction.show(messageFragment);
                      }
                }
                break;
            case 3:
                setStatusBarColor(R.color.main_color_two);
                // 改变控件的图片和文字颜色
                                             
                ((ImageView) findViewById(R.id.luntan_image)).setImageResource(R.drawable.luntan_selected);
                ((TextView) findViewById(R.id.luntan_text)).setTextColor(getResources().getColor(R.color.blue));
                if (lunTanFragment == null) {
                    // 如果LunTanFragment为空，则创建一个并添加到界面上
                    lunTanFragment = new LunTanFragment();
                     transaction.add(R.id.content, lunTanFragment);
                     
                } else {
                // 如果LunTanFragment不为空，则直接将它显示出来
                 transaction.show(lunTanFragment);
                 }
                break;
            case 4:
                setStatusBarColor(R.color.main_color_two);
               // 改变控件的图片和文字颜色
                                
                ((ImageView) findViewById(R.id.me_image)).setImageResource(R.drawable.geren_selected);
                ((TextView) findViewById(R.id.me_text)).setTextColor(getResources().getColor(R.color.blue));
                if (meFragment == null) {
                    // 如果MeFragment为空，则创建一个并添加到界面上
                    meFragment = new MeFragment();
                    transaction.add(R.id.content, meFragment);
                    
                } else {
                // 如果MeFragment不为空，则直接将它显示出来
                   transaction.show(meFragment);
                }
                break;
            default:
                break;
            }
            
            // Fragments added here are already stored in their fields, so the next call's
            // hideFragments will hide them, even though the commit itself runs asynchronously.
            transaction.commit();
        }
        

        /**
         * Resets all five icons and labels to their unselected images and gray text. It must cover
         * every tab so that only the tab chosen afterwards ends up highlighted.
         */
        private void clearSelection() {
            ((ImageView) findViewById(R.id.message_image)).setImageResource(R.drawable.jiuyuan);
            ((TextView) findViewById(R.id.message_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
            
            ((ImageView) findViewById(R.id.index_image)).setImageResource(R.drawable.shouye);
            ((TextView) findViewById(R.id.index_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
           
            ((ImageView) findViewById(R.id.store_image)).setImageResource(R.drawable.shangcheng);
            ((TextView) findViewById(R.id.store_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
            
            ((ImageView) findViewById(R.id.me_image)).setImageResource(R.drawable.geren);
            ((TextView) findViewById(R.id.me_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
            
            ((ImageView) findViewById(R.id.luntan_image)).setImageResource(R.drawable.luntan);
            ((TextView) findViewById(R.id.luntan_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
        }

        /**
         * 将所有的Fragment都置为隐藏状态。
         * 
         * @param transaction
         *            用于对Fragment执行操作的事务
         */
        private void hideFragments(FragmentTransaction transaction) {
            // Each fragment is created lazily on its first selection, so a tab that has never been
            // opened has nothing to hide.
            if (indexFragment != null) {
                transaction.hide(indexFragment);
            }
            if (storeFragment != null) {
                transaction.hide(storeFragment);
            }
            if (messageFragment != null) {
                transaction.hide(messageFragment);
            }
            
            if (meFragment != null) {
                transaction.hide(meFragment);
            }
            
            if (lunTanFragment != null) {
                transaction.hide(lunTanFragment);
            }
        }
    @Override
    public void update(Observable observable, Object data) {
        // The entity is processed only when handlerError returns non-null. Otherwise the
        // notification is ignored.
        ResultEntity entity = handlerError(data);
        if(entity != null){
            // Login success and login failure are handled the same way: the event's data is shown
            // as an alert.
            if(entity.getEventType() ==  UserPresenter.login_success){
                ByAlert.alert(entity.getData());
            }else if(entity.getEventType() == UserPresenter.login_fail){
                ByAlert.alert(entity.getData());
            }else if(entity.getEventType() == UserPresenter.config_success){
                ConfigBean configBean = (ConfigBean)entity.getData();
                // A shop status of exactly "0" keeps the shop open. Any other string sets
                // isCloseShop to true.
                if(configBean.getShopStatus().equals("0")){
                    Const.isCloseShop = false;
                }else{
                    Const.isCloseShop = true;
                }
               
                    // Versions are compared part by part as integers, a missing part counting as 0:
                    // "1.1" is newer than "1.0.0" and "1.10" newer than "1.9.9". The update dialog
                    // appears only when the server's version is strictly greater. A part that is
                    // empty or not numeric makes parseInt throw NumberFormatException.
                    String[] version = configBean.getJgVersion().split("\\.");
                    // getAppVersionName returns an empty string when the version cannot be read.
                    String[] versionold = getAppVersionName(this).split("\\.");
                    int compare = 0;
                    // The loop stops at the first part that differs. For example, with server
                    // "2.3.1" and local "2.3", parts 0 and 1 are equal, and part 2 compares 1 with
                    // 0, so compare becomes 1 and the dialog is shown.
                    for (int i = 0; compare == 0 && i < Math.max(version.length, versionold.length); i++) {
                        compare = Integer.compare(i < version.length ? Integer.parseInt(version[i]) : 0,
                                i < versionold.length ? Integer.parseInt(versionold[i]) : 0);
                    }
                    if(compare > 0){
                        // This is the same ConfigBean as configBean, passed on to build the update
                        // manager.
                        onManager((ConfigBean)entity.getData());
                    }
                    
                // The shop icon is wrapped in a one-element list and read back at index 0. Its
                // jiaobiao value is saved under the preference key "jiaobiao".
                List<ConfigBean.ShopIcon> list = new ArrayList<ConfigBean.ShopIcon>();
                list.add(configBean.getShopIcons());
                SPUtils.put(MainOneActivity.this, null, "jiaobiao", list.get(0).getJiaobiao());

                // The same pattern applies to the customer phone: its tel value is saved under the
                // key "tel" for other screens to read.
                List<ConfigBean.Phone> listphone = new ArrayList<ConfigBean.Phone>();
                listphone.add(configBean.getCustomerPhone());
                SPUtils.put(MainOneActivity.this, null, "tel", listphone.get(0).getTel());
                
            }else if(entity.getEventType() == UserPresenter.config_fail){
                
            }
        }
        
    }
    
    //版本更新管理
     public  void onManager(ConfigBean  appUpdateBean)
     {                 UpdateManager manager = new UpdateManager(MainOneActivity.this,""+appUpdateBean.getJgUpdateLog(),appUpdateBean.getJgDownLoadUrl(),appUpdateBean.getJgVersion());
                   // The manager is built fresh on each config response whose version is newer,
                   // and checkUpdateInfo is then called on it.
                   manager.checkUpdateInfo();
                 
                   
     }
    //获取版本名
     public static String getAppVersionName(Context context) {
         // Stays the result when the lookup throws. In that case the exception is logged and an
         // empty string is returned.
         String versionName = "";
         try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 request the basic package info, which includes versionName and versionCode.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            int versionCode = pi.versionCode;
            // A null or empty version name is normalized to an empty string.
            if (versionName == null || versionName.length() <= 0) {
               return "";
            }
         } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
         }
          return versionName;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean f;
    	// Only the ACTION_DOWN event of the back key is handled here, and it is always consumed by
    	// returning true. Every other key event goes to the superclass.
    	if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
    		long currentTime = System.currentTimeMillis();
    		// For example, a press at 0 ms shows the hint and records 0. A press at 1500 ms
    		// finishes the activity. A press at 2500 ms would be past the window, so it would show
    		// the hint again and record 2500.
    		if (currentTime - touchTime >= waitTime) {
    			ByAlert.alert("再按一次退出");
    			touchTime = currentTime;
    		} else {
    			// This finishes only this activity, and the restart is not prevented by any other
    			// state.
    			finish();
    		}
    		f = true;
    	} else {
    		f = super.onKeyDown(keyCode, event);
    	}
    	return f;
    }
}
