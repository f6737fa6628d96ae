/*
 * Shows the user's sign-in record as a month calendar with a score. onInit sets the layout, asks
 * LunTanPresenter for the records of the current user id and calls init(), which configures the
 * DatePicker and hands the signed and unsigned day lists to the shared DPCManager. Results come
 * back through update(): a success replaces both lists from the response, fills the score and
 * month labels, then calls init() again so the calendar redraws with the new marks. signedDays and
 * unsignedDays are the state shared between these two paths, keyed as year-month-day strings
 * without leading zeros.
 */
package activity.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import bean.SignInShowBean;

import com.itboye.hutoubenjg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.LunTanPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.volley.ResultEntity;

import widget.mydatepicker.DPCManager;
import widget.mydatepicker.DPDecor;
import widget.mydatepicker.DPMode;
import widget.mydatepicker.DatePicker;

/**
 * Description:签到记录Activity
 */

public class SignInShowActivity extends BaseActivity implements DatePicker.OnClickSignIn, Observer {

    ImageView back;
    TextView tvTitle;


    DatePicker myDatepicker;
    private DPCManager dpcManager;
    private Context mContext;
    TextView todayDate;
    TextView jifen;

    /**
     * Set from the latest successful response; null until one arrives.
     */
    SignInShowBean signInShowBean;
    // 已签到的
    List<String> signedDays = new ArrayList<String>();
    // 未签到的
    List<String> unsignedDays = new ArrayList<String>();

    @Override
    protected void onInit() {
        // The layout must be set before findViewById, otherwise myDatepicker would be null.
        setContentView(R.layout.activity_sign_in_show);
        myDatepicker = (DatePicker) findViewById(R.id.my_datepicker);
        mContext = this;
        tvTitle.setText("签到记录");
        LunTanPresenter lunTanPresenter = new LunTanPresenter(this);
        lunTanPresenter.SignInShow(IsUtilUid.isUid());
        // Both lists are still empty here unless a response has already been handled, so this
        // first draw carries no marks.
        init();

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
        }
    }


    private void init() {

        dpcManager = DPCManager.getInstance();
        // 初始化清空已记录的缓存
        dpcManager.clearnDATE_CACHE();
        Log.e("!!!", signedDays.toString());
        Log.e("!!!", unsignedDays.toString());
        // 不规则“色块”内容
        dpcManager.setDecorBG(signedDays);
        // 不规则“圆圈背景”色块内容
        dpcManager.setDecoUNBG(unsignedDays);
        SimpleDateFormat sdfY = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfM = new SimpleDateFormat("MM");
        // Shows the current month; "MM" yields a zero-padded month that parseInt turns into its
        // number, e.g. "03" gives 3.
        myDatepicker.setDate(Integer.parseInt(sdfY.format(System.currentTimeMillis())), Integer.parseInt(sdfM.format(System.currentTimeMillis())));
        // 设置界面
        myDatepicker.setMode(DPMode.NONE);
        // 设置是否显示节日
        myDatepicker.setFestivalDisplay(false);
        // 设置是否显示今天
        myDatepicker.setTodayDisplay(true);
        // 是否显示假期
        myDatepicker.setHolidayDisplay(false);
        // 是否显示节气
        myDatepicker.setDeferredDisplay(false);
        // 设置禁止或者允许滚动
        myDatepicker.setIsScroll(false);
        myDatepicker.setIsSelChangeColor(true, getResources().getColor(R.color.font_white_one));
        myDatepicker.setRightTitle(false);
        // signIn() below is empty, so tapping a day does nothing on this screen.
        myDatepicker.setOnClickSignIn(this);

//       设置class中的渲染
        myDatepicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                Paint paint1 = new Paint();
                paint1.setColor(getResources().getColor(R.color.blue));
                paint1.setStyle(Paint.Style.FILL);
                // Signed days get a filled circle whose radius is a third of the cell width, e.g.
                // a cell 90 px wide gives a 30 px radius.
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3.0F, paint1);
            }
        });

//        设置class中的渲染（未签到）
        myDatepicker.setUNDPDecor(new DPDecor() {
            @Override
            public void drawDecorUNBG(Canvas canvas, Rect rect, Paint paint) {
                Paint paint2 = new Paint();
                paint2.setColor(getResources().getColor(R.color.text_gray));
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setStrokeWidth(4);
                // Unsigned days get a gray ring of the same radius, drawn 4 px thick instead of
                // filled.
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3.0F, paint2);
            }
        });
    }

    @Override
    public void signIn() {

    }

    @Override
    public void update(Observable observable, Object data) {
        // A null result skips all handling, but the progress dialog is still closed below.
        ResultEntity result = handlerError(data);
        if (result != null) {
            IsUtilUid.tianjia(result);

            if (result.getEventType() == LunTanPresenter.signin_success) {
                signInShowBean = new SignInShowBean();
                signInShowBean = (SignInShowBean) result.getData();
                jifen.setText(signInShowBean.getScore());
                SimpleDateFormat sdfny = new SimpleDateFormat("yyyy.M");
                SimpleDateFormat sdfny1 = new SimpleDateFormat("yyyy-M");
                SimpleDateFormat sdfr = new SimpleDateFormat("d");
                todayDate.setText(sdfny.format(System.currentTimeMillis()));
                SimpleDateFormat sdfnyr = new SimpleDateFormat("yyyy-M-d");
                // Fresh lists are built per response, so a repeated response does not add
                // duplicates to the earlier marks.
                signedDays = new ArrayList<String>();
                unsignedDays = new ArrayList<String>();
                for (int i = 0; i < signInShowBean.getSign_info().size(); i++) {
                    // Only entries up to today's day of the month are marked, e.g. on day 15 an
                    // entry for day 20 is skipped.
                    if (Integer.parseInt(signInShowBean.getSign_info().get(i).getDay()) <= Integer.parseInt(sdfr.format(System.currentTimeMillis()))) {
                        // A time of "0" marks an unsigned day. Its key is built from the current
                        // year and month, because the entry holds only the day, parsed so that
                        // "05" gives 5 as in the calendar's keys.
                        if ("0".equals(signInShowBean.getSign_info().get(i).getTime())) {
                            unsignedDays.add(sdfny1.format(System.currentTimeMillis()) + "-" + Integer.parseInt(signInShowBean.getSign_info().get(i).getDay()));
                        } else {
                            // The time is in seconds, so it is multiplied by 1000 before being
                            // formatted into the same yyyy-M-d key form used for unsigned days.
                            signedDays.add(sdfnyr.format(Long.parseLong(signInShowBean.getSign_info().get(i).getTime()) * 1000));
                            Log.e("!!!1",(signInShowBean.getSign_info().get(i).getTime()));
                        }
                    }
                }
                Log.e("!!!1", signedDays.toString());
                Log.e("!!!1", unsignedDays.toString());
                // Re-running init() clears the cache and passes the new lists, which redraws the
                // calendar with the marks.
                init();
            }

            if (result.getEventType() == LunTanPresenter.signin_fail) {
                // On failure, the response data is shown as the alert text.
                ByAlert.alert(result.getData());
            }
        }
        try {
            // Any exception from closing the dialog is swallowed, so update() never throws from
            // this step.
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}
