package util.utls;

import android.content.Context;

/**
 * The notice form of UIAlertView: ActivityChongZhi shows it with one button.
 */
public class UIByaToast extends UIAlertView {

    public UIByaToast(Context context, String title, String message, String left, String right) {
        super(context, title, message, left, right);
    }
}
