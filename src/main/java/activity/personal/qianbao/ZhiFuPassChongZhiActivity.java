/*
 * Reset chooser for the payment password: the back button closes it, and each of its two rows
 * starts a separate screen, JiDeZhiFuPassActivity or WangJiZhiFuPassActivity, while this screen
 * stays on the back stack.
 */
package activity.personal.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

public class ZhiFuPassChongZhiActivity extends BaseActivity {


    ImageView back;
    TextView tvTitle;
    TextView add_lift_tv;
    RelativeLayout chongzhi_wangji;
    RelativeLayout chongzhi_jide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_pass_chong_zhi);
        tvTitle.setText(R.string.chongzhimima);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.chongzhi_jide:
                // No extras are passed, so the target screen receives nothing from this chooser,
                // and back returns here because this activity is not finished.
                Intent intent = new Intent(this, JiDeZhiFuPassActivity.class);
                startActivity(intent);
                break;
            case R.id.chongzhi_wangji:
                Intent intent2 = new Intent(this, WangJiZhiFuPassActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
