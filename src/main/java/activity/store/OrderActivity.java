/*
 * Shows shop orders in a ViewPager of five GoodsOrderFragment pages, kept in step with tab views
 * that recolor on selection and jump to their page when clicked. A receiver for
 * GoPayActivity.GOUWUINEXIT rebuilds the pages after a payment and keeps the current one.
 */
package activity.store;

import activity.store.orderfragment.GoodsOrderFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

/**
 * 我的订单 of the shop: one page per order state, in the order of the tabs (0 all, 1 unpaid,
 * 2 to ship, 3 to receive, 4 done). act is the latest instance; the order list rows reload the
 * pages through it.
 */
public class OrderActivity extends BaseActivity {

    /**
     * Set in every onCreate and not cleared in onDestroy, so it points at the last instance
     * created.
     */
    public static OrderActivity act;
    ImageView back;
    TextView tvTitle, order_tab0, order_tab1, order_tab2, order_tab3, order_tab4;
    ViewPager order_viewpager;
    TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        act = this;
        tvTitle.setText("我的订单");
        // The order here fixes each tab's page index: order_tab2 is page 2.
        tabs = new TextView[]{order_tab0, order_tab1, order_tab2, order_tab3, order_tab4};
        order_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping recolors the tabs too, so tabs and page stay in step.
                selectTab(position);
            }
        });
        initViewPager02(0);
        registerReceiver(payReceiver, new IntentFilter(GoPayActivity.GOUWUINEXIT));
    }

    /**
     * Builds the pages anew, so every list is queried again, and shows the page of type.
     */
    public void initViewPager02(int type) {
        order_viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page position doubles as the order state passed to the fragment.
                return new GoodsOrderFragment(position);
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        // selectTab is also called directly, because setCurrentItem on an unchanged page fires no
        // page-selected event, as with page 0 at start.
        order_viewpager.setCurrentItem(type);
        selectTab(type);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.black));
        }
    }

    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilding at the current item keeps the user on the same state after a payment.
            initViewPager02(order_viewpager.getCurrentItem());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so it does not outlive this instance.
        unregisterReceiver(payReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                order_viewpager.setCurrentItem(i);
            }
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
