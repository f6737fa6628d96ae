/*
 * Shows one forum topic with its paged reply list and lets the signed-in user like it, forward it,
 * reply to it or to one reply, and delete their own replies. onInit reads the topic id from the
 * intent and the user id from SPUtils, then asks LunTanPresenter for the detail and the first
 * reply page. Each presenter result comes back through update as a ResultEntity whose event type
 * picks the branch to run. pageIndex, beanList and the adapter are shared by the pull handler,
 * onResume and update. The bottom input bar's mode is kept in type, set by the click handlers and
 * read when the send button is pressed.
 */
package activity.luntan;

import activity.login.ActivityLogin;

import adapter.HuiFuAdapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import base.MyApplcation;

import bean.HuiFuBean;
import bean.TopicDetailBean;

import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.LunTanPresenter;

import util.BaseOtherActivity;
import util.GlideLoader;
import util.MyListView;
import util.XScrollView;
import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.MyGongJv;
import util.utls.SPUtils;
import util.volley.ResultEntity;

import widget.InputMethodLayout;
import widget.chatemoji.FaceInputView;
import widget.chatemoji.Spanned2String;
import widget.grid.NineGridTestLayout;

public class ToPicDetailActivity extends BaseOtherActivity implements Observer,HuiFuAdapter.ClickListener {

    /**
     * Page of replies to request next. While it is 1, the next reply result replaces the list
     * instead of appending to it.
     */
    int pageIndex = 1;
    int pageSize = 10;
    PtrFrameLayout commend_anchor_ptr;
    XScrollView home_scrollView;
    MyListView list_pinglun;
    ImageView img_head;
    NineGridTestLayout layout_nine_grid;
    TextView txt_title;
    TextView zan_tv;
    TextView pinglun_tv;
    TextView zhuanfa_tv;
    /**
     * Topic id from the intent extra "id", or 0 when the extra is absent. It is sent with every
     * detail, reply-list, forward and reply request.
     */
    int id;


    TextView txt_content;
    TextView txt_time;
    TextView txt_author;
    EditText ed_content;
    TextView fasong;

    HuiFuAdapter adapter;
    HuiFuBean huiFuBean;
    /**
     * The same list object the adapter was built with. It is changed in place, and the adapter
     * only redraws after notifyDataSetChanged.
     */
    List<HuiFuBean.TopicList> beanList;
    TextView tvTitle;

    ToggleButton toggle_pinglun;
    /**
     * Mirrors the toggle as "1" or "0" and is sent only with a forward; the toggle's row is
     * visible only in forward mode.
     */
    String pinglun = "0";

    LinearLayout li_bottom;
    LinearLayout li_bottoms;
    RelativeLayout li_bottoms_ping;

    /**
     * Send-button mode: 1 forwards, 2 replies to the topic, and any other value replies to the
     * beanList entry at pinglunPosition. Set by zhuanfa_tv, pinglun_tv and pinglun(View).
     */
    int type = 1;

    /**
     * Read once in onInit from SPUtils key "id" with an empty default. It is compared as a string
     * with each reply's uid to allow deletion.
     */
    String uid;

    LunTanPresenter lunTanPresenter;


    private Dialog dialog;

    /**
     * Id of the reply picked by an item click. The dialog's OK sends it, and the
     * delete_pinglun_success branch removes the matching row.
     */
    int deleteRid;

    InputMethodLayout root_pinglun;

    LinearLayout faceInputContainer;
    private FaceInputView faceInputView;
    ImageView emoji;
    ImageView back;
    /**
     * Stays null until the topicDetail_success result. The copy long-click and the like click
     * check it first.
     */
    private TopicDetailBean model;
    @Override
    protected int layout_id() {
        return R.layout.activity_to_pic_detail;
    }

    @Override
    protected void onInitController() {

    }

    @Override
    protected void onInit() {

        read();
        tvTitle.setText("话题");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);


        huiFuBean = new HuiFuBean();
        beanList = new ArrayList<>();

        lunTanPresenter = new LunTanPresenter(this);
        id = getIntent().getIntExtra("id",0);
        uid = (String) SPUtils.get(MyApplcation.ctx,null,"id","");

        showExtraDialog();
        showProgressDialog("正在加载数据...", true);
        lunTanPresenter.topicDetail(id, uid);
        // The list is requested here, again by autoRefresh through onRefreshBegin, and again in
        // onResume; while pageIndex is 1 each result clears the list first, so these repeats do not
        // stack.
        lunTanPresenter.topicHuiFuList(uid,""+id,"",pageIndex,pageSize);
        // The adapter gets beanList itself and this activity as its ClickListener, so its reply
        // callback lands in pinglun(View).
        adapter = new HuiFuAdapter(this,beanList,this);
        list_pinglun.setAdapter(adapter);
        // Pulling down resets to page 1. Pulling up moves to the next page before requesting it; a
        // failed load-more gives the page number back in update.
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageIndex++;
                lunTanPresenter.topicHuiFuList(uid,""+id,"",pageIndex,pageSize);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                lunTanPresenter.topicHuiFuList(uid,""+id,"",pageIndex,pageSize);
            }
        });

        // autoRefresh starts the pull indicator and calls onRefreshBegin, which requests page 1.
        commend_anchor_ptr.autoRefresh(true);
        biaoqing();
    }

    /**
     * Puts a new emoji panel into faceInputContainer. Its taps go to FaceInputListenr, which edits
     * ed_content at the cursor or at the end.
     */
    private void biaoqing() {
        faceInputView = new FaceInputView(this);
        faceInputContainer.addView(faceInputView);
        faceInputView.setOnClickListener(new FaceInputListenr());
    }

    @Override
    public void onResume(){
        super.onResume();
        // From page 1, so no loaded page is appended twice.
        pageIndex = 1;
        lunTanPresenter.topicHuiFuList(uid,""+id,"",pageIndex,pageSize);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
    private void read() {
        root_pinglun = (InputMethodLayout) findViewById(R.id.root_pinglun);
        // While the emoji panel is hidden, a shown keyboard reveals the input bar and a hidden
        // keyboard hides it and drops the draft. While the panel is visible, the bar and text are
        // left alone, so switching from the keyboard to the panel keeps the draft.
        root_pinglun.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                //监听键盘关闭和打开的方法写在这里
                switch (state) {
                    case InputMethodLayout.KEYBOARD_STATE_SHOW:
                        if (faceInputContainer.getVisibility()!=View.VISIBLE){
                            li_bottoms.setVisibility(View.VISIBLE);
                        }

                        break;
                    case InputMethodLayout.KEYBOARD_STATE_HIDE:
                        if (faceInputContainer.getVisibility()!=View.VISIBLE){
                            li_bottoms.setVisibility(View.GONE);
                            ed_content.setText("");
                        }
                        break;
                    default:break;
                }
            }});

        toggle_pinglun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pinglun="1";
                }else
                    pinglun="0";
            }
        });


        // The position indexes beanList directly. A reply whose uid, as a string, differs from the
        // current user's uid is ignored.
        list_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 只能删除自己的回复
                if (!uid.equals(String.valueOf(beanList.get(position).getUid()))){
                    return;
                }else {
                    deleteRid = beanList.get(position).getId();
                    dialog.show();
                }
            }
        });

        txt_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // model is set only by the detail result; before it there is nothing to copy.
                if (model == null)
                    return false;
                // The content goes through Spanned2String.parse before reaching the clipboard, the
                // same conversion used for outgoing text.
                cm.setText(Spanned2String.parse(model.getContent()));
                ByAlert.alert("复制成功");
                return true;
            }
        });
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            closeProgressDialog();
        }catch (Exception e){}
        // handlerError retags a failure, so a failed reply list is told apart here: it ends the
        // pull indicator, and a failed load-more gives its page number back.
        if (data != null && ((ResultEntity) data).getEventType() == LunTanPresenter.huifu_fail) {
            commend_anchor_ptr.refreshComplete();
            if (pageIndex > 1)
                pageIndex--;
        }
        // When handlerError returns null, no branch below runs.
        ResultEntity entity = handlerError(data);
        if (entity!=null){
            if (entity.getEventType()==LunTanPresenter.topicDetail_success){
                    model = (TopicDetailBean) entity.getData();
                    setData();
            }else if (entity.getEventType()==LunTanPresenter.topicDetail_fail){
                ByAlert.alert(entity.getData());
            }else if (entity.getEventType()==LunTanPresenter.huifu_success){
                // Only page 1 clears the list, so a load-more appends. For example, with pageIndex
                // 2, up to 10 more rows follow the first 10.
                if (pageIndex == 1)
                    beanList.clear();
                commend_anchor_ptr.refreshComplete();
                huiFuBean = (HuiFuBean) entity.getData();
                if (huiFuBean!=null){
                    beanList.addAll(huiFuBean.getList());
                    adapter.notifyDataSetChanged();
                }
            }else if (entity.getEventType()==LunTanPresenter.huifu_fail){
                ByAlert.alert(entity.getData());
            }else if (entity.getEventType()==LunTanPresenter.zan_success){
                ByAlert.alert(entity.getData());
                // The shown count is the loaded likes value plus one. For example, "7" becomes
                // "8". model itself is not updated here.
                zan_tv.setText((""+(Integer.parseInt(model.getLikes())+1)));
            }else if (entity.getEventType()==LunTanPresenter.zan_fail){
                ByAlert.alert(entity.getData());
            }else if (entity.getEventType()==LunTanPresenter.zhuanfa_tiezi_success){
                ByAlert.alert(entity.getData());
                // A forward reloads the topic detail so the counters in the header are redrawn
                // from fresh data.
                lunTanPresenter.topicDetail(id, uid);
            }else if (entity.getEventType()==LunTanPresenter.zhuanfa_tiezi_fail){
                ByAlert.alert(entity.getData());
            }else if (entity.getEventType()==LunTanPresenter.huifu_tiezi_success){
                ByAlert.alert(entity.getData());
                // The new reply arrives through the huifu_success branch, which reloads from page 1
                // so no loaded page is appended twice; this notify only redraws the current list.
                pageIndex = 1;
                lunTanPresenter.topicHuiFuList(uid,""+id,"",pageIndex,pageSize);
                adapter.notifyDataSetChanged();
                lunTanPresenter.topicDetail(id, uid);
            }else if (entity.getEventType()==LunTanPresenter.huifu_tiezi_fail){
                ByAlert.alert(entity.getData());
            }else if (entity.getEventType() == LunTanPresenter.delete_pinglun_success){
                // After a delete, the detail is reloaded for its counts. Locally, only the first
                // row whose id equals deleteRid is removed, without reloading the reply list.
                lunTanPresenter.topicDetail(id, uid);
                Iterator<HuiFuBean.TopicList> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    HuiFuBean.TopicList o = iterator.next();
                    if (o.getId()==deleteRid) {
                        iterator.remove();
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }else if (entity.getEventType() == LunTanPresenter.delete_pinglun_fail){
                ByAlert.alert(entity.getData());
            }
        }
    }

    private void setReply() {

    }

    /**
     * Copies the loaded topic into the header views. Each count is passed to setText as its getter
     * returns it, and the head image is loaded by the author's uid.
     */
    private void setData() {
        zhuanfa_tv.setText(model.getRepeat_count());
        pinglun_tv.setText(model.getReplys_direct_count());
        zan_tv.setText(model.getLikes());
        txt_title.setText(model.getTitle());
        txt_content.setText(model.getContent());
        txt_time.setText(model.getCreate_time_desc());
        txt_author.setText(model.getUname());
        layout_nine_grid.setUrlList(model.getImg());

        GlideLoader.displayImageHeadCircular(model.getUid(),img_head);
        setReply();
    }

    /**
     * Dispatches by view id: back, emoji toggle, send, forward, reply, like, and a tap on the text
     * field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.emoji:
                // The emoji drawable on the button means the panel is closed; the jianpan drawable
                // means it is open.
                if (faceInputContainer.getVisibility() == View.VISIBLE) {
                    //隐藏emotion   显示输入法
                    faceInputContainer.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.drawable.emoji);
                } else {
                    //显示键盘 隐藏emotion
                    faceInputContainer.setVisibility(View.VISIBLE);
                    emoji.setBackgroundResource(R.drawable.jianpan);
                }
                MyGongJv.yincang(v);
                break;
            // The panel is hidden before the mode checks, so it closes even when the text is
            // empty.
            case R.id.fasong:
                faceInputContainer.setVisibility(View.GONE);
                String content = ed_content.getText().toString().trim();
                // Emptiness is checked on the trimmed plain text, but the request carries
                // Spanned2String.parse of the whole editable. On empty text, break skips the
                // hide-and-clear below and the bar stays open with an alert.
                if (type==1){
                    if (content.equals("")){
                        ByAlert.alert("请输入转发理由");
                        break;
                    }
                    showProgressDialog("正在转发,请稍后...",true);
                    MyGongJv.yincang(v);
                    lunTanPresenter.zhuanfaTieZi(uid,Spanned2String.parse(ed_content.getText()),pinglun,""+id,"android_worker");
                }else if (type==2){
                    if (content.equals("")){
                        ByAlert.alert("请输入回复内容");
                        break;
                    }
                    showProgressDialog("正在发表,请稍后...",true);
                    MyGongJv.yincang(v);
                    lunTanPresenter.huifuTieZi(uid,""+id,"","",Spanned2String.parse(ed_content.getText()),"","android_worker");
                }else {
                    if (content.equals("")){
                        ByAlert.alert("请输入回复内容");
                        break;
                    }
                    showProgressDialog("正在发表,请稍后...",true);
                    MyGongJv.yincang(v);
                    // Uses the row saved by pinglun(View) and sends that reply's id and author uid
                    // along with the text.
                    lunTanPresenter.huifuTieZi(uid,""+id,""+beanList.get(pinglunPosition).getId(),""+beanList.get(pinglunPosition).getUid(),Spanned2String.parse(ed_content.getText()),"","android_worker");
                }
                // Reached only after a request has been sent; the reply or forward result arrives
                // later in update.
                li_bottoms.setVisibility(View.GONE);
                ed_content.setText("");
                break;
            case R.id.zhuanfa_tv:
                // The user counts as signed in when IsUtilUid.isUid() is non-null and non-empty.
                // Otherwise the login screen opens instead.
                if (IsUtilUid.isUid()!=null&&!IsUtilUid.isUid().equals("")){
                    type = 1;
                    ed_content.setHint("请输入转发理由");
                    // Forward mode shows the bar and the toggle row. Both reply modes make the
                    // toggle row INVISIBLE, so it keeps its space.
                    li_bottoms.setVisibility(View.VISIBLE);
                    li_bottoms_ping.setVisibility(View.VISIBLE);
                    MyGongJv.xianshi();
                    ed_content.requestFocus();
                }else {
                    Intent intent1 = new Intent(this, ActivityLogin.class);
                    startActivity(intent1);
                }

                break;
            case R.id.pinglun_tv:
                if (IsUtilUid.isUid()!=null&&!IsUtilUid.isUid().equals("")){
                    type = 2;
                    ed_content.setHint("回复评论");
                    li_bottoms.setVisibility(View.VISIBLE);
                    li_bottoms_ping.setVisibility(View.INVISIBLE);
                    MyGongJv.xianshi();
                    ed_content.requestFocus();
                }else {
                    Intent intent1 = new Intent(this, ActivityLogin.class);
                    startActivity(intent1);
                }

                break;
            case R.id.zan_tv:
                // Liking also needs sign-in. The request sends the loaded topic's id rather than
                // the intent id.
                if (IsUtilUid.isUid()!=null&&!IsUtilUid.isUid().equals("")){
                    // The like result adds one to the loaded count, so it waits for the detail.
                    if (model != null)
                        lunTanPresenter.dianzan(uid,""+model.getId(),"");
                }else {
                    Intent intent1 = new Intent(this, ActivityLogin.class);
                    startActivity(intent1);
                }

                break;
            // Tapping the text field while the emoji panel is open closes the panel and restores
            // the emoji drawable.
            case R.id.ed_content:
                if (faceInputContainer.getVisibility() == View.VISIBLE) {
                    //隐藏emotion   显示输入法
                    faceInputContainer.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.drawable.emoji);
                }
                break;

        }
    }


    @Override
    public void pinglun(View v) {
        if (IsUtilUid.isUid()!=null&&!IsUtilUid.isUid().equals("")){
            pinglunPosition = (Integer) v.getTag();
            type = 3;
            ed_content.setHint("回复:"+beanList.get(pinglunPosition).getUname());
            li_bottoms_ping.setVisibility(View.INVISIBLE);
            MyGongJv.xianshi();
            ed_content.requestFocus();
        }else {
            Intent intent1 = new Intent(this, ActivityLogin.class);
            startActivity(intent1);
        }

    }
    int pinglunPosition;
    /**
     * Builds the delete confirmation once. OK dismisses it, shows a progress dialog and sends
     * deleteMyHuiFu with the current deleteRid; cancel only dismisses.
     */
    private void showExtraDialog() {
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_delete, null);
        dialog.setContentView(view);

        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView) view
                .findViewById(R.id.dialog_quxiao);

        TextView user_title = (TextView) view.findViewById(R.id.user_title);
        TextView dialog_conext = (TextView) view.findViewById(R.id.dialog_conext);
        user_title.setText("删除回复");
        dialog_conext.setText("确定删除此回复？");

        // Only the two buttons close the dialog; a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                showProgressDialog("刪除中,请稍后...",false);
                lunTanPresenter.deleteMyHuiFu(uid,deleteRid);
            }
        });

        dialog_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Three quarters of the screen width. For example, 1080 pixels gives 810.
        lp.width = (screenWidth * 3) / 4; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
    }

    /**
     * Resolves the img tags built in selectedFace: source is a drawable resource id in decimal
     * text. The drawable is sized to its intrinsic bounds so the span gets a height.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
    /**
     * The delete face removes the one character before the cursor, and does nothing when the
     * cursor is at 0. For example, a cursor at 5 deletes index 4. Any other face is appended at
     * the end of the text as an image span, whatever the cursor position.
     */
    private class FaceInputListenr implements FaceInputView.OnFaceClickListener {

        @Override
        public void selectedFace(FaceInputView.Face face) {
            int id = face.faceId;
            if (id == R.drawable.ic_face_delete_normal) {
                int index =  ed_content.getSelectionStart();//获取光标所在位置
                if (index == 0)
                    return;
                Editable editable = ed_content.getText();
                editable.delete(index - 1, index);
            }else {
                ed_content.append(Html.fromHtml("<img src='" + id + "'/>", imageGetter, null));
            }
        }


    }
}
