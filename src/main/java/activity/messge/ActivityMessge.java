/*
 * Entry screen for messages: once its layout is inflated it titles the page and hides tvTest, then
 * sends clicks on to other screens. The back view closes the screen, and the two message entries
 * each call a LoginController method with this activity and a null argument.
 */
package activity.messge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import logincontroller.LoginController;

public class ActivityMessge extends BaseActivity {

    private ImageView back;
    private TextView tvTitle;
    private TextView tvTest;
    private TextView tvSystemMessge, tvweixu;

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messge);
        tvTitle.setText("消息");
        tvTest.setVisibility(View.GONE);
    }

    @Override
    protected void onInit() {


    }

    @Override
    public void onClick(View v) {
        // Click ids other than these three fall through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvSystemMessge://系统消息
                LoginController.onSysTime(this, null);
                break;
            case R.id.tvweixu://维修消息
                LoginController.onMessge(this, null);
                break;
        }
    }
}
