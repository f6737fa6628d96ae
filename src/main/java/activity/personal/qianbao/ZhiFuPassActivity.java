/*
 * Entry screen for the payment password, with a back button and two rows. The set row opens the
 * first setup step only when IsUtilUid.isPay() yields no stored value; otherwise it just shows an
 * alert. The reset row opens the reset chooser.
 */
package activity.personal.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.itboye.hutoubenjg.R;

import util.utls.ByAlert;
import util.utls.IsUtilUid;

public class ZhiFuPassActivity extends BaseActivity {


    ImageView back;
    TextView tvTitle;
    RelativeLayout zhifu_shezhi;
    RelativeLayout zhifu_chongzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_pass);
        tvTitle.setText("设置支付密码");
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
            case R.id.zhifu_shezhi:
                String pwdpay = IsUtilUid.isPay();
                // Null and empty both count as no payment password set, so either one leads into
                // setup.
                if (pwdpay != null && !pwdpay.equals("")) {
                    ByAlert.alert("支付密码已设置");
                } else {
                    Intent intent = new Intent(MyApplcation.ctx, ZhiFuPassSheZhiActivity.class);
                    startActivity(intent);
                    // This screen leaves the back stack, so finishing the setup flow does not
                    // return here.
                    finish();
                }

                break;
            case R.id.zhifu_chongzhi:
                // Unlike setup, this screen stays open, so going back from the reset chooser
                // returns here.
                Intent intent = new Intent(this, ZhiFuPassChongZhiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
