/*
 * Shows one picture full-screen: the id from the "imgUrl" extra is loaded through XImageLoader
 * while a loading dialog covers the screen for two seconds.
 */
package activity.store;

import util.utls.Const;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import util.utls.XImageLoader;

public class ImageShowerActivity extends BaseActivity {

    ImageView image_img;
    String imgUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshower);
        imgUrl=getIntent().getStringExtra("imgUrl");
        XImageLoader.load(Const.URL + "picture/index?id=" + imgUrl, image_img);
        ImageLoadingDialog dialog=new ImageLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The dialog closes on a fixed 2000 ms timer, not when loading finishes, and touching
        // outside it cannot close it earlier.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {

    }
}
