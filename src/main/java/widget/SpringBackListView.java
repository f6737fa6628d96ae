/*
 * Lets a ListView over-scroll vertically by a fixed 80 dp, whatever limit the caller asks for. The
 * horizontal limit is passed through unchanged.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that can be dragged up to 80dp past its ends and springs back when let go.
 */
public class SpringBackListView extends ListView {
    private final int maxOverScroll;

    public SpringBackListView(Context context) {
        this(context, null);
    }

    public SpringBackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80 dp in pixels, e.g. 160 px at density 2.
        maxOverScroll = (int) (80 * context.getResources().getDisplayMetrics().density);
        // OVER_SCROLL_ALWAYS allows over-scrolling even when the list content fits the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollY is replaced; every other argument goes to ListView unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
