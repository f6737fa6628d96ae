/*
 * Lets a worker write a forum post. The add view opens the gallery, and the picked image's path is
 * resolved, compressed and uploaded at once as a multipart request. Each id in the upload reply is
 * kept in imgIds and shown as a thumbnail before the add view. Sending checks the title and
 * content, joins the ids and hands everything to LunTanPresenter, whose result comes back through
 * update. The progress dialog opened for an upload or for the post is closed by the matching reply
 * handler.
 */
package activity.luntan;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.itboye.hutoubenjg.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import presenter.LunTanPresenter;

import util.utls.ByAlert;
import util.utls.Const;
import util.utls.ImageCompress;
import util.utls.IsUtilUid;
import util.utls.MultipartRequest;
import util.utls.XImageLoader;
import util.volley.ResultEntity;

/**
 * 发帖: a title, the content and up to nine pictures. Each picture is uploaded as soon as it is
 * chosen, and the post sends the uploaded picture ids joined with commas.
 */
public class TieZiWriteActivity extends BaseActivity implements Observer {

    private static final int PHOTO_REQUEST_GALLERY = 1;
    ImageView back, tiezi_add_img;
    TextView tvTitle, tvTest;
    EditText tiezi_title, tiezi_content;
    LinearLayout tiezi_imgs;
    LunTanPresenter lunTanPresenter;
    /**
     * Ids of uploaded pictures in upload order; its size is what is checked against the limit of
     * nine, and the post joins it into one string.
     */
    List<String> imgIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_write);
        tvTitle.setText("发帖");
        tvTest.setText("发布");
        lunTanPresenter = new LunTanPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tiezi_add_img:
                // The limit counts ids already returned by uploads: with 9 kept, the gallery is
                // not opened.
                if (imgIds.size() >= 9) {
                    ByAlert.alert("最多上传9张图片");
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                break;
            case R.id.tvTest:
                String title = tiezi_title.getText().toString().trim();
                String content = tiezi_content.getText().toString().trim();
                if (title.equals("")) {
                    ByAlert.alert("请输入标题");
                } else if (content.equals("")) {
                    ByAlert.alert("请输入内容");
                } else {
                    showProgressDialog("正在发布,请稍后...", true);
                    StringBuilder img = new StringBuilder();
                    for (String id : imgIds) {
                        // A comma goes before every id but the first, so ids 12, 15 and 20 give
                        // "12,15,20", and no pictures give an empty string.
                        img.append(img.length() == 0 ? "" : ",").append(id);
                    }
                    // The fixed "0", "0" and "android_worker" arguments are passed as they stand;
                    // the outcome arrives in update as fatie_success or fatie_fail.
                    lunTanPresenter.fatie(IsUtilUid.isUid(), title, content, img.toString(), "0", "0", "android_worker");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result code other than RESULT_OK, so nothing is uploaded.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            upload(ImageCompress.compress(getRealPathFromURI(data.getData())));
        }
    }

    /**
     * The MediaStore path of the picture, or the Uri's own path when there is none.
     */
    private String getRealPathFromURI(Uri uri) {
        // try-with-resources closes the cursor; a null cursor, an empty result or a missing column
        // throws into the catch.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } catch (Exception e) {
            // Fallback when the query fails; for a file Uri, getPath gives the file's path.
            return uri.getPath();
        }
    }

    /**
     * Uploads one picture the way the avatar is uploaded; the reply's data[0].id is the picture id.
     */
    private void upload(String path) {
        showProgressDialog("图片上传中....", true);
        Map<String, String> params = new HashMap<>();
        params.put("uid", IsUtilUid.isUid());
        params.put("type", "topic");
        // The multipart body carries the file under the field name "image" plus the uid and the
        // type "topic".
        MultipartRequest request = new MultipartRequest(Const.URL + "file/upload?client_id=YOUR_CLIENT_ID",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        try {
                            JSONArray array = new JSONObject(response).getJSONArray("data");
                            // Every entry in data is added, so a reply listing several files adds
                            // several thumbnails.
                            for (int i = 0; i < array.length(); i++) {
                                addImage(array.getJSONObject(i).getString("id"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks data or an id ends here; ids added
                            // before the bad entry stay.
                            ByAlert.alert("上传失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeProgressDialog();
                ByAlert.alert(volleyError);
            }
        }, "image", new File(path), params);
        // The request is queued through the application; its listeners run when the reply arrives.
        MyApplcation.addRequest(request);
    }

    private void addImage(String id) {
        imgIds.add(id);
        ImageView imageView = new ImageView(this);
        // Thumbnails take the add button's layout width for both sides, so each is a square the
        // size of that button.
        int size = tiezi_add_img.getLayoutParams().width;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(0, 0, 10, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        XImageLoader.load(Const.URL + "picture/index?id=" + id, imageView);
        // The new picture goes before the add button.
        tiezi_imgs.addView(imageView, tiezi_imgs.getChildCount() - 1, lp);
    }

    @Override
    public void update(Observable observable, Object data) {
        closeProgressDialog();
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            // Only the two post outcomes are handled; any other event just closes the dialog.
            if (entity.getEventType() == LunTanPresenter.fatie_success) {
                ByAlert.alert("发布成功");
                finish();
            } else if (entity.getEventType() == LunTanPresenter.fatie_fail) {
                ByAlert.alert(entity.getMsg());
            }
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
