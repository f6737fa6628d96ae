/*
 * Shows the home screen: a two-page ViewPager of order fragments switched by two header buttons,
 * or a login button in its place when no uid is stored. onCreate copies the saved "is_logined"
 * flag into LoginController's state, calls init() to choose between pager and login button, builds
 * the adapter and registers a receiver for the "chaingLogin" broadcast, which later reveals the
 * pager. Page changes end in changeTextBG, which recolors the two header buttons. The back key is
 * intercepted to ask for confirmation before finishing.
 */
package activity.login;

import activity.messge.ActivityMessge;
import activity.personal.ActivityPerSonal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.itboye.hutoubenjg.R;

import fragment.OrderFragemnt;
import fragment.OrdersFragemnt;

import java.util.ArrayList;
import java.util.List;

import logincontroller.LoginController;
import logincontroller.LoginedState;
import logincontroller.UnLoginState;

import util.utls.MyPermission;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.utls.UIAlertView;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    /**
     * Set in onCreate and handed out by onSetFragment; it holds the most recently created
     * instance until that one is destroyed, then null.
     */
    public static MainActivity act;
    TextView btn_head_a, btn_head_b;
    private ImageView imgMessge, imgProalin;
    public ViewPager viewPager;
    //私有后台fragment的集合
    List<Fragment> fragments = new ArrayList<>();
    Button noBtnLong;
    UIAlertView uiAlertView;
    // 登录状态变化后显示订单页
    BroadcastReceiver nichengBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only toggles visibility; it does not rebuild the pages or check the uid again.
            viewPager.setVisibility(View.VISIBLE);
            noBtnLong.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyPermission.CheckPermission(this, "android.permission.READ_PHONE_STATE");
        act = this;
        // SPUtils.get is given false as its default, so a missing key reads as logged out; the
        // cast expects the stored value to be a Boolean.
        Boolean isLogin = (Boolean) SPUtils.get(MyApplcation.ctx, null, "is_logined", false);
        if (isLogin) {
            LoginController.setLoginState(new LoginedState());
            Log.v("logined", "已经登录");
        } else {
            LoginController.setLoginState(new UnLoginState());
            Log.v("logined", "未登录");
        }

        // init runs before the adapter is attached, so a user without a uid has the pager hidden
        // before any page is added.
        init();
        OrdersFragemnt repairFragment = new OrdersFragemnt();
        OrderFragemnt orderTvFragment = new OrderFragemnt();
        setStatusBarColor(R.color.main_color);
        // List order fixes the page index: OrdersFragemnt is page 0 (btn_head_a) and OrderFragemnt
        // is page 1 (btn_head_b).
        fragments.add(repairFragment);
        fragments.add(orderTvFragment);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // The page-change listener is only attached further down, so the header colors for page 0
        // are set directly here.
        changeTextBG(0);
        //添加点击事件
        btn_head_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("btn_head_b", "b");
                viewPager.setCurrentItem(1);
            }
        });
        btn_head_a.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new myPagerListener());
        IntentFilter filter1 = new IntentFilter("chaingLogin");
        // Paired with unregisterReceiver in onDestroy; the two must stay together or the receiver
        // outlives the activity.
        MainActivity.this.registerReceiver(nichengBroadcastReceiver, filter1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.this.unregisterReceiver(nichengBroadcastReceiver);
        // Clears the static reference only if it still points at this instance, so a newer
        // MainActivity created before this one is destroyed keeps its reference.
        if (act == this) {
            act = null;
        }
    }

    public void init() {
        // A null or empty uid counts as logged out: the pager is hidden and the login button is
        // shown, which opens ActivityLogin when tapped.
        if (IsUtilUid.isUid() == null || "".equals(IsUtilUid.isUid())) {
            viewPager.setVisibility(View.GONE);
            noBtnLong.setVisibility(View.VISIBLE);
            noBtnLong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ActivityLogin.class);
                    startActivity(intent);
                }
            });
        } else {
            noBtnLong.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    //返回当前Activity实例
    public static MainActivity onSetFragment() {
        // Returns null before the first onCreate and after the last instance is destroyed, so
        // callers must check.
        return act;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the header ids switch pages, imgMessge opens ActivityMessge and
        // imgProalin opens ActivityPerSonal; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_head_a:
                viewPager.setCurrentItem(0);
                Log.d("btn_head_a", "a");
                break;
            case R.id.btn_head_b:
                Log.d("btn_head_b", "b");
                viewPager.setCurrentItem(1);
                break;
            case R.id.imgMessge:
                Intent intent = new Intent(MainActivity.this, ActivityMessge.class);
                startActivity(intent);
                break;
            case R.id.imgProalin:
                Intent intent2 = new Intent(MainActivity.this, ActivityPerSonal.class);
                startActivity(intent2);
                break;
        }

    }


    /**
     * Reads the list it was given on every call instead of copying it, so getItem and getCount
     * follow that list's current contents.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }

    class myPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * Runs after a swipe or a setCurrentItem call that changes the page, keeping the header
         * buttons in step with the visible page.
         */
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            changeTextBG(position);
        }
    }

    // 改变按钮背景
    private void changeTextBG(int position) {
        // Page 0 gives btn_head_a the selected drawable and white text while btn_head_b gets the
        // gray divider color and black text; page 1 swaps the roles. Any other position leaves the
        // colors as they were.
        switch (position) {
            case 0:
                btn_head_a.setBackgroundResource(R.drawable.house_rent_selected);
                btn_head_b.setBackgroundColor(getResources().getColor(
                        R.color.gray_divider));
                btn_head_a.setTextColor(getResources().getColor(R.color.white));
                btn_head_b.setTextColor(getResources().getColor(R.color.black));

                break;
            case 1:

                btn_head_b.setTextColor(getResources().getColor(R.color.white));
                btn_head_a.setTextColor(getResources().getColor(R.color.black));
                btn_head_b.setBackgroundResource(R.drawable.house_center_selected);
                btn_head_a.setBackgroundColor(getResources().getColor(
                        R.color.gray_divider));
                break;
        }
    }

    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the back key is consumed and opens the exit dialog; every other key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            flag = true;
            showDelDialog();
        }
        return flag ? true : super.onKeyDown(keyCode, event);
    }
    private void showDelDialog() {
            // A new dialog is built on every back press; the right button finishes the activity,
            // and the left one only dismisses the dialog.
            uiAlertView = new UIAlertView(MainActivity.this, "温馨提示！", "确认是否退出", "否", "是");
            uiAlertView.show();
            uiAlertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    uiAlertView.dismiss();
                }
                @Override
                public void doRight() {
                    uiAlertView.dismiss();
                    finish();
                }
            });


    }
}
