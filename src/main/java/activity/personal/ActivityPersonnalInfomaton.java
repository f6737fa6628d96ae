/*
 * Lets the user edit their profile: it shows the certification state, nickname and avatar, changes
 * the nickname through a dialog and UserPresenter, and replaces the avatar with a gallery pick or
 * a camera shot. Nickname results come back through the Observer update callback. Avatar images
 * are posted as a multipart request, and the id the server returns is stored as "head". Both kinds
 * of change broadcast "chaingLogin" so the personal centre refreshes. A registered "IsAuth"
 * receiver switches the certification label to its in-progress text.
 */
package activity.personal;

import util.utls.Const;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.itboye.hutoubenjg.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.CameraPopupWindow;
import util.utls.ImageCompress;
import util.utls.IsUtilUid;
import util.utls.MultipartRequest;
import util.utls.SPUtils;
import util.utls.XImageLoader;
import util.volley.ResultEntity;

import widget.RoundImageView;

/**
 * Implements Observer because the UserPresenter created in onCreate with this activity reports
 * nickname-update outcomes through update().
 */
public class ActivityPersonnalInfomaton extends BaseActivity implements Observer {
    private ImageView back;
    private TextView tvTitle;
    private TextView usericon_nicheng ,tvrenzhengxinxi, tvTest;
    private RelativeLayout relyoutHead,relayoutRenZheng,user_name_layout;
    private String picture_name;
    private Dialog dialog;
    EditText dialog_et;
    public static String NICHENG="nicheng";
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private RoundImageView person_img;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the branches
     * there rely only on these values being distinct.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 110;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * File path of the gallery image after ImageCompress has processed it; this is the path that
     * gets uploaded.
     */
    private String localSelectPath;
    private String fileName;
    CameraPopupWindow cameraPopupWindow;
    public static final int IMAGE_COMPLETE = 6;
    UserPresenter userPresenter;
    /**
     * nikeName is set by read() and is used by showExtraDialog to prefill the edit box, so read()
     * has to run before the dialog is built.
     */
    String isAuth,nikeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_nformation);
        tvTitle.setText("个人信息");
        userPresenter = new UserPresenter(this);
        tvTest.setVisibility(View.GONE);
        XImageLoader.load(Const.URL + "picture/index?id="+ IsUtilUid.isHead(),person_img);
        isAuth = (String) SPUtils.get(MyApplcation.ctx,null,"is_auth","");
        // Stored "is_auth" maps "0" to not certified and "1" to certified. Anything else,
        // including the "" default when the key is absent, shows the in-progress label.
        if (isAuth.equals("0")) {
            tvrenzhengxinxi.setText("未认证");
        } else if (isAuth.equals("1")){
            tvrenzhengxinxi.setText("已认证");
        }else{
            tvrenzhengxinxi.setText("认证中");
        }
        read();
        // The dialog is built once here and only shown or dismissed later, so its prefilled text
        // is the nickname as it was when the screen opened.
        showExtraDialog();

        IntentFilter filter1 = new IntentFilter("IsAuth");
        // Registered on the activity and removed in onDestroy.
        registerReceiver(nichengBroadcastReceiver, filter1);
        isCameraPermission(this, 1);
    }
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
     * Whatever the stored value is, this shows the in-progress label; the refreshed isAuth field
     * does not affect the text.
     */
    BroadcastReceiver nichengBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            isAuth=(String) SPUtils.get(MyApplcation.ctx,null,"is_auth","");
            tvrenzhengxinxi.setText("认证中");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nichengBroadcastReceiver);
    }

    private void read() {

        // An empty stored nickname shows the "未设置" placeholder instead of a blank label.
        nikeName = (String) SPUtils.get(ActivityPersonnalInfomaton.this,null, "nickname", "");
        if(!nikeName.equals("")){
            usericon_nicheng.setText(nikeName);
        }else{
            usericon_nicheng.setText("未设置");
        }

        String head= (String) SPUtils.get(ActivityPersonnalInfomaton.this,null, "head", "");
        // The app_logo fallback applies only when the lookup yields null; an empty string still
        // goes through the server load.
        if(head!=null){
            XImageLoader.load(Const.URL + "picture/index?id="+IsUtilUid.isHead(), person_img);
        }else{
            person_img.setImageResource(R.drawable.app_logo);
        }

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
                ActivityPersonnalInfomaton.this.finish();
                break;
            case R.id.relyoutHead:
                // A new popup is created on each tap and kept in the field so the listener and
                // onActivityResult can dismiss it.
                cameraPopupWindow = new CameraPopupWindow(ActivityPersonnalInfomaton.this, onclicklister);
                cameraPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.user_name_layout:
                // Shows the nickname dialog built in onCreate; its OK and cancel handlers are
                // wired in showExtraDialog.
                dialog.show();
                break;
            case R.id.relayoutRenZheng:
                Intent Intent1=new Intent(ActivityPersonnalInfomaton.this,ActivityMasterCertificate.class);
                startActivity(Intent1);
                break;
            default:
                break;

        }
    }
 /**
  * Gallery pick or camera capture. The camera opens only when its permission is granted and
  * external storage is mounted. The popup is dismissed after either choice.
  */
 private View.OnClickListener onclicklister = new View.OnClickListener() {
     @Override
     public void onClick(View view) {
         Intent intent;
         switch (view.getId()) {
             case R.id.pick_image:
                 // The picker returns a content Uri in the result data, which the
                 // PHOTO_REQUEST_GALLERY branch of onActivityResult turns into a file path.
                 intent = new Intent(Intent.ACTION_PICK);
                 intent.setType("image/*");
                 startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                 break;
             case R.id.open_camera:
                 // Without the camera permission the capture intent throws, so it is asked for
                 // again instead.
                 if (ContextCompat.checkSelfPermission(ActivityPersonnalInfomaton.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                     ActivityCompat.requestPermissions(ActivityPersonnalInfomaton.this, new String[]{Manifest.permission.CAMERA}, 1);
                     break;
                 }
                 if (Environment.getExternalStorageState().equals(
                         Environment.MEDIA_MOUNTED)) {
                     // No output Uri is supplied, so the camera returns only a small bitmap in the
                     // "data" extra, which onActivityResult saves to a file.
                     intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                     startActivityForResult(intent,
                             CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                 } else {
                     ByAlert.alert("请确认是否插入SD卡");
                 }

                 break;
         }
         if (cameraPopupWindow != null) {
             cameraPopupWindow.dismiss();
         }

     }
 };
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileOutputStream out = null;
        // The camera branch needs RESULT_OK, while the gallery branch checks only that result data
        // is present.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The file name is the current time formatted as yyyyMMdd_hhmmss plus ".jpg", and
                // mkdirs creates /sdcard/Image/ when it does not exist yet.
                picture_name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File f = new File("/sdcard/Image/");
                f.mkdirs();
                fileName = "/sdcard/Image/" + picture_name;
                try {
                    out = new FileOutputStream(fileName);
           Log.d("fileOutputStreams",out+"");
                        // The thumbnail is written at JPEG quality 100. The saved file is then
                        // uploaded through onImage and decoded again to show locally.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    Log.d("fileOutputStream",out+"");
                    onImage(fileName);
                    Bitmap bm = BitmapFactory.decodeFile(fileName);
                    person_img.setImageBitmap(bm);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A screen recreated while the camera was open has no popup.
                if (cameraPopupWindow != null) {
                    cameraPopupWindow.dismiss();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri selectedImage = data.getData();
                 localSelectPath = null;
                // The content Uri is resolved to a file path and compressed before upload, because
                // MultipartRequest is given a File.
                localSelectPath = getRealPathFromURI(selectedImage);
                localSelectPath=ImageCompress.compress(localSelectPath);
                onImage(localSelectPath);
            }
        } else if (requestCode == IMAGE_COMPLETE) {
            // IMAGE_COMPLETE only dismisses the popup here.
            cameraPopupWindow.dismiss();

        }
}

    /**
     * Queries the MediaStore DATA column for the Uri and reads its first row. Any exception, such
     * as a missing column or a null cursor, makes it fall back to the Uri's own path component.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {
            result = contentUri.getPath();
        }
        return result;
    }

    @Override
    public void update(Observable observable, Object data) {
        // When handlerError yields an entity, IsUtilUid.tianjia is given it first, and the event
        // type then selects success or failure handling.
        ResultEntity resultEntity=handlerError(data);
        if(resultEntity!=null){
            IsUtilUid.tianjia(resultEntity);
            if(resultEntity.getEventType()==UserPresenter.updata_xinxi_success){
                ByAlert.alert(resultEntity.getData());
                // On success the trimmed dialog text becomes both the label and the stored
                // "nickname", and "chaingLogin" tells ActivityPerSonal to re-read it.
                usericon_nicheng.setText(dialog_et.getText().toString().trim());
                SPUtils.put(ActivityPersonnalInfomaton.this,null, "nickname", dialog_et.getText().toString().trim());
                dialog.dismiss();

                Intent intent = new Intent("chaingLogin");
                sendBroadcast(intent);
            }
            if(resultEntity.getEventType()==UserPresenter.updata_xinxi_fail){
                ByAlert.alert(resultEntity.getData());
                dialog.dismiss();

            }
        }
        // The progress dialog opened by the OK button is closed on every callback, and any
        // exception from closing it is ignored.
        try{
            closeProgressDialog();
        }catch (Exception e){

        }
    }
    private void showExtraDialog() {
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.user_shezhi, null);
        dialog.setContentView(view);
        dialog_et = (EditText) view.findViewById(R.id.dialog_et);
        TextView user_title= (TextView) view.findViewById(R.id.user_title);
        user_title.setText("修改昵称");
              dialog_et.setText(nikeName);




        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The dialog stays open after OK; update() dismisses it once the presenter reports
                // success or failure.
                userPresenter.upadtaInformation(IsUtilUid.isUid(),"nickname",dialog_et.getText().toString().trim());
                showProgressDialog("修改中,请稍后", true);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        // The dialog window is centred at three quarters of the display width, e.g. 1080 px gives
        // 810 px, with the height wrapping its content.
        int width = display.getWidth();

        int height = display.getHeight();

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = width * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

    }
    /**
     * Opens the progress dialog before checking the path. It posts the file under the part name
     * "image" with uid and type "avatar" fields. A response goes to allInfoFromJson; a network
     * error closes the progress dialog and shows an alert.
     */
    public void onImage(String path) {
        showProgressDialog("头像上传中....", true);
        if (path == null) {
            ByAlert.alert("请上传相关房源图片");
        } else {
            File files = new File(path);

            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", IsUtilUid.isUid());
            params.put("type", "avatar");

            MultipartRequest multipartRequest = new MultipartRequest(Const.URL + "file/upload?client_id=YOUR_CLIENT_ID",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("urlTime",response.toString());
                            allInfoFromJson(response.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    closeProgressDialog();
                    ByAlert.alert(volleyError);
                }
            }, "image", files, params);

            // The request runs asynchronously on the application's Volley queue, so this method
            // returns before the upload finishes.
            MyApplcation.addRequest(multipartRequest);
        }
    }
    /**
     * Expects {"data":[{"imgurl":..,"id":..}, ...]}. Each entry stores its id as "head" and
     * reloads the avatar, so with several entries the last id wins. An empty array stores nothing
     * and does not close the progress dialog. A reply of another form closes it and says the upload
     * failed.
     */
    public void allInfoFromJson (String json){
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject= (JSONObject) jsonArray.get(i);
                String url=jsonObject.getString("imgurl");
                String headId=jsonObject.getString("id");
                Log.d("busLin",headId);
                int x;


                x= (int) (Math.random() * 10);
                ByAlert.alert("上传成功!");

                // Stored through the application context, so IsUtilUid.isHead() and other screens
                // see the new avatar id.
                SPUtils.put(MyApplcation.ctx,null, "head",headId);


                XImageLoader.load(Const.URL + "picture/index?id="+headId, person_img);
                try{
                    closeProgressDialog();
                }catch (Exception e){
                }
                // Sent once for each entry in the data array, so ActivityPerSonal reloads once per
                // returned image.
                Intent intent = new Intent("chaingLogin");
                sendBroadcast(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            closeProgressDialog();
            ByAlert.alert("上传失败");
        }

    }
}
