/*
 * Shows transaction records as a paged list with pull-to-refresh and pull-to-load-more. Each
 * request goes through SysTemPresenter.onZhangDan with the value of IsUtilUid.isUid(), the page
 * number in pageIndex and a page size of "10", and the reply comes back to update as an Observer.
 * update clears the list only for page 1 and appends the rows. It then shows either the list or,
 * when page 1 is empty, an empty-state message, and on failure it steps pageIndex back.
 */
package activity.personal.qianbao;

import adapter.JiaoYiJiLuAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import bean.JiaoYiJiLuBean;

import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.utls.BasePtr;
import util.utls.IsUtilUid;
import util.utls.MyGongJv;
import util.volley.ResultEntity;

/**
 * 交易记录
 */
public class JiaoYiJiLuActivity extends BaseActivity implements Observer{


    /**
     * This is the 1-based page number shared by the first load, both pull handlers and update, and
     * it decides whether results replace list or extend it.
     */
    int pageIndex = 1;
    ListView jiaoyi_list;
    List<JiaoYiJiLuBean.ListEntity> list;
    JiaoYiJiLuAdapter adapter;
    SysTemPresenter persenter;
    TextView tvTitle;
    ImageView back;
    PtrFrameLayout commend_anchor_ptr;
    TextView kong_text;
    LinearLayout kong_layoout;
    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiao_yi_ji_lu);
        tvTitle.setText(getString(R.string.jiaoyi_jilu));
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        persenter=new SysTemPresenter(this);
        // The dialog opened for the first load is closed in update, which tries to close it after
        // every reply.
        showProgressDialog("数据加载中...",true);
        persenter.onZhangDan(IsUtilUid.isUid(), pageIndex+"","10");
        // The adapter holds this same list object, so the clear and addAll calls in update only
        // need notifyDataSetChanged to show.
        list=new ArrayList<>();
        adapter=new JiaoYiJiLuAdapter(JiaoYiJiLuActivity.this,list);
        jiaoyi_list.setAdapter(adapter);

        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: after page 1 a pull up asks for page 2, and if that request fails,
                // update turns pageIndex back to 1 so the next pull asks for page 2 again.
                pageIndex++;
                persenter.onZhangDan(IsUtilUid.isUid(), pageIndex+"","10");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // a refresh starts again from the first page
                pageIndex = 1;
                persenter.onZhangDan(IsUtilUid.isUid(), pageIndex+"","10");
            }
        });
        jiaoyi_list.setLayoutAnimation(MyGongJv.getListAnim());
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if(entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == persenter.dingdan_success) {
                // Page 1 comes from the first load or a refresh, so the old rows are dropped;
                // later pages are appended.
                if(pageIndex==1){
                    list.clear();
                }
                commend_anchor_ptr.refreshComplete();
                JiaoYiJiLuBean bean=(JiaoYiJiLuBean)entity.getData();
                list.addAll(bean.getList());
                // list.size() counts all loaded pages, so an empty later page leaves the earlier
                // rows on screen.
                if(list.size()>0){
                    adapter.notifyDataSetChanged();
                    jiaoyi_list.setVisibility(View.VISIBLE);
                    kong_layoout.setVisibility(View.GONE);
                }else{
                    // The empty state appears only when page 1 itself is empty, and it hides the
                    // pull layout as well.
                    if(pageIndex==1){
                        jiaoyi_list.setVisibility(View.GONE);
                        commend_anchor_ptr.setVisibility(View.GONE);
                        kong_layoout.setVisibility(View.VISIBLE);
                        kong_text.setText("最近没有消费记录");
                    }
                }
            }
            // handlerError gives a failure EVENT_TYPE_UNKNOWN, so it is known by its error code: the
            // indicator stops and the page that failed is asked for again by the next pull.
            if (entity.getEventType() == persenter.dingdan_fail || entity.hasError()) {
                commend_anchor_ptr.refreshComplete();
                if (pageIndex > 1) pageIndex--;
            }
        }
        try{closeProgressDialog();}catch (Exception e){}
    }
}
