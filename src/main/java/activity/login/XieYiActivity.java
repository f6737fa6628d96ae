/*
 * Shows the fixed agreement layout under a title bar, and the back view closes it.
 */
package activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

/**
 * 用户协议: the agreement text of the user_agreement string.
 */
public class XieYiActivity extends BaseActivity {

    ImageView back;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        // The title is set here rather than read from the intent, so any extras a caller sends are
        // ignored.
        tvTitle.setText("用户协议");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
