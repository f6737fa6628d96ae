/*
 * Wraps a ViewPager and a bottom-centred row of dots in a frame. setAdapter rebuilds one dot per
 * page and resets to the first page, and each page selection recolours the dots. A self-reposting
 * runnable advances the page every INTERVAL milliseconds: attaching to the window starts it and
 * detaching removes it, so it runs only while the view is on screen.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Banner carousel: pages of pictures that turn every 3 seconds while the view is attached, with a
 * dot per page at the bottom marking the current one.
 */
public class CarouselView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Pages turn only with more than one page, and the modulo wraps the last page back to
            // the first: with 3 pages, current 2 becomes (2+1)%3 = 0.
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            }
            // The runnable reposts itself even when it did not turn, so adding pages later still
            // starts the rotation.
            postDelayed(this, INTERVAL);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /** Shows the pages of the adapter (the banners), starting again at the first. */
    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        dots.removeAllViews();
        // Dots are built from the count at this moment; an adapter that changes its count later
        // keeps the old dots.
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(dot, lp);
        }
        // Jumps to the first page without animation and marks its dot directly.
        pager.setCurrentItem(0, false);
        markDot(0);
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Each pass creates fresh oval drawables: solid white for the current page,
            // half-transparent white (alpha 0x80) for the others.
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first turn comes one full interval after attaching.
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the rotation before detaching so the runnable does not keep reposting on a view
        // that is off screen.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
