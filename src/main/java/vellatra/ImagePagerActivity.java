/*
 * Pages through the pictures whose URLs arrive as the "image_urls" extra, one full-screen
 * ImageView per page, starting at the "image_index" extra. An indicator shows the position as
 * "current/total" and is kept up to date by the page-change listener. A tap on any picture
 * finishes the activity.
 */
package vellatra;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;

import util.utls.XImageLoader;

/**
 * Full-screen pictures of "image_urls", opened at "image_index"; swiping pages through them and a
 * tap closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {

    ViewPager image_pager;
    TextView image_indicator;
    ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // A missing extra becomes an empty list, so the adapter reports zero pages instead of
        // reading from null.
        urls = getIntent().getStringArrayListExtra("image_urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        image_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page loads its picture when the pager creates it, so only the pages the
                // pager keeps alive hold views.
                XImageLoader.load(urls.get(position), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, using the same object it returned.
                container.removeView((View) object);
            }
        });
        image_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Defaults to the first picture when the extra is absent.
        int index = getIntent().getIntExtra("image_index", 0);
        image_pager.setCurrentItem(index);
        // The indicator is set directly for the starting page rather than relying on the listener.
        // For example, index 2 of five URLs shows "3/5".
        showIndex(index);
    }

    private void showIndex(int position) {
        image_indicator.setText((position + 1) + "/" + urls.size());
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
