package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes, seen as its height shrinking or
 * growing back (the window resizes for the keyboard).
 */
public class InputMethodLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    public interface onKeyboardsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKeyboardsChangeListener listener;

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkeyboarddStateListener(onKeyboardsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int keyboard = (int) (100 * getResources().getDisplayMetrics().density);
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > keyboard) {
            listener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
        } else if (h - oldh > keyboard) {
            listener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
        }
    }
}
