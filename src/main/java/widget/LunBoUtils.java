package widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import bean.LuntanIndexPageBean;
import util.utls.Const;

/**
 * Puts the forum's banners into a carousel.
 */
public class LunBoUtils {

    public void setLunBoData(Context context, List<LuntanIndexPageBean.BannersEntity> banners, CarouselView carouselView) {
        List<String> urls = new ArrayList<>();
        if (banners != null) {
            for (LuntanIndexPageBean.BannersEntity banner : banners) {
                urls.add(Const.URL + "picture/index?id=" + banner.getImg());
            }
        }
        carouselView.setImageUrls(urls);
    }
}
