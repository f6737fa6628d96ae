/*
 * Converts between dp and pixels with the application's display density and reads the default
 * display size through the window service.
 */
package util.volley;

import android.content.Context;
import android.view.WindowManager;

import base.MyApplcation;

public class DensityUtil {

    /**
     * dp 2 px
     */
    public static int dip2px( float dpValue) {
        int px = 0;
        try{
            final float scale = MyApplcation.getInstance().getResources().getDisplayMetrics().density;
            // Rounds to nearest: at density 2.0, 10.3dp gives 20.6+0.5=21.1, so 21 px. If the
            // density cannot be read, dpValue is returned truncated.
            px = (int) (dpValue * scale + 0.5f);
        }catch (Exception e){
            e.printStackTrace();
            px = (int) dpValue;
        }
        return px;
    }

    /**
     * px 2 dp
     */
    public static int px2dip( float pxValue) {
        final float scale = MyApplcation.getInstance().getResources().getDisplayMetrics().density;
        // No fallback here; 21px at density 2.0 gives 10.5+0.5=11, so 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕高度
     */
    public static int screenHeigh() {
        WindowManager wm = (WindowManager) MyApplcation.getInstance().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 获取屏幕宽度
     */
    public static int screenWidth() {

        WindowManager wm = (WindowManager) MyApplcation.getInstance().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

}
