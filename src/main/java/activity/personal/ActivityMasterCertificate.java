/*
 * Collects a worker's real name, ID number and photos of both sides of the ID card, then submits
 * them for certification. Tapping a side sets type to "zheng" or "fan" and opens a popup offering
 * camera or gallery. onActivityResult turns the result into a file path, previews it and calls
 * onImage, which uploads the file in a multipart request. allInfoFromJson stores the server id
 * from the upload reply in zhengID or fanID, using the side captured when the upload started.
 * Confirm needs both ids and both text fields before calling the presenter, whose reply arrives in
 * update.
 */
package activity.personal;

import util.utls.Const;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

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
import util.utls.IsUtilUid;
import util.utls.MultipartRequest;
import util.utls.SPUtils;
import util.volley.ResultEntity;

//师傅认证
public class ActivityMasterCertificate extends BaseActivity implements Observer {

    ImageView back, real_img01, real_img02, real_img03, update_up, update_down;
    TextView tvMasterUp, tvMasterdown, tvTitle, ok;
    CameraPopupWindow mCameraPopupWindow;
    EditText driver_name, driver_code;
    /**
     * Request codes 1 and 3 tell camera and gallery results apart in onActivityResult.
     */
    private static final int REAL_PHONE = 1;
    private static final int REAL_PHONE_TWO = 3;
    private String picture_name, fileName01;
    /**
     * type names the card side the next picked image belongs to; it is set by the side taps and
     * read after the picker returns.
     */
    private String type, localSelectPath01, localSelectPath02, localSelectPath03;
    UserPresenter presenter;
    String uid;
    /**
     * Server ids of the uploaded sides; they stay null until an upload reply is parsed, and
     * confirm refuses to submit without both.
     */
    String zhengID,fanID;

    @Override
    protected void onReadIntent(Bundle intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_certificate);
        tvTitle.setText("师傅认证");
        presenter = new UserPresenter(this);
    }

    @Override
    protected void onInit() {

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns with no change and leaves the popup open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REAL_PHONE:
                    // With storage unavailable the thumbnail is dropped and the popup stays open.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    // Names come from the current time to the second, so two captures in the same
                    // second share a file.
                    picture_name = DateFormat.format(
                            "yyyyMMdd_hhmmss",
                            Calendar.getInstance(Locale.CHINA))
                            + ".jpg";
                    Bundle bundle01 = data.getExtras();
                    // The capture intent carried no output URI, so the camera returns only a small
                    // thumbnail bitmap in the data extra, and that is what gets saved and
                    // uploaded.
                    Bitmap bitmap01 = (Bitmap) bundle01.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
                    FileOutputStream fileOutputStream01 = null;
                    File file = new File("/sdcard/Image/");
                    // mkdirs returns false when the directory already exists; the result is
                    // ignored either way.
                    file.mkdirs();// 创建存放图片的目录
                    fileName01 = "/sdcard/Image/" + picture_name;// 照片命名
                    try {
                        fileOutputStream01 = new FileOutputStream(fileName01);
                        bitmap01.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream01);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        // Flushing and closing happen in finally so the JPEG is complete on disk
                        // before it is decoded below.
                        try {
                            if (fileOutputStream01 != null) {
                                fileOutputStream01.flush();
                                fileOutputStream01.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Decoding the saved file means the preview shows what was written; if the
                    // write failed this bitmap is null.
                    Bitmap bt01 = BitmapFactory.decodeFile(fileName01);
                    if (type != null) {
                        if (type.equals("zheng")) {
                            localSelectPath01 = fileName01;
                            onImage(localSelectPath01);
                            update_up.setImageBitmap(bt01);
                            tvMasterUp.setVisibility(View.GONE);
                        } else if (type.equals("fan")) {
                            localSelectPath02 = fileName01;
                            onImage(localSelectPath02);
                            update_down.setImageBitmap(bt01);
                            tvMasterdown.setVisibility(View.GONE);
                        }
                    }

                    // A screen recreated while the camera was open has no popup.
                    if (mCameraPopupWindow != null) {
                        mCameraPopupWindow.dismiss();
                    }
                    break;
                case REAL_PHONE_TWO:
                    // Gallery picks come back as a content URI, which is turned into a file path
                    // so it can be uploaded and decoded.
                    Uri selectedImage04 = data.getData();
                    String innerUrl = getRealPathFromURI(selectedImage04);
                    if (type != null) {
                        if (type.equals("zheng")) {
                            localSelectPath01 = innerUrl;
                            onImage(localSelectPath01);
                        } else if (type.equals("fan")) {
                            localSelectPath02 = innerUrl;
                            onImage(localSelectPath02);
                        } else {
                            localSelectPath03 = innerUrl;
                            onImage(localSelectPath03);
                        }
                    }
                    // The preview is decoded from the resolved path; a path that cannot be read
                    // gives a null bitmap.
                    Bitmap bt04 = BitmapFactory.decodeFile(innerUrl);
                    if (type != null) {
                        if (type.equals("zheng")) {
                            update_up.setImageBitmap(bt04);
                            tvMasterUp.setVisibility(View.GONE);

                        } else if (type.equals("fan")) {
                            update_down.setImageBitmap(bt04);
                            tvMasterdown.setVisibility(View.GONE);

                        }
                    }
                    if (mCameraPopupWindow != null) {
                        mCameraPopupWindow.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Uploads one image and shows a progress dialog that the reply handlers close.
     */
    public void onImage(String path) {
        showProgressDialog("上传中....", true);
        // The reply belongs to the side picked now, even if the other side is picked meanwhile.
        final String sentType = type;
        // A null path only alerts; nothing is sent.
        if (path == null) {
            ByAlert.alert("请上传图片");
        } else {
            File file01 = new File(path);
            Map<String, String> params01 = new HashMap<String, String>();
            params01.put("uid", IsUtilUid.isUid());  //id
            String classType;
            // Only type "jia" is sent as driver_cert; both ID card sides go as id_certs.
            if(type.equals("jia")) {
                classType = "driver_cert";
            }else{
                classType = "id_certs";
            }
            params01.put("type", classType);
            // The file goes in the multipart part named image, beside the uid and type form
            // fields. Volley delivers both callbacks on the main thread, so they may touch views.
            MultipartRequest volleyRequest = new MultipartRequest(Const.URL + "file/upload?client_id=YOUR_CLIENT_ID", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("urlTime", response.toString());
                    allInfoFromJson(response.toString(), sentType);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressDialog();
                    ByAlert.alert(error);
                }
            }, "image", file01, params01);
            // The request is queued through the application object rather than a queue owned by
            // this screen.
            MyApplcation.addRequest(volleyRequest);
        }
    }

    /**
     * Reads the data array of an upload reply and stores each element's id under the given side.
     * With several elements the last id wins. An empty array sets nothing, shows no alert and
     * leaves the dialog open.
     */
    public void allInfoFromJson(String json, String type) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonAry = jsonObj.getJSONArray("data");  //data
            for (int i = 0; i < jsonAry.length(); i++) {
                JSONObject jsonObj01 = (JSONObject) jsonAry.get(i);
                if (type.equals("zheng")) {
                    zhengID = jsonObj01.getString("id");
                }else if (type.equals("fan")) {
                    fanID = jsonObj01.getString("id");
                }

                String pictureId = jsonObj01.getString("id");
                Log.d("busLin", pictureId);
                int busNum = (int) (Math.random() * 10);
                ByAlert.alert("上传成功!");

                try {
                    closeProgressDialog();
                } catch (Exception e) {

                }
            }
        } catch (
                JSONException e
                )

        {
            // A reply that is not JSON or lacks data or id ends here as an upload failure, with no
            // id stored.
            e.printStackTrace();
            closeProgressDialog();
            ByAlert.alert("上传失败");
        }

    }

    private View.OnClickListener onclicklister01 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.open_camera:
                    // Without the camera permission the capture intent throws, so it is asked for
                    // again instead.
                    if (ContextCompat.checkSelfPermission(ActivityMasterCertificate.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The permission request ends this tap; the user must tap the camera
                        // option again after granting.
                        ActivityCompat.requestPermissions(ActivityMasterCertificate.this, new String[]{Manifest.permission.CAMERA}, 1);
                        break;
                    }
                    // The camera is opened only when external storage is mounted, since the
                    // thumbnail is saved under /sdcard.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //存在

                        Intent intentCamera01 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentCamera01, REAL_PHONE);
                    } else {
                        ByAlert.alert("请确认已经插入SD卡");
                    }
                    break;
                case R.id.pick_image:
                    // ACTION_PICK on the external images collection returns the chosen image's
                    // content URI in getData.
                    Intent intentPick = new Intent();
                    intentPick.setType("image/*");
                    intentPick.setAction(Intent.ACTION_PICK);
                    intentPick.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentPick, REAL_PHONE_TWO);
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update_up:
                // Each side tap sets type first and builds a new popup, so a later result is filed
                // under the last side tapped.
                type = "zheng";
                mCameraPopupWindow = new CameraPopupWindow(ActivityMasterCertificate.this, onclicklister01);
                mCameraPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.update_down:
                type = "fan";
                mCameraPopupWindow = new CameraPopupWindow(ActivityMasterCertificate.this, onclicklister01);
                mCameraPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ok:           //认证
                // The user id is read from preferences, with an empty default.
                uid = (String) SPUtils.get(this, null, "id", "");
                String name = driver_name.getText().toString();
                String idNum = driver_code.getText().toString();
                if (name.equals("")){
                    ByAlert.alert("请输入真实姓名");
                }else if(idNum.equals("")){
                    ByAlert.alert("请输入身份证号码");
                }else if(zhengID == null || zhengID.equals("")){
                    ByAlert.alert("请先上传身份证");
                }else if(fanID == null || fanID.equals("")){
                    ByAlert.alert("请先上传身份证");
                }else{
                    // Ids are joined with a comma after each, so ids 12 and 34 are sent as
                    // "12,34,".
                    StringBuffer sb = new StringBuffer();
                    sb.append(zhengID+",");
                    sb.append(fanID+",");
                    showProgressDialog("请稍后...",true);
                    presenter.sijiRenZheng(uid,name,idNum,sb.toString());
                    // IsAuth is broadcast as soon as the request is sent, without waiting for the
                    // presenter's reply.
                    Intent intent=new Intent("IsAuth");
                    sendBroadcast(intent);
                }
                break;
        }
    }

    /**
     * Looks up the DATA column for the picked URI. Any exception while querying, such as from a
     * null cursor, a missing column or an empty result, falls back to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {
            result = contentUri.getPath();
        }
        return result;
    }

    /**
     * Success alerts the reply text and closes the screen; failure only alerts, so the user can
     * correct the input and resubmit. The dialog is closed after every reply.
     */
    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == UserPresenter.renzheng_success) {
                ByAlert.alert( entity.getData());
                finish();
            } else if (entity.getEventType() == UserPresenter.renzheng_fail) {
                ByAlert.alert(entity.getData());
            }

        }
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }
}
