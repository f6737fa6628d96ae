package widget;

import android.content.Context;

import adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import bean.LunBoBean;
import bean.LuntanIndexPageBean;

/**
 * Puts the forum's banners into a carousel; a tap counts the click and opens the banner's page.
 */
public class LunBoUtils {

    public void setLunBoData(Context context, List<LuntanIndexPageBean.BannersEntity> banners, CarouselView carouselView) {
        carouselView.setAdapter(new ImagePagerAdapter(context, banners == null ? new ArrayList<LunBoBean>() : new ArrayList<LunBoBean>(banners)));
    }
}
