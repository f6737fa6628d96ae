// Stand-in for the load-more fork of android-Ultra-Pull-To-Refresh's PtrFrameLayout
// (in.srain.cube.views.ptr), which is not served: a small pull-to-refresh layout around one
// content child. Pulling down at the top past the header's height (or 50dp) calls
// onRefreshBegin, pulling up at the bottom calls onLoadMoreBegin (mode LOAD_MORE or BOTH with a
// PtrHandler2). autoRefresh() starts a refresh at once; refreshComplete() ends either kind.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The pull moves the content by half the finger's travel, and on release it jumps straight to its
 * resting or refreshing position with no scrolling animation, unlike the library's layout, which
 * scrolls the header smoothly into and out of place.
 */
public class PtrFrameLayout extends ViewGroup {

    public enum Mode { NONE, REFRESH, LOAD_MORE, BOTH }

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private PtrHandler handler;
    private Mode mode = Mode.REFRESH;
    private View header, footer;
    private int state = IDLE;
    private int offset;
    private float downY;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setHeaderView(View view) {
        if (header != null) removeView(header);
        header = view;
        addView(view);
    }

    public void setFooterView(View view) {
        if (footer != null) removeView(footer);
        footer = view;
        addView(view);
    }

    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    public boolean isRefreshing() {
        return state == REFRESHING || state == LOADING;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * The atOnce argument is ignored in this stub: the state changes and onRefreshBegin runs at
     * once in every case, while in the library the flag chooses whether onRefreshBegin runs at
     * once or only after the header has scrolled into place.
     */
    public void autoRefresh(boolean atOnce) {
        if (handler == null || isRefreshing()) return;
        state = REFRESHING;
        requestLayout();
        handler.onRefreshBegin(this);
    }

    /**
     * The header or footer disappears with the next layout pass, with no scroll back, unlike the
     * library, which scrolls the header away once the refresh completes.
     */
    public void refreshComplete() {
        state = IDLE;
        requestLayout();
    }

    private boolean canRefresh() {
        return handler != null && (mode == Mode.REFRESH || mode == Mode.BOTH)
                && handler.checkCanDoRefresh(this, getContentView(), header);
    }

    private boolean canLoadMore() {
        return handler instanceof PtrHandler2 && (mode == Mode.LOAD_MORE || mode == Mode.BOTH)
                && ((PtrHandler2) handler).checkCanDoLoadMore(this, getContentView(), footer);
    }

    private int threshold(View indicator) {
        int h = indicator == null ? 0 : indicator.getMeasuredHeight();
        return h > 0 ? h : (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isRefreshing()) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                state = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == IDLE) {
                    if (dy > touchSlop && canRefresh()) state = PULL_DOWN;
                    else if (dy < -touchSlop && canLoadMore()) state = PULL_UP;
                    if (state != IDLE) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (state == PULL_DOWN) {
                    moveTo((int) Math.max(0, dy / 2));
                    return true;
                }
                if (state == PULL_UP) {
                    moveTo((int) Math.min(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN) {
                    release(offset >= threshold(header), REFRESHING);
                    return true;
                }
                if (state == PULL_UP) {
                    release(-offset >= threshold(footer), LOADING);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release(boolean passed, int newState) {
        offset = 0;
        state = passed ? newState : IDLE;
        requestLayout();
        if (!passed) return;
        if (newState == REFRESHING) handler.onRefreshBegin(this);
        else ((PtrHandler2) handler).onLoadMoreBegin(this);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getContentView();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) height = content.getMeasuredHeight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = content.getMeasuredWidth();
        }
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View v : new View[]{header, footer}) {
            if (v != null) v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), free);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        // While refreshing or loading, the header or footer stays in view until refreshComplete.
        int offset = state == REFRESHING ? (header == null ? 0 : header.getMeasuredHeight())
                : state == LOADING ? (footer == null ? 0 : -footer.getMeasuredHeight()) : this.offset;
        View content = getContentView();
        if (content != null) content.layout(0, offset, width, offset + height);
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        if (footer != null) footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
    }
}
