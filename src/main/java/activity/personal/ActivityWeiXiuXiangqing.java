/*
 * Repair-detail screen. It reads four values and a comma-separated list of picture ids from the
 * launching intent. The first three values are shown as amounts divided by 100 with a "¥:" prefix,
 * and the fourth is shown as given. For each non-empty id, onCreate adds an image cell to img0
 * that opens ImageVieMaxActivyt with that id. It then requests repair records through
 * SysTemPresenter, and update() fills the grid, whose taps open ImagePagerActivity on every grid
 * picture.
 */
package activity.personal;

import util.utls.Const;
import adapter.NoScrollGridAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import bean.measge_bean.WeiXiuiJiLuBean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import vellatra.ImagePagerActivity;

import presenter.SysTemPresenter;

import util.NoScrollGridView;
import util.utls.IsUtilUid;
import util.utls.XImageLoader;
import util.volley.ResultEntity;

/**
 * 维修详情
 */
public class ActivityWeiXiuXiangqing extends BaseActivity implements Observer {

    LinearLayout img0;
    TextView tvTitle;
    //返回键
    ImageView back;


    TextView tvweixiu01, tvweixiu02, tvweixiu03, tvweixiu04;

    NoScrollGridView gridview;

    WeiXiuiJiLuBean bean;

    SysTemPresenter presenter_2;
    String WeiXiu1, WeiXiu2, WeiXiu3, WeiXiu4;
    String info;
    /**
     * The first page with ten records per page, sent to the presenter as strings.
     */
    int pageNum = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixiuxiangqing);
        tvTitle.setText("维修详情");
        WeiXiu1 = getIntent().getStringExtra("WeiXiu1");
        WeiXiu2 = getIntent().getStringExtra("WeiXiu2");
        WeiXiu3 = getIntent().getStringExtra("WeiXiu3");
        WeiXiu4 = getIntent().getStringExtra("WeiXiu4");
        info = getIntent().getStringExtra("info");
        // Example: an extra of "1250" becomes 12.5 and is shown as "¥:12.5". parseDouble throws if
        // the extra is missing or not numeric.
        tvweixiu01.setText("¥:" + Double.parseDouble(WeiXiu1) / 100);
        tvweixiu02.setText("¥:" + Double.parseDouble(WeiXiu2) / 100);
        tvweixiu03.setText("¥:" + Double.parseDouble(WeiXiu3) / 100);
        tvweixiu04.setText(WeiXiu4 + "");
        List<String> storeList = new ArrayList<String>();
        // String.split drops trailing empty parts, but not inner ones. For "12,,34" the loop sees
        // "12", "", "34": the empty entry hides img0, and the next id shows it again.
        String infos[] = info.split(",");
        // 将字符串数组转换成链表结构，方便操作
        List<String> storeLists = Arrays.asList(infos);
        String storeLists4[] = storeLists.toArray(new String[storeLists.size()]);
        img0.removeAllViews();
        for (final String s : infos) {
            System.out.println(s);

            if (storeLists4.length > 0) {

                if (s == null || s.equals("")) {
                    img0.setVisibility(View.GONE);
                    continue;
                }

                if (storeLists4.length >= 1) {
                    img0.setVisibility(View.VISIBLE);
                    View v = LayoutInflater.from(MyApplcation.ctx).inflate(
                            R.layout.layout_items, null);
                    ImageView img1 = (ImageView) v.findViewById(R.id.img1);


                    // The picture URL is Const.URL + "picture/index?id=" + the id.
                    XImageLoader.load(Const.URL + "picture/index?id=" + s, img1);

                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    // Leaves 5 px on every side of each added cell.
                    lp.setMargins(5, 5, 5, 5);
                    // s is final for each loop pass, so every image opens the full view with its
                    // own id.
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(ActivityWeiXiuXiangqing.this, ImageVieMaxActivyt.class);
                            intent.putExtra("id", s);
                            startActivity(intent);

                        }
                    });
                    img0.addView(v, lp);
                }
            } else {

                img0.setVisibility(View.GONE);

            }
        }


        presenter_2 = new SysTemPresenter(this);
        bean = new WeiXiuiJiLuBean();
        presenter_2.onWeiXiuJiLu(IsUtilUid.isUid(), IsUtilUid.isReparl(), "8", pageNum + "", pageSize + "");
    }

    /**
     * Opens the pager with the URL list under "image_urls" and the starting position under
     * "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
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
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == presenter_2.WeiXiuJilu_success) {
                bean = (WeiXiuiJiLuBean) entity.getData();

                gridview.setAdapter(new NoScrollGridAdapter(MyApplcation.ctx, bean));
                // A picture of the grid opens the pager on all of them.
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<String> urls = new ArrayList<>();
                        // Every grid item is turned into a URL by string concatenation. Example:
                        // with three items and a tap on position 1, the pager gets three URLs and
                        // starts at index 1.
                        for (int i = 0; i < parent.getCount(); i++) {
                            urls.add(Const.URL + "picture/index?id=" + parent.getItemAtPosition(i));
                        }
                        imageBrower(position, urls);
                    }
                });

            }

        }


    }
}
