/*
 * Shows one picture in a zoomable view. It loads the picture from Const.URL plus picture/index,
 * using the id given as a string extra in the launching intent.
 */
package activity.personal;

import util.utls.Const;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import util.MyZoomImageView;
import util.utls.XImageLoader;

public class ImageVieMaxActivyt extends BaseActivity {
    MyZoomImageView imageView;
    String id;

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgview_max);
        // The caller must put the picture id under the key "id". It is appended to the query
        // string as it stands, with no encoding.
        id = getIntent().getStringExtra("id");
        XImageLoader.load(Const.URL + "picture/index?id=" + id, imageView);

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {

    }
}
