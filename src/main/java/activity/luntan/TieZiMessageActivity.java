/*
 * Shows a paged, pull-to-refresh list of messages for the current user and lets the user delete
 * one message or all of them. onCreate builds two presenters: one loads pages into the shared list
 * and the other deletes. It then requests page 1, and the pull handler asks for the next page or
 * for page 1 again. Results from both presenters arrive in update(), which appends or replaces
 * rows, empties the list after a delete-all, or removes the row whose id matches deleteId. The
 * dialog and the "清空" button only send delete requests; the list changes when the success result
 * comes back.
 */
package activity.luntan;

import adapter.TieZiMessageAdapter;

import android.app.Dialog;
import android.content.Context;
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

import bean.messge_bean.SystemMessgeBean;

import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemMessgelPresenter;
import presenter.SysTemPresenter;

import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.UIAlertView;
import util.volley.ResultEntity;

/**
 * 帖子消息列表
 */
public class TieZiMessageActivity extends BaseActivity implements Observer {
    ImageView back;
    TextView tvTitle;
    TextView tvTest;
    private ListView messgeListview;
    /**
     * Loads message pages; its event constants let update() tell load results apart.
     */
    private SysTemPresenter presenter_2;
    private TieZiMessageAdapter adapter;
    /**
     * Rows shown by the adapter, which is built over this same instance, so edits here appear
     * after notifyDataSetChanged.
     */
    private List<SystemMessgeBean.ListEntity> list;
    /**
     * First paging argument, sent as a string. It starts at 1, rises on load-more and returns to 1
     * on refresh, and only a value of 1 makes update() clear the list.
     */
    int pageIndex = 1;
    TextView kong_text;
    LinearLayout kong_layoout;
    PtrFrameLayout commend_anchor_ptr;
    private UIAlertView uiAlertView;
    private Dialog dialog;
    /**
     * Id of the message last long-pressed. It is kept as a string and matched with equals in
     * update(), and it is null until the first long press.
     */
    String deleteId;
    /**
     * Sends the delete-one and delete-all requests; its event constants identify their results.
     */
    SysTemMessgelPresenter sysTemMessgelPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_messge);
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        tvTest.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        tvTitle.setText("消息");
        tvTest.setText("清空");
        // The dialog is built before the long-press listener below can call dialog.show().
        showExtraDialog();
        presenter_2 = new SysTemPresenter(this);
        sysTemMessgelPresenter = new SysTemMessgelPresenter(this);
        showProgressDialog("加载中,请稍后", true);
        // Page 1 is requested once here, with the numbers sent as strings (page 1 becomes "1",
        // size "10"). No autoRefresh follows, so this call alone fills the screen on open.
        presenter_2.onSysmTemMeesgeRes(IsUtilUid.isUid(), "6221", pageIndex + "", "10");
        adapter = new TieZiMessageAdapter(MyApplcation.ctx, list);
        messgeListview.setAdapter(adapter);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Incremented first so that the next page is requested; a failed load gives the
                // number back in update().
                pageIndex++;
                presenter_2.onSysmTemMeesgeRes(IsUtilUid.isUid(), "6221", pageIndex + "", "10");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // a refresh reloads from the first page
                pageIndex = 1;
                presenter_2.onSysmTemMeesgeRes(IsUtilUid.isUid(), "6221", pageIndex + "", "10");
            }
        });
        messgeListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, since the adapter is built over list.
                deleteId = list.get(position).getId();
                dialog.show();
                // Returning true consumes the long press, so no click event follows it.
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
            case R.id.tvTest:
                // The delete-all prompt appears only when rows are loaded. With an empty list only
                // a notice is shown and no request is made.
                if (list.size() > 0) {
                    uiAlertView = new UIAlertView(this, "温馨提示！", "是否删除全部消息？", "是", "取消");
                    uiAlertView.show();
                    uiAlertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                        @Override
                        public void doLeft() {
                            showProgressDialog("刪除中,请稍后...", false);
                            sysTemMessgelPresenter.deleteMess(IsUtilUid.isUid(), "6221", "0");
                            uiAlertView.dismiss();
                        }

                        @Override
                        public void doRight() {
                            uiAlertView.dismiss();
                        }
                    });
                } else {
                    ByAlert.alert("没有回复消息");

                }
                break;
        }
    }

    /**
     * Unlike the post list, the event checks here are separate ifs with no check of the result
     * code. Every non-null entity goes to IsUtilUid.tianjia and then through each test in turn,
     * and only the delete-one branch can return early.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
        // handlerError retags a failure, so a failed list load is told apart here: it ends the pull
        // indicator, and a failed load-more gives its page number back.
        if (data != null && ((ResultEntity) data).getEventType() == presenter_2.MessgeRE_fail) {
            commend_anchor_ptr.refreshComplete();
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        ResultEntity entity = handlerError(data);
        // A null entity from handlerError stops here, after the progress dialog has already been
        // closed.
        if (entity == null) {
            return;
        }
        IsUtilUid.tianjia(entity);
        if (entity.getEventType() == presenter_2.MessgeRE_success) {
            // Only page 1 clears. For example, a load-more on page 2 appends its rows after the
            // first 10.
            if (pageIndex == 1) {
                list.clear();
            }
            commend_anchor_ptr.refreshComplete();
            SystemMessgeBean bean = (SystemMessgeBean) entity.getData();
            list.addAll(bean.getList());
            // When the merged list is empty, the list and pull layout are hidden and the empty
            // text is shown instead.
            if (list.size() > 0) {
                adapter.notifyDataSetChanged();
                kong_layoout.setVisibility(View.GONE);
                messgeListview.setVisibility(View.VISIBLE);
                commend_anchor_ptr.setVisibility(View.VISIBLE);
            } else {
                kong_layoout.setVisibility(View.VISIBLE);
                messgeListview.setVisibility(View.GONE);
                commend_anchor_ptr.setVisibility(View.GONE);
                kong_text.setText("消息为空");
            }
        }
        if (entity.getEventType() == presenter_2.MessgeRE_fail) {
            ByAlert.alert(entity.getData());
        }
        // Delete-all success empties the local list and shows the empty view without asking the
        // server for the list again.
        if (entity.getEventType() == sysTemMessgelPresenter.deletemMessge_success) {
            ByAlert.alert(entity.getData());
            list.clear();
            adapter.notifyDataSetChanged();
            messgeListview.setVisibility(View.GONE);
            commend_anchor_ptr.setVisibility(View.GONE);
            kong_layoout.setVisibility(View.VISIBLE);
            kong_text.setText("消息为空");
        }
        if (entity.getEventType() == sysTemMessgelPresenter.deletemMessge_fail) {
            ByAlert.alert(entity.getData());
        }
        if (entity.getEventType() == sysTemMessgelPresenter.deletemMessge_one_success) {
            for (SystemMessgeBean.ListEntity bList : list
                    ) {
                // Ids are compared as strings with equals, and only the first matching row is
                // removed.
                if (deleteId.equals(bList.getId())) {
                    list.remove(bList);
                    adapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        kong_layoout.setVisibility(View.GONE);
                        messgeListview.setVisibility(View.VISIBLE);
                        commend_anchor_ptr.setVisibility(View.VISIBLE);
                    } else {
                        kong_layoout.setVisibility(View.VISIBLE);
                        messgeListview.setVisibility(View.GONE);
                        commend_anchor_ptr.setVisibility(View.GONE);
                        kong_text.setText("消息为空");
                    }
                    // Returning right after remove ends the for-each before it reads the changed
                    // list, which could otherwise throw ConcurrentModificationException. If no row
                    // matches, nothing changes.
                    return;
                }
            }
        }
        if (entity.getEventType() == sysTemMessgelPresenter.deletemMessge_one_fail) {
            ByAlert.alert(entity.getData());
        }
    }

    /**
     * Builds the single delete-one confirmation dialog. Confirm closes it, shows a progress dialog
     * and sends deleteId to the delete presenter. Cancel only closes it, and touches outside do
     * not close it.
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
        user_title.setText("删除消息");
        dialog_conext.setText("确定删除该消息？");
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                showProgressDialog("刪除中,请稍后...", false);
                sysTemMessgelPresenter.deleteMessOne(IsUtilUid.isUid(), "6221", deleteId);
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
        // This is integer arithmetic: on a 720-pixel-wide display, 720 * 3 = 2160 and 2160 / 4 =
        // 540 pixels wide, with the height following the content.
        lp.width = width * 3 / 4; // 宽高可设置具体大小
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
