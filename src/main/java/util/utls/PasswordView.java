/*
 * Builds its whole UI in code: a row of six bordered boxes and a four-by-three key pad whose keys
 * all go through press. The digits live only in the password builder. press edits it, redraws
 * every box from its length and calls the listener when a digit fills it. A full entry ignores
 * further digits until delete is used.
 */
package util.utls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit payment password entry: a row of six boxes that show a dot per digit and a number pad
 * under it (1-9, 0 and delete). Once the sixth digit is in, the OnPasswordInputFinish is called and
 * getStrPassword returns the digits.
 */
public class PasswordView extends LinearLayout {
    private static final int LENGTH = 6;
    /**
     * Box i shows a dot while i is below the entered length.
     */
    private final TextView[] boxes = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    /**
     * May stay null; press then fills the boxes without notifying anyone.
     */
    private OnPasswordInputFinish onFinish;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(8);

        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            boxes[i].setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            border.setColor(Color.WHITE);
            boxes[i].setBackground(border);
            // Zero width with weight 1 splits the row's width equally among the six boxes.
            row.addView(boxes[i], new LayoutParams(0, dp(48), 1));
        }
        addView(row);

        // Read three per row, at index r * 3 + c; the blank at index 9 is the bottom-left cell.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (int r = 0; r < 4; r++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final String key = keys[r * 3 + c];
                TextView button = new TextView(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                button.setTextColor(Color.BLACK);
                // The blank cell is grey and gets no click listener.
                button.setBackgroundColor(key.isEmpty() ? Color.LTGRAY : Color.WHITE);
                if (!key.isEmpty()) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(key);
                        }
                    });
                }
                LayoutParams lp = new LayoutParams(0, dp(52), 1);
                lp.setMargins(1, 1, 1, 1);
                keyRow.addView(button, lp);
            }
            addView(keyRow);
        }
    }

    private void press(String key) {
        if (key.equals("删除")) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
        } else {
            // A digit on a full entry returns before the redraw, so the listener is not called
            // again.
            return;
        }
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        // Fires on the digit that fills the sixth box: five dots and then "7" give length 6 and
        // call inputFinish.
        if (password.length() == LENGTH && key.length() == 1 && onFinish != null) {
            onFinish.inputFinish();
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        this.onFinish = onFinish;
    }

    public String getStrPassword() {
        return password.toString();
    }

    /**
     * Converts dp to pixels: 48 at density 2 gives 96.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
