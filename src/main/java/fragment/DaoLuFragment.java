/*
 * Hosts two order pages in a ViewPager under two header tabs, and restyles the tabs so the
 * highlighted one matches the page on screen. onMyActivityCreated builds the page list, gives it
 * to an adapter, styles tab 0, and then attaches the click and page-change listeners. A tab tap
 * calls setCurrentItem, and a page change (tap or swipe) reaches onPageSelected, which calls
 * changeTextBG. This keeps the highlight in step with the page however it was changed.
 */
package fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseFragment;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;

import util.utls.UIAlertView;

public class DaoLuFragment extends BaseFragment {
    /**
     * Set to the current instance in onMyActivityCreated, so it points at the most recently
     * created DaoLuFragment.
     */
    public static DaoLuFragment act;
    TextView btn_head_a, btn_head_b;
    public ViewPager viewPager;
    Button noBtnLong;
    private ImageView imgProalin, imgMessge;
    UIAlertView uiAlertView;
    /**
     * Pages in tab order. The adapter is given this same list, so its entries decide getItem and
     * getCount.
     */
    List<Fragment> fragments = new ArrayList<>();


    @Override
    public int initView() {
        return R.layout.activity_driver_repair;
    }

    @Override
    public void onMyActivityCreated() {
        act = this;
        OrdersFragemnt repairFragment = new OrdersFragemnt();
        OrderFragemnt orderTvFragment = new OrderFragemnt();

        fragments.add(repairFragment);
        fragments.add(orderTvFragment);
        // The list order fixes the tab indexes: 0 is OrdersFragemnt and 1 is OrderFragemnt. The
        // pages are nested in this fragment, so they are added through its child fragment manager.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments));
        // The page-change listener is attached only at the end of this method, so the initial tab
        // styling is applied directly by the next call, not through onPageSelected.
        viewPager.setCurrentItem(0);
        changeTextBG(0);

        // Tab b gets its own inline listener that moves to page 1, while tab a is routed to this
        // fragment's onClick.
        btn_head_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("btn_head_b", "b");
                viewPager.setCurrentItem(1);
            }
        });
        btn_head_a.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new myPagerListener());
    }

    class myPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Runs when the pager reports a new selected page. changeTextBG then swaps the tab
            // styling to match that position.
            viewPager.setCurrentItem(position);
            changeTextBG(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Index 0 highlights tab a, and 1 highlights tab b with its own drawable. The other tab gets
     * the divider grey background and black text. Index 2, or any other value, leaves the styling
     * unchanged.
     */
    private void changeTextBG(int index) {
        switch (index) {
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
            case 2:
                break;
        }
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
        }
    }


    /**
     * Serves the pages straight from the list it was given, in list order.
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


}
