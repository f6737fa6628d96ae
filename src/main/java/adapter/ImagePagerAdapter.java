/*
 * Feeds a ViewPager with banner pages. Each page loads its image by id and opens a web activity
 * when tapped, if the banner has a URL. Before the web page opens, the tap is reported through
 * LunBoPresenter, and the adapter registers itself as that presenter's Observer. Answers to those
 * reports reach update after going through handlerError.
 */
package adapter;

import util.utls.Const;
import activity.store.YinLianWebActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bean.LunBoBean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import presenter.LunBoPresenter;

import util.utls.ByAlert;
import util.utls.XImageLoader;
import util.volley.ResultEntity;

/**
 * 轮播图+功能
 */
public class ImagePagerAdapter extends PagerAdapter implements Observer{
    private ArrayList<LunBoBean> banners;
    private LayoutInflater inflater;
    private Context context; LunBoPresenter lunBoPresenter;

    /**
     * Event type put on failed results, so they stop carrying the presenter's own event type.
     */
    private String EVENT_TYPE_UNKNOWN="_unknown";

    public ImagePagerAdapter(Context context, ArrayList<LunBoBean> banners) {
        this.banners =banners;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The presenter is given this adapter as its observer, so the click-report answers come
        // back to update.
        lunBoPresenter=new LunBoPresenter(this);
    }
    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The inflated page view is both added to the container and returned as the key. This matches
     * isViewFromObject's identity check and destroyItem's removeView.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_imageview, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The image is loaded from the picture endpoint using the banner's img id and stretched to
        // fill the page.
        XImageLoader.load(Const.URL + "picture/index?id=" + banners.get(position).getImg(), image);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Banners with an empty URL ignore taps. Otherwise the click is reported by banner
                // id, then YinLianWebActivity opens with the url and a title.
                if (!banners.get(position).getUrl().equals("")){
                    lunBoPresenter.lunBoTongJi(banners.get(position).getId());
                    Intent intent=new Intent(context, YinLianWebActivity.class);
                    intent.putExtra("url",banners.get(position).getUrl());
                    // An empty banner title falls back to "虎头奔".
                    intent.putExtra("title",banners.get(position).getTitle().equals("")?"虎头奔":banners.get(position).getTitle());
                    context.startActivity(intent);
                }

            }
        });
        container.addView(view);
        return view;
    }
    /**
     * The click-report answer is only passed through handlerError, which shows an alert on
     * failure; neither event branch does anything more.
     */
    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity=handlerError(data);
        if(resultEntity!=null){
            if(resultEntity.getEventType()==LunBoPresenter.lunbo_tongji_success){
            }
            if(resultEntity.getEventType()==LunBoPresenter.lunbo_tongji_fail){
            }
        }
    }
    /**
     * Turns a raw observer payload into a ResultEntity. A null payload becomes a new entity with
     * code "-1" and a format-error message, without an alert. An error result shows its message
     * and has its event type replaced. Any other result is returned unchanged.
     */
    public ResultEntity handlerError(Object data) {
        ResultEntity resultEntity = (ResultEntity) data;
        if (resultEntity == null) {
            resultEntity=new ResultEntity("-1","数据格式错误!~",data);
            return resultEntity;
        }
        if (resultEntity.hasError()) {
            ByAlert.alert(resultEntity.getMsg());
            resultEntity.setEventType(EVENT_TYPE_UNKNOWN);
            return resultEntity;
        }
        return resultEntity;
    }
}
