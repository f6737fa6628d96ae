package util.utls;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads pictures by URL with Universal Image Loader (set up in MyApplcation).
 */
public class XImageLoader {

    public static void load(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
