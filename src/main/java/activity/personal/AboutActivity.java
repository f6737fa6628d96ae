/*
 * Shows the about screen: once the layout is set, the title is filled in and the installed app's
 * version name, read from the package manager, is shown after a "v" prefix. Taps close the screen,
 * open the welcome pages with a flag, or open the agreement screen.
 */
package activity.personal;

import activity.login.WelcomeActivity;
import activity.login.XieYiActivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

//关于我们
public class AboutActivity extends BaseActivity {

    ImageView back;
    TextView version_tv, guide_tv, guide_xieyi;
    LinearLayout huanyingye;
    TextView phone_num, WX_num, sina_num, tvTitle;

    @Override
    protected void onReadIntent(Bundle intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        tvTitle.setText("关于我们");
        // If the package lookup throws, the exception is swallowed and the version text keeps
        // whatever the layout gave it.
        try {
            //获取软件版本名，对应AndroidManifest.xml下android:versionName
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            version_tv.setText("版本号v" + version);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onInit() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.guide_tv:
                Intent intent = new Intent(this, WelcomeActivity.class);
                // Passes the boolean extra isAbout as true; a plain launch of the welcome screen
                // carries no such extra.
                intent.putExtra("isAbout", true);
                startActivity(intent);
                break;
            case R.id.guide_xieyi:
                Intent intent01 = new Intent(this, XieYiActivity.class);
                startActivity(intent01);
                break;
            default:
                break;
        }
    }
}
