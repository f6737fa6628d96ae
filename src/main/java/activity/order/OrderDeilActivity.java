/*
 * Shows one order's details passed in through intent extras (address, problem name, phone, time
 * and picture ids) and lets the user dial the customer, open the location on a map, or accept the
 * order. Accepting calls presenter.onMeetOrder with the current user id and the order id. The
 * reply comes back through update, which on success closes the screen, switches the pager held by
 * DaoLuFragment.act and broadcasts "weixiu". The picture extra is a comma-separated list of ids,
 * each turned into a clickable thumbnail inside img0.
 */
package activity.order;

import util.utls.Const;
import activity.personal.ImageVieMaxActivyt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import fragment.DaoLuFragment;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.TimeFormat;
import util.utls.XImageLoader;
import util.volley.ResultEntity;

public class OrderDeilActivity extends BaseActivity implements Observer {


    RelativeLayout reyoutMap;
    String addres;
    String detail;
    String lat;
    String lng;
    /**
     * id is the order id sent when accepting; lat and lng are forwarded to the map screen as the
     * strings received.
     */
    String id;
    String data;
    String phone;
    private TextView tvaddress;
    private TextView tvAddreXiangXi;
    private TextView tvMatter;
    private TextView tvOrderphone;
    private TextView tvOrderData;
    private Button btnOrder;
    private ImageView back;
    String img;
    LinearLayout img0;
    String repairName;
    SysTemPresenter presenter;
    private TextView tvTitle;
    ImageView img1,img2,img3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detil);
      addres = getIntent().getStringExtra("addres");
        detail=getIntent().getStringExtra("detail");
        lng=getIntent().getStringExtra("lng");
        lat=getIntent().getStringExtra("lat");
        id=getIntent().getStringExtra("id");
        data=getIntent().getStringExtra("data");
        phone=getIntent().getStringExtra("phone");
        img=getIntent().getStringExtra("img");
        repairName=getIntent().getStringExtra("repairName");
        // repairName fills the matter field, while detail and addres fill the two address lines.
        tvMatter.setText(repairName);
        presenter = new SysTemPresenter(this);
        tvOrderphone.setText(phone);
        // The raw data extra is formatted by TimeFormat.DateFormat before display.
        tvOrderData.setText(TimeFormat.DateFormat(data));
        tvaddress.setText(detail);
        tvAddreXiangXi.setText(addres);
        // The img extra must be present, since setPhoness splits it directly.
        setPhoness(img);
        tvOrderphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the call is not placed
                // until the user confirms.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);

            }
        });

        tvTitle.setText("订单详情");
        Log.d("uiduididui",id+IsUtilUid.isUid());
    }


    /**
     * Example: "12,34" yields two thumbnails loaded from Const.URL + "picture/index?id=12" and
     * "...?id=34". An empty string splits into one empty token, so img0 is hidden and nothing is
     * added. Trailing commas add no tokens because split drops trailing empty strings. An empty
     * token in the middle hides img0, but any later non-empty token makes it visible again.
     */
    public void setPhoness(String photos) {
        List<String> lists = new ArrayList<>();
        String[] arrayStr = photos.split(",");
        java.util.List<String> list = Arrays.asList(arrayStr);
        String[] storeStr = list.toArray(new String[list.size()]);
        for (String s : arrayStr) {
            System.out.println(s);
            if (s == null ||s.equals("")) {
                img0.setVisibility(View.GONE);
            }else {
                if (storeStr.length <= 0) {
                    img0.setVisibility(View.GONE);
                }
                else if (storeStr.length >= 1) {
                    // one thumbnail per picture id, opening the full-size view on click
                    img0.setVisibility(View.VISIBLE);
                    // A fresh item view is inflated per token, so each thumbnail has its own
                    // ImageView and click listener.
                    View itemView1 = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.layout_items, null);
                    ImageView itemImg1 = (ImageView) itemView1.findViewById(R.id.img1);
                    XImageLoader.load(Const.URL + "picture/index?id=" + s, itemImg1);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the 5-pixel gap is not scaled by screen density.
                    layoutParams.setMargins(5, 5, 5, 5);
                    itemImg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyApplcation.ctx, ImageVieMaxActivyt.class);
                            // Each listener captures its own token s, so tapping a thumbnail opens
                            // the full-size view for that picture's id.
                            intent.putExtra("id", s);
                            startActivity(intent);
                        }
                    });
                    img0.addView(itemView1, layoutParams);
                }
            }
        }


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
            // Accept: the progress dialog stays up until update handles the presenter's reply.
            case R.id.btnOrder:
                showProgressDialog("请稍后...", true);
                presenter.onMeetOrder(IsUtilUid.isUid(), id);

                break;
            case R.id.reyoutMap:
                // The map screen receives the phone under the key "mobile", plus the address and
                // the coordinates as strings.
                Intent intent = new Intent(MyApplcation.ctx, MapActivity.class);
                intent.putExtra("mobile", phone);
                intent.putExtra("addres", addres);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
                break;
            case R.id.back:
                finish();

                break;
            default:
                break;

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // When handlerError yields null, nothing is shown and only the dialog is closed below.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // On acceptance the screen closes, the repair tab's pager moves to page index 1, and
            // a "weixiu" broadcast is sent to any registered receivers.
            if (entity.getEventType() == presenter.MeetOrder_success) {
                ByAlert.alert("" + entity.getData());
                // finish only schedules the screen to close, so the pager switch and the broadcast
                // below still run.
                finish();
                DaoLuFragment.act.viewPager.setCurrentItem(1);
                Intent intent01 = new Intent("weixiu");
                sendBroadcast(intent01);
            }
            // On failure the server's message is shown and the screen stays open, so the user can
            // try again.
            if (entity.getEventType() == presenter.MeetOrder_fail) {
                ByAlert.alert("" + entity.getData());

            }
        }
        // Runs for every reply and dismisses the dialog opened when accepting; any exception from
        // closing is ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }


}
