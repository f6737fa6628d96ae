/*
 * Shows an order's repair address and coordinates from the "addres", "lng" and "lat" extras, and
 * the "mobile" number, which opens the dialer when tapped.
 */
package activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

/**
 * Where the driver waits: the order's address, its coordinates ("lat", "lng") and the driver's
 * phone ("mobile"), which dials when tapped.
 */
public class MapActivity extends BaseActivity {

    ImageView back;
    TextView tvTitle, map_address, map_location, map_phone;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        tvTitle.setText("维修地址");
        mobile = getIntent().getStringExtra("mobile");
        // The address is read under the key "addres"; a missing extra gives null, which the
        // TextView shows as empty.
        map_address.setText(getIntent().getStringExtra("addres"));
        // A missing coordinate appears as the word null, since string concatenation turns a null
        // extra into "null".
        map_location.setText("经度:" + getIntent().getStringExtra("lng") + "  纬度:" + getIntent().getStringExtra("lat"));
        map_phone.setText(mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.map_phone:
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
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
