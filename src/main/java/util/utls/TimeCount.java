package util.utls;

import android.widget.TextView;

/**
 * The resend countdown of the payment-password screens; it counts as Timer does.
 */
public class TimeCount extends Timer {

    public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval, button);
    }
}
