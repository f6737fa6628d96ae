/*
 * Takes the size set at construction as the largest size and refits whenever the text or the width
 * changes, stepping the size down one pixel at a time until the line fits or reaches 8sp.
 */
package util.utls;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size (down to 8sp) until the text fits its width.
 */
public class AutoResizeTextView extends TextView {
    private float maxSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from attributes becomes the ceiling; fit starts every search from it.
        maxSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    private void fit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so fitting waits for onSizeChanged.
        if (available <= 0 || maxSize == 0) {
            return;
        }
        float min = 8 * getResources().getDisplayMetrics().scaledDensity;
        // Trial sizes are measured on a copy, so the view's own paint keeps its size until the
        // final setTextSize.
        Paint paint = new Paint(getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        String text = getText().toString();
        while (size > min && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // An unchanged size is not set again, which avoids another layout pass.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
