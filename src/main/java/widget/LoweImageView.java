/*
 * Measures an ImageView as a square: the width spec is passed for both dimensions, then the
 * measured width is set as the height too. For example, 320 px wide gives 320 px tall.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square product picture: its height follows its width.
 */
public class LoweImageView extends ImageView {

    public LoweImageView(Context context) {
        super(context);
    }

    public LoweImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
