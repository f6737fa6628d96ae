/*
 * Shows a web page in a WebView with JavaScript on and a progress bar, by default
 * Const.webRegisterUrl. layout_id names the layout, and onInit sets up the window, the settings,
 * both clients and the first load. Links load in the same WebView, except that a link whose URL
 * contains "BACK" closes the screen, so the page can end the flow. The back key walks the WebView
 * history before leaving.
 */
package activity.personal.qianbao;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import util.BaseOtherActivity;
import util.utls.AutoResizeTextView;
import util.utls.Const;

public class WebActivity extends BaseOtherActivity implements Observer,View.OnClickListener {

    private String urls;
    private String web_title;

    WebView webview;
    AutoResizeTextView tvTitle;

    ImageView back;
    /**
     * Holds only the URL of the latest link caught in shouldOverrideUrlLoading.
     */
    StringBuilder builder;
    WebSettings settings;
    ProgressBar myProgressBar;

    public WebActivity(){
        this.urls = Const.webRegisterUrl;
        this.builder = new StringBuilder();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes one page back and consumes the key; back with no history finishes
        // the activity and still passes the key to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // 返回WebView的上一页面
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected int layout_id() {
        return R.layout.activity_web;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }




    @Override
    protected void onInitController() {

    }


    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onInit() {
        // The window resizes for the keyboard and starts with it hidden, so page input fields stay
        // in view when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        web_title = getIntent().getStringExtra("title");
        tvTitle.setText("注册");

        settings = webview.getSettings();
        settings.setSupportZoom(true);
        // A wide viewport together with overview mode fits pages laid out for a wider screen into
        // the view's width.
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);

        // A fixed public page is loaded when no URL was set.
        if (urls == null) {
            urls = "http://www.baidu.com";
        }
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                builder = new StringBuilder();
                builder.append(url);
                Log.e("hu", "url==" + url);
                // Any URL containing "BACK" anywhere, in the path or the query, ends the screen
                // instead of loading.
                if (url.contains("BACK")) {
                    WebActivity.this.finish();
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView not to load the URL by itself, because it was
                // either loaded above or dropped.
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            // Setup a WebChromeClient for web view
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // the progress is a value between 0 and 100
                if (newProgress == 100) {
                    // hide the progress bar if the loading is complete
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    // show the progress bar if the loading is not complete
                    if (View.GONE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    // set the current progress to the progress bar
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.loadUrl(urls);
    }




    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
