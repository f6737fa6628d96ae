package activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

/**
 * Shown when the current repair is done: the "title" extra in the title bar and the "url" extra
 * (the state, e.g. 维修完成) as the message. Nothing is sent back.
 */
public class WeiXiuOkActivity extends BaseActivity {

    ImageView back;
    TextView tvTitle, weixiu_ok_text, weixiu_ok_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixiu_ok);
        tvTitle.setText(getIntent().getStringExtra("title"));
        weixiu_ok_text.setText(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.weixiu_ok_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
