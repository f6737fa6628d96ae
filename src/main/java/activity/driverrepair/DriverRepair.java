/*
 * Shows two order fragments in a swipeable pager under two header tabs, and keeps the tabs' colors
 * in step with the visible page. onCreate builds both fragments, hands them to MyPagerAdapter in a
 * fixed order, opens page 0 and highlights the first tab. Tapping a tab moves the pager, and each
 * selected page, whether reached by a tap or a swipe, goes through myPagerListener to
 * changeTextBG. A static field exposes the latest instance to other code through onSetFragment.
 */
package activity.driverrepair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import fragment.OrderFragemnt;
import fragment.OrdersFragemnt;

import java.util.ArrayList;
import java.util.List;

import util.utls.UIAlertView;

/**
 * 司机维修=我的维修
 */
public class DriverRepair extends BaseActivity {
    TextView btn_head_a, btn_head_b;
    Button noBtnLong;
    public ViewPager viewPager;
    UIAlertView uiAlertView;
    /**
     * Holds the pages in tab order, index 0 then index 1; the adapter reads this same list, so
     * changing it after onCreate changes the pager's pages.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView imgProalin, imgMessge;
    /**
     * Set to the newest instance in onCreate and returned by onSetFragment; nothing here clears it
     * when the activity finishes.
     */
    public static DriverRepair act;

    public static DriverRepair onSetFragment() {
        return act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_repair);
        act = this;
        OrdersFragemnt repairFragment = new OrdersFragemnt();
        OrderFragemnt repairTvFragment = new OrderFragemnt();
        //顶部的状态栏显示颜色的方法
        setStatusBarColor(R.color.main_color);
        // The order of these two adds fixes the page numbers that setCurrentItem(0),
        // setCurrentItem(1) and changeTextBG rely on.
        fragments.add(repairFragment);
        fragments.add(repairTvFragment);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // The page listener is registered only further down, so the highlight for the first page
        // is applied directly here.
        changeTextBG(0);

        btn_head_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("btn_head_b", "b");
                viewPager.setCurrentItem(1);
            }
        });
        btn_head_a.setOnClickListener(this);
        //注册viewPager的监听事件
        viewPager.setOnPageChangeListener(new myPagerListener());

    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onReadIntent(Bundle intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_head_a:
                viewPager.setCurrentItem(0);
                Log.d("btn_head_a", "a");
                break;
            case R.id.btn_head_b:
                Log.d("btn_head_b", "b");
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    class myPagerListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            // Keeps the header in step with swipes as well as taps, since tab clicks also end in a
            // page change.
            changeTextBG(position);
        }

        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Only positions 0 and 1 are handled; any other value leaves both headers as they were. The
     * selected header gets a drawable background and white text, the other a gray divider
     * background and black text.
     */
    private void changeTextBG(int position) {
        switch (position) {
            case 0:
                btn_head_a.setBackgroundResource(R.drawable.house_rent_selected);
                btn_head_b.setBackgroundColor(getResources().getColor(R.color.gray_divider));
                btn_head_a.setTextColor(getResources().getColor(R.color.white));
                btn_head_b.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                btn_head_b.setTextColor(getResources().getColor(R.color.white));
                btn_head_a.setTextColor(getResources().getColor(R.color.black));
                btn_head_b.setBackgroundResource(R.drawable.house_center_selected);
                btn_head_a.setBackgroundColor(getResources().getColor(R.color.gray_divider));
                break;
        }
    }


    /**
     * Serves the prebuilt fragments from the shared list instead of creating new ones in getItem.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments;

        /**
         * Leaves the list null, so getItem and getCount can only work once a list has been
         * supplied through the other constructor.
         */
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

}
