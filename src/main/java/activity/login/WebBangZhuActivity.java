/*
 * Shows a web page whose address and heading come from the "url" and "title" extras, with
 * JavaScript on, a progress bar fed by the page's load progress, and the back key stepping through
 * the page history before it leaves the screen.
 */
package activity.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

/**
 * 帮助中心: shows the page of the "url" extra under the "title" extra.
 */
public class WebBangZhuActivity extends BaseActivity {

    WebView webview;
    TextView tvTitle;
    ImageView back;
    ProgressBar myProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        webview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                myProgressBar.setProgress(newProgress);
                // The bar hides only at 100 percent; any lower value, such as 40 while a new page
                // loads, shows it again.
                myProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        // With no page history left, the key falls to the activity's default back handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the back view closes the screen; other clicks do nothing.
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
