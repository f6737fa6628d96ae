package activity.login;

import activity.MainOneActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

/**
 * Start screen of every launch after the guide: shows the logo for a moment, then opens the main
 * screen, as the guide does.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainOneActivity.class));
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {

    }
}
