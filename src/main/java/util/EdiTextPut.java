/*
 * Attaches a watcher to an amount field that corrects the text in place and records the last
 * accepted text in one static value, which every field set up this way shares. Each correction
 * edits the Editable, which runs afterTextChanged again, so the corrected text is what finally
 * gets stored.
 */
package util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * An amount field: at most two decimals, a leading "." becomes "0."; getPrice gives the text of
 * the field last edited.
 */
public class EdiTextPut {

    private static String price = "";

    public static void setPricePoint(final EditText editText) {
        // Clearing here makes getPrice return an empty string until the new field is edited.
        price = "";
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int point = text.indexOf('.');
                // The insert runs afterTextChanged again with ".5" now "0.5", and that nested call
                // stores the price, so this call returns.
                if (point == 0) {
                    s.insert(0, "0");
                    return;
                }
                // Keeps at most two digits after the point: "12.345" has point 2 and 6 - 2 - 1 = 3
                // digits, so everything from index 5 is deleted, leaving "12.34".
                if (point > 0 && text.length() - point - 1 > 2) {
                    s.delete(point + 3, s.length());
                    return;
                }
                price = text;
            }
        });
    }

    public static String getPrice() {
        return price;
    }
}
