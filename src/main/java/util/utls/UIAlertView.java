/*
 * Builds a confirm dialog entirely in code: a padded vertical column with a title, a message and a
 * row holding a left and a right button. Any null or empty text hides its view. Each click reads
 * the listener at click time, so the listener may be set after construction; without one, a click
 * only dismisses the dialog.
 */
package util.utls;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: title, message and a left and a right button (a button with no text is not
 * shown). Clicks go to the ClickListenerInterface.
 */
public class UIAlertView extends Dialog {

    /**
     * Receives the button clicks. When a listener is set, the dialog does not close itself, so
     * each method decides whether to dismiss it.
     */
    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    private ClickListenerInterface clickListenerInterface;

    public UIAlertView(Context context, String title, String message, String left, String right) {
        super(context);
        // Sixteen density-independent pixels converted to pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(text(context, title, 18));
        root.addView(text(context, message, 15));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, left, true));
        buttons.addView(button(context, right, false));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView text(Context context, String value, int size) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        // Null or empty text sets the view to GONE, so a dialog without a title leaves no gap.
        view.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }

    private Button button(Context context, String value, final boolean left) {
        Button button = new Button(context);
        button.setText(value);
        // Width 0 with weight 1 makes the visible buttons split the row equally, and a lone
        // visible button takes the whole row.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click just closes the dialog; with one, no dismiss follows
                // doLeft or doRight here.
                if (clickListenerInterface == null) {
                    dismiss();
                } else if (left) {
                    clickListenerInterface.doLeft();
                } else {
                    clickListenerInterface.doRight();
                }
            }
        });
        return button;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
