/*
 * Shows the current user's posts as a paged, pull-to-refresh list, and lets the user open a post
 * or delete one. onCreate reads the stored user id and builds the presenter, the delete dialog and
 * the adapter over the shared datas list, then requests page 1. The pull handler then asks for the
 * next page, or for page 1 again. Presenter results arrive in update(), which replaces datas on
 * page 1, appends to it on later pages, and removes the matching row after a delete. A long press
 * records deleteId and opens the dialog, whose confirm button sends that id to the presenter.
 */
package activity.luntan;

import adapter.TieZiMeAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import bean.TopicListlBean;

import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.LunTanPresenter;

import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.SPUtils;
import util.volley.ResultEntity;

public class TieZiMeActivity extends BaseActivity implements Observer {
    ImageView back;
    TextView tvTitle;
    ImageView img_other;
    ListView main_listview;
    PtrFrameLayout commend_anchor_ptr;
    TextView kong_text;
    LinearLayout kong_layoout;
    TieZiMeAdapter adapter;
    /**
     * Rows shown by the list. The adapter is built over this same instance, so update() edits it
     * in place and then notifies the adapter instead of building a new list.
     */
    List<TopicListlBean.TopicList> datas;
    /**
     * Holds the last page result; update() overwrites it on each successful load.
     */
    TopicListlBean bean;
    LunTanPresenter presenter_2;
    /**
     * pageIndex is the first paging argument, starting at 1. It goes up on each load-more and back to 1
     * on refresh. update() clears the list only while it is 1.
     */
    int pageIndex = 1;
    /**
     * Rows requested per page, sent with every myTieZi call alongside pageIndex.
     */
    int pageSize = 10;
    /**
     * Confirm-delete dialog, built once by showExtraDialog before any long press can show it.
     */
    private Dialog dialog;
    /**
     * Id of the post last long-pressed. The dialog sends it on confirm, and update() removes the
     * row with this id once a delete succeeds.
     */
    int deleteId;
    /**
     * User id read from SPUtils under the key "id", or an empty string when nothing is stored; it
     * is passed on every list and delete request.
     */
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tie_zi_me);
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        tvTitle.setText("我的帖子");
        img_other.setVisibility(View.VISIBLE);
        img_other.setImageResource(R.drawable.xiao);
        uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
        bean = new TopicListlBean();
        datas = new ArrayList<>();
        presenter_2 = new LunTanPresenter(this);
        // The dialog must exist before intList installs the long-press listener that calls
        // dialog.show().
        showExtraDialog();
        showProgressDialog("正在加载,请稍后...", true);
        // autoRefresh below also requests page 1. Both results arrive while pageIndex is 1, so each
        // clears the list first and rows are not doubled.
        presenter_2.myTieZi(uid, pageIndex, pageSize);
        // The adapter wraps datas, which stays empty until the first reply reaches update().
        adapter = new TieZiMeAdapter(this, datas);
        main_listview.setAdapter(adapter);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // pageIndex rises before the request so that the next page is asked for; update()
                // gives the number back if this load fails.
                pageIndex++;
                presenter_2.myTieZi(uid, pageIndex, pageSize);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // a refresh reloads from the first page
                pageIndex = 1;
                presenter_2.myTieZi(uid, pageIndex, pageSize);
            }
        });
        commend_anchor_ptr.autoRefresh(true);
        intList();
    }

    /**
     * Both listeners index datas by the clicked position, which lines up because the adapter is
     * built over datas.
     */
    private void intList() {
        main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TieZiMeActivity.this, ToPicDetailActivity.class);
                // Opens the detail screen with the post id under the "id" extra.
                intent.putExtra("id", datas.get(i).getId());
                startActivity(intent);
            }
        });
        main_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                deleteId = datas.get(position).getId();
                dialog.show();
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire and open the detail screen.
                return true;
            }
        });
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
                finish();
                break;
            case R.id.img_other:
                Intent intent=new Intent(this,TieZiMessageActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles every result of a list load or a delete. It first closes the progress dialog and
     * restores the page number on a failed load-more. It then dispatches on the event type of the
     * entity returned by handlerError, and does nothing further when that entity is null.
     */
    @Override
    public void update(Observable observable, Object data) {
        // closeProgressDialog is wrapped so that an exception from it cannot stop the result from
        // being handled.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
        // handlerError retags a failure, so a failed load-more is told apart here and gives its
        // page number back.
        if (data != null && ((ResultEntity) data).getEventType() == LunTanPresenter.my_tiezi_fail && pageIndex > 1) {
            pageIndex--;
        }
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            // Any code other than "0" only shows the message and ends the pull indicator, and none
            // of the event branches run.
            if (!(entity.getCode()).equals("0")) {
                ByAlert.alert(entity.getMsg());
                commend_anchor_ptr.refreshComplete();
            } else if (entity.getEventType() == LunTanPresenter.my_tiezi_success) {
                commend_anchor_ptr.refreshComplete();
                // Only page 1 clears. For example, with pageIndex 2 the new rows are appended
                // after the 10 already shown.
                if (pageIndex == 1) {
                    datas.clear();
                }
                bean = (TopicListlBean) entity.getData();
                // A null data object leaves both the list and the empty view as they were.
                if (bean != null) {
                    datas.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    // The empty view replaces the list and the pull layout only when no rows
                    // remain after the merge.
                    if (datas.size() > 0) {
                        kong_layoout.setVisibility(View.GONE);
                        main_listview.setVisibility(View.VISIBLE);
                        commend_anchor_ptr.setVisibility(View.VISIBLE);
                    } else {
                        kong_layoout.setVisibility(View.VISIBLE);
                        main_listview.setVisibility(View.GONE);
                        commend_anchor_ptr.setVisibility(View.GONE);
                        kong_text.setText("暂时没有帖子");
                    }
                }
            } else if (entity.getEventType() == LunTanPresenter.my_tiezi_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == LunTanPresenter.delete_tiezi_success) {
                ByAlert.alert(entity.getData());
                for (TopicListlBean.TopicList bList : datas
                        ) {
                    // Ids are compared as ints, and only the first matching row is removed.
                    if (deleteId == bList.getId()) {
                        datas.remove(bList);
                        adapter.notifyDataSetChanged();
                        if (datas.size() > 0) {
                            kong_layoout.setVisibility(View.GONE);
                            main_listview.setVisibility(View.VISIBLE);
                        } else {
                            kong_layoout.setVisibility(View.VISIBLE);
                            main_listview.setVisibility(View.GONE);
                            kong_text.setText("暂时没有帖子");
                        }
                        // Returning straight after remove ends the for-each before it reads the
                        // changed list, which could otherwise throw
                        // ConcurrentModificationException.
                        return;
                    }
                }
            } else if (entity.getEventType() == LunTanPresenter.delete_tiezi_fail) {
                ByAlert.alert(entity.getData());
            }
        }

    }

    /**
     * Builds the one delete confirmation dialog. Confirm closes it, shows a progress dialog and
     * asks the presenter to delete deleteId. Cancel only closes it, and touches outside do not
     * close it.
     */
    private void showExtraDialog() {
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).
                inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
        TextView user_title = (TextView) view.findViewById(R.id.user_title);
        TextView dialog_conext = (TextView) view.findViewById(R.id.dialog_conext);
        user_title.setText("删除帖子");
        dialog_conext.setText("确定删除该帖子？");
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                showProgressDialog("删除中,请稍后", true);
                // The int id is turned into a string by concatenation, so 42 becomes "42".
                presenter_2.deleteTieZi(uid, "" + deleteId);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // This is integer arithmetic: on a 1080-pixel-wide display, 1080 * 3 = 3240 and 3240 / 4 =
        // 810 pixels, while the height follows the content.
        lp.width = width * 3/4 ; // 宽高可设置具体大小
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
