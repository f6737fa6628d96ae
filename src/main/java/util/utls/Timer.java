package util.utls;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The resend countdown of a verification-code button: disabled and counting seconds until it
 * runs out, then enabled again.
 */
public class Timer extends CountDownTimer {
    private TextView button;

    public Timer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
