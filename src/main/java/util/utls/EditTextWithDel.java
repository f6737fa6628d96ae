/*
 * Keeps the clear icon in the right compound-drawable slot only while there is text, updating it
 * after every edit, and treats a touch released over that icon as a clear. The left, top and
 * bottom drawables are passed through unchanged.
 */
package util.utls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it has text; a tap clears it.
 */
public class EditTextWithDel extends EditText {
    private Drawable del;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        del = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws each drawable at its own bounds, so the icon is given a 20dp
        // square here.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        del.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDel();
            }
        });
        // The text set by attributes in the super constructor came before the watcher was added,
        // so the icon is set once here.
        showDel();
    }

    private void showDel() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], length() > 0 ? del : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release must be right of the icon's left edge: a width of 300, right padding of 10
        // and a 40px icon give x > 250.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - del.getBounds().width()) {
            setText("");
            // Consuming the release keeps the EditText from also handling it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
