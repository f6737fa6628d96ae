package util.utls;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;

import base.MyApplcation;

/**
 * Small shared tools: the soft keyboard, a list's entry animation and amounts in yuan.
 */
public class MyGongJv {

    private static InputMethodManager keyboard() {
        return (InputMethodManager) MyApplcation.ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Shows the soft keyboard.
     */
    public static void xianshi() {
        keyboard().toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hides the soft keyboard from the window of the given view.
     */
    public static void yincang(View view) {
        keyboard().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The rows of a list fade in one after another.
     */
    public static LayoutAnimationController getListAnim() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return new LayoutAnimationController(animation, 0.2f);
    }

    /**
     * An amount in yuan with two decimals: 37.5 gives "37.50".
     */
    public static String zhuanhua(double money) {
        return new DecimalFormat("0.00").format(money);
    }
}
