/*
 * Keeps one Matrix and the current zoom level as shared state, and every gesture edits the matrix
 * and pushes it with setImageMatrix. Each touch goes to both detectors: a pinch goes through zoom,
 * a drag pans only above 1x, and a double tap calls zoom or fit. New pictures and size changes
 * reset through fit, so the fitted picture is the 1x baseline.
 */
package util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for a full-screen picture: the picture starts fitted to the view, two fingers zoom
 * it (1x to 4x), one finger moves it while zoomed and a double tap toggles between fitted and 2x.
 */
public class MyZoomImageView extends ImageView {
    /**
     * Holds the fitted placement plus all later zooms and pans, which are post-applied on top of
     * it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted picture, kept between 1 and 4; fit resets it to 1.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MyZoomImageView(Context context) {
        this(context, null);
    }

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw the picture through the image matrix, so the
        // matrix edits here take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    fit();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float x, float y) {
        // Applies only the ratio needed to reach the clamped target: at 3x a pinch factor of 2
        // gives target 4, so the matrix scales by 4/3 about the focus point.
        float target = Math.max(1f, Math.min(4f, scale * factor));
        matrix.postScale(target / scale, target / scale, x, y);
        scale = target;
        setImageMatrix(matrix);
    }

    /** Centres the picture, scaled to fit inside the view. */
    private void fit() {
        Drawable d = getDrawable();
        scale = 1f;
        matrix.reset();
        // With no picture or before layout the identity matrix is kept; onSizeChanged calls fit
        // again once the view has a size.
        if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
            // The smaller ratio makes the whole picture fit: 1000x500 in a 500x500 view gives s =
            // 0.5 and a vertical offset of (500 - 250) / 2 = 125.
            float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            matrix.postScale(s, s);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2, (getHeight() - d.getIntrinsicHeight() * s) / 2);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) { // null while ImageView's constructor sets android:src
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
