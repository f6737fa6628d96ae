/*
 * Contract for feeding touch events in and reporting gestures to a listener.
 */
package vellatra;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);
}
