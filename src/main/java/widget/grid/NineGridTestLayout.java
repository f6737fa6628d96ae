/*
 * Lays out up to nine pictures as square cells: one child gets a single cell two thirds of the
 * width, four children form two columns, and any other count forms three columns. Cells are one
 * third of the width minus the gaps, and gap is 4 dp. setUrlList rebuilds the children and hides
 * the view when there are none. onMeasure and onLayout derive the cell size and column count from
 * the child count.
 */
package widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import util.utls.Const;
import util.utls.XImageLoader;

/**
 * Shows a post's pictures (up to nine) in a grid: one picture at two thirds of the width, four in
 * two columns, otherwise three columns. Entries are picture ids (or full URLs).
 */
public class NineGridTestLayout extends ViewGroup {
    private int gap;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setUrlList(List<String> urls) {
        removeAllViews();
        if (urls == null || urls.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < urls.size() && i < 9; i++) {
            String url = urls.get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An entry starting with "http" is used as is; any other entry is treated as a picture
            // id and appended to the server's picture address.
            XImageLoader.load(url.startsWith("http") ? url : Const.URL + "picture/index?id=" + url, image);
            addView(image);
        }
    }

    private int columns() {
        int n = getChildCount();
        // Four children use two columns but still take third-width cells from cell(), giving a 2×2
        // block.
        return n == 1 ? 1 : n == 4 ? 2 : 3;
    }

    private int cell(int width) {
        int n = getChildCount();
        // At width 300 and gap 12 (density 3): one child gives 200, otherwise (300 - 24) / 3 = 92.
        return n == 1 ? width * 2 / 3 : (width - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        if (n == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cell(width);
        // Ceiling division: five children in three columns give (5 + 2) / 3 = 2 rows.
        int rows = (n + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Height is rows plus the gaps between them: 2 × 92 + 12 = 196 for the example above.
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cell(r - l);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child index 4 with three columns sits at column 1, row 1: left and top are both 92 +
            // 12 = 104.
            int left = (i % columns) * (cell + gap);
            int top = (i / columns) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
