/*
 * Displays the activity_huan_ying_ye layout only, with no intent data, initialisation or click
 * handling.
 */
package activity.personal;

import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

public class HuanYingYeActivity extends BaseActivity {

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huan_ying_ye);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {

    }
}
