/*
 * Shows the signed-in user's personal centre: nickname, mobile number and avatar, read from the
 * SPUtils preference store, with the avatar image fetched from the server by its stored head id.
 * Three broadcast receivers reload the avatar and re-run read() when the actions "chaingLogin",
 * "filter1" or "EXITCHANGE" arrive. The first two are registered on the activity and the third on
 * the application context, and onDestroy unregisters all three from the same contexts. onCreate
 * also prompts for camera and storage permissions. Taps on the rows open other screens through
 * LoginController or start ActivitySetUp.
 */
package activity.personal;

import util.utls.Const;
import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.itboye.hutoubenjg.R;

import logincontroller.LoginController;

import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.utls.XImageLoader;

import widget.RoundImageView;

public class ActivityPerSonal extends BaseActivity {
    public static String NICHENG="nicheng";
    RelativeLayout top;
    private ImageView back;
    private ImageView imgTest;
    private TextView user_name, user_num, weixiu, address, my_wallet, invate_tv;
    private TextView tvTitle;
    private RoundImageView person_img;

    /**
     * The whole set is requested together whenever isCameraPermission finds write-storage or
     * camera access missing.
     */
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Listens for the "filter1" action registered in onCreate. It reloads the avatar from the
     * current head id, then refreshes the text fields through read().
     */
    BroadcastReceiver AddreHead = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            XImageLoader.load(Const.URL + "picture/index?id="+IsUtilUid.isHead(),person_img);
            read();
            Log.d("zhixinglema ",IsUtilUid.isHead());
        }
    };
    /**
     * Listens for "chaingLogin", which ActivityPersonnalInfomaton sends after a nickname change or
     * an avatar upload, so this screen shows the new values when the user returns.
     */
    BroadcastReceiver BroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            XImageLoader.load(Const.URL + "picture/index?id="+IsUtilUid.isHead(),person_img);
              Log.d("zhixinglema ",IsUtilUid.isHead());
            read();
        }
    };
    /**
     * Registered on the application context rather than on this activity, and unregistered from
     * it in onDestroy.
     */
    BroadcastReceiver nichengBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Reads the nickname through this activity's context, while read() uses the
            // application context, and read() then sets the same label again.
            String nikeName = (String) SPUtils.get(ActivityPerSonal.this,null, "nickname", "");
            user_name.setText("用户名："+nikeName);
            XImageLoader.load(Const.URL + "picture/index?id="+IsUtilUid.isHead(),person_img);
            read();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_person_data);
        setStatusBarColor(R.color.main_color);
        tvTitle.setText("个人中心");
        tvTitle.setTextSize(20f);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        // The registrations here are paired with the unregisterReceiver calls in onDestroy, so
        // each receiver lives exactly as long as this activity.
        IntentFilter filter1 = new IntentFilter("chaingLogin");
        registerReceiver(BroadcastReceiver, filter1);
        IntentFilter heada = new IntentFilter("filter1");
        registerReceiver(AddreHead, heada);
        // An empty head id shows default_head as the view background. read() below then sets the
        // foreground image again from the stored "head" value.
        if (IsUtilUid.isHead().equals("")) {
            person_img.setBackgroundResource(R.mipmap.default_head);
        } else {
            XImageLoader.load(Const.URL + "picture/index?id="+IsUtilUid.isHead(), person_img);
        }

        // groupId is only logged here and not otherwise used on this screen.
        String uid= (String) SPUtils.get(MyApplcation.ctx,null, "groupId", "");
        Log.d("grupID",uid);
        read();
        IntentFilter intentFilterExit = new IntentFilter("EXITCHANGE");
        MyApplcation.ctx.registerReceiver(nichengBroadcastReceiver, intentFilterExit);
        // The boolean result is ignored. The call is made only so the system permission prompt
        // appears, with request code 1.
        isCameraPermission(this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(BroadcastReceiver);
        unregisterReceiver(AddreHead);
        MyApplcation.ctx.unregisterReceiver(nichengBroadcastReceiver);
    }
    /**
     * On API 23 and above it checks write-storage and camera; if either is not granted, it
     * requests all three permissions and returns false, and the user's answer arrives later
     * through the activity's permission callback. Below API 23 permissions are granted at install,
     * so it returns true without checking.
     */
    public static boolean isCameraPermission(Activity context, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int p1 = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int p2 = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            if (p1 != PackageManager.PERMISSION_GRANTED || p2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, PERMISSIONS_CAMERA_AND_STORAGE, requestCode);
                return false;
            }
        }

        return true;
    }
    /**
     * Fills the name and mobile labels from the stored values, using an empty string when a key is
     * missing. The avatar is loaded by IsUtilUid.isHead() rather than by the local head string.
     */
    private void read() {
        String nikeName = (String) SPUtils.get(MyApplcation.ctx,null, "nickname", "");
        user_name.setText("用户名:"+nikeName);
        String mobile= (String) SPUtils.get(MyApplcation.ctx,null, "mobile", "");
        user_num.setText(mobile);
        String head= (String) SPUtils.get(MyApplcation.ctx,null, "head", "");
        // An empty stored "head" (no avatar) falls back to the users drawable.
        if(head!=null&&!head.equals("")){
            XImageLoader.load(Const.URL + "picture/index?id="+IsUtilUid.isHead(), person_img);
        }else{
            person_img.setImageResource(R.drawable.users);
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }


    private void deleteInfo() {
        SPUtils.put(ActivityPerSonal.this,null, "id", "");     //     用户id
        SPUtils.put(ActivityPerSonal.this,null, "username", "");          //      用户账号
        SPUtils.put(ActivityPerSonal.this,null, "password", "");      //    用户密码
        SPUtils.put(ActivityPerSonal.this,null, "mobile", "");                //   联系方式
        SPUtils.put(ActivityPerSonal.this,null, "is_logined", false);           // 是否登录
        SPUtils.put(ActivityPerSonal.this,null, "head", "");                //   头像
        SPUtils.put(ActivityPerSonal.this,null, "nickname", "");                //   昵称
        SPUtils.put(ActivityPerSonal.this,null, "groupId", "");

        SPUtils.put(ActivityPerSonal.this,null, "paySecret", "");                //    支付密码


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();

                break;
            case R.id.top:
                LoginController.PersonnalInfomaton(ActivityPerSonal.this, null);
                        break;
            case R.id.person_img:
                LoginController.PersonnalInfomaton(ActivityPerSonal.this, null);
                break;
            case R.id.imgTest:
                Intent login = new Intent(ActivityPerSonal.this, ActivitySetUp.class);
                startActivity(login);
                break;

            case R.id.weixiu:
                LoginController.onWeiXiu(ActivityPerSonal.this, null);
                break;
            case R.id.address:
                LoginController.onJineng(ActivityPerSonal.this, null);

                break;
            case R.id.my_wallet:
                LoginController.onQian(ActivityPerSonal.this, null);

                break;

        }
    }

}
