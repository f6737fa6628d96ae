/*
 * Either shows a three-image swipeable intro or forwards straight to SplashActivity, depending on
 * the "isAbout" intent extra and a "firstLogin" string in the "test" preferences. In about mode
 * the intro is shown with the skip text hidden and no way out from the last page. On a first
 * launch it can be left through the skip text, a tap on an image, or a fling on the last page, and
 * each opens MainOneActivity. Touches on both flippers go to a GestureDetector whose onFling moves
 * the two ViewFlippers together.
 */
package activity.login;

import activity.MainOneActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

public class WelcomeActivity extends BaseActivity implements Observer,
        GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Read once from the intent in onCreate; when true, the intro never leaves on its own and the
     * images get no click handler.
     */
    boolean isAbout;
    // 定义手势检测器实例
    private GestureDetector detector;
    // 添加View
    private ViewFlipper myViewFlipper;
    private ViewFlipper viewflipperbtn;
    /**
     * onFling treats child index 2 as the last page, which matches these three entries.
     */
    private int[] imgs = new int[]{R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
    TextView jump;
    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setStatusBarColor(R.color.welcom_statusbar);
        isAbout = getIntent().getBooleanExtra("isAbout", false);
        mySharedPreferences = getSharedPreferences("test",
                Activity.MODE_PRIVATE);
        // The empty default makes a missing key count as a first launch.
        String firstLogin = mySharedPreferences.getString("firstLogin", "");
        // About mode is checked first, so it shows the intro whatever the stored flag says.
        if (isAbout) {
            myViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
            myViewFlipper.setOnTouchListener(this);
            jump = (TextView) findViewById(R.id.jump);
            jump.setVisibility(View.GONE);
            viewflipperbtn = (ViewFlipper) findViewById(R.id.viewflipperbtn);
            viewflipperbtn.setOnTouchListener(this);
            myViewFlipper.setLongClickable(true);
            // The detector reports to this activity's OnGestureListener methods, so onFling below
            // is what pages the intro.
            detector = new GestureDetector(this);
            addFlipperView();
        } else if ("".equals(firstLogin)) {
            myViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
            myViewFlipper.setOnTouchListener(this);
            jump = (TextView) findViewById(R.id.jump);
            viewflipperbtn = (ViewFlipper) findViewById(R.id.viewflipperbtn);
            viewflipperbtn.setOnTouchListener(this);
            myViewFlipper.setLongClickable(true);
            detector = new GestureDetector(this);
            addFlipperView();
            jump.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WelcomeActivity.this,
                            MainOneActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                    // The flag is written only on this path and on the last-page fling, with
                    // commit writing it synchronously.
                    SharedPreferences.Editor sharedata = mySharedPreferences.edit();
                    sharedata.putString("firstLogin", "true");
                    sharedata.commit();
                }
            });
        } else {
            // Any later launch outside about mode skips the intro entirely.
            Intent intent = new Intent(WelcomeActivity.this, SplashActivity.class);
            startActivity(intent);
            WelcomeActivity.this.finish();
        }

    }

    @Override
    public void update(Observable observable, Object data) {

    }

    private void addFlipperView() {
        // One inflated page per image is appended in order, so each child index equals its imgs
        // index.
        for (int i = 0; i < imgs.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.myviewflipper, null);
            ImageView iv = (ImageView) view.findViewById(R.id.view_image);
            iv.setBackgroundResource(imgs[i]);
            // Outside about mode a tap on any image opens MainOneActivity without writing
            // firstLogin, so the intro still counts as unseen on the next launch.
            if (!isAbout) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WelcomeActivity.this, MainOneActivity.class);
                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    }
                });
            }
            myViewFlipper.addView(view);
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Both flippers move together so the indicator flipper stays on the same index as the image
     * flipper; going back uses the right-slide animations.
     */
    private void showPreviousView() {
        viewflipperbtn.showPrevious();
        myViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in));
        myViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_out));
        myViewFlipper.showPrevious();
    }

    private void showNextView() {
        viewflipperbtn.showNext();
        myViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_left_in));
        myViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_left_out));
        myViewFlipper.showNext();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // On the first page only a leftward fling of at least 100 px advances. For example, a
        // fling from x=400 to x=250 gives 400-250=150 and moves to page 1, while a rightward fling
        // does nothing.
        if (myViewFlipper.getDisplayedChild() == 0) {
            if (e1.getX() - e2.getX() >= 100) {
                showNextView();
            }
        } else if (myViewFlipper.getDisplayedChild() == 2 && !isAbout) {
            Intent intent = new Intent(WelcomeActivity.this, MainOneActivity.class);
            startActivity(intent);
            WelcomeActivity.this.finish();
            SharedPreferences.Editor sharedata = mySharedPreferences.edit();
            sharedata.putString("firstLogin", "true");
            sharedata.commit();

        } else {
            // Page 1, and page 2 in about mode, move either way on a horizontal fling of at least
            // 100 px; a leftward fling on page 2 wraps to page 0 because ViewFlipper's showNext
            // wraps around.
            if (e1.getX() - e2.getX() >= 100) {
                showNextView();
            } else if (e2.getX() - e1.getX() >= 100) {
                showPreviousView();
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

}
