/*
 * Shows the repair records as a paged list with pull-down refresh and pull-up load-more. Each
 * request goes through presenter_2 with the values from isUid and isReparl, a fixed type argument,
 * pageNum and pageSize. Every result returns through update. pageNum is the shared state: refresh
 * resets it to 1, load-more raises it, and a failed load-more lowers it again. update clears the
 * list before appending only when the page is 1.
 */
package activity.personal;

import adapter.messge_adapter.WeiXiuRecordAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import bean.measge_bean.WeiXiuiJiLuBean;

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
import util.volley.ResultEntity;

public class WeiXiuRecord extends BaseActivity implements Observer {
    ListView my_list;
    ImageView back;
    TextView tvTitle;
    PtrFrameLayout commend_anchor_ptr;
    WeiXiuRecordAdapter adapter;
    SysTemPresenter presenter_2;
    LinearLayout lineweixiu;
    /**
     * Page last asked for, counted from 1, the value onRefreshBegin resets to.
     */
    int pageNum = 1;
    int pageSize = 10;
    List<WeiXiuiJiLuBean.ListInfo> beanList = new ArrayList<>();
    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xiu_record);
        my_list=(ListView)findViewById(R.id.my_list);
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        presenter_2=new SysTemPresenter(this);
        showProgressDialog("数据加载中...",true);
        // This request and the autoRefresh below both reach update with pageNum 1. Each one clears
        // the list before appending, so their rows do not stack.
        presenter_2.onWeiXiuJiLu(IsUtilUid.isUid(),IsUtilUid.isReparl(),"8",""+pageNum,""+pageSize);
        beanList = new ArrayList<>();
        // update changes beanList in place and then notifies this adapter, so beanList must not be
        // reassigned after this line.
        adapter = new WeiXiuRecordAdapter(this, beanList);
        my_list.setAdapter(adapter);

        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After pages 1 and 2 have loaded this asks for page 3. A failure drops pageNum
                // back to 2.
                pageNum++;
                presenter_2.onWeiXiuJiLu(IsUtilUid.isUid(),IsUtilUid.isReparl(),"8",""+pageNum,""+pageSize);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to 1 makes update clear the old rows when this result arrives.
                pageNum = 1;
                presenter_2.onWeiXiuJiLu(IsUtilUid.isUid(),IsUtilUid.isReparl(),"8",""+pageNum,""+pageSize);
            }
        });
        commend_anchor_ptr.autoRefresh();
        tvTitle.setText("维修记录");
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
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Ends the pull indicator for any result, failures included.
        commend_anchor_ptr.refreshComplete();
        ResultEntity resultEntity=handlerError(data);
        if(resultEntity!=null){
            IsUtilUid.tianjia(resultEntity);
            if(resultEntity.getEventType()==presenter_2.WeiXiuJilu_success){

                // Page 1 replaces the rows; later pages are added after them.
                if (pageNum==1){beanList.clear();}
                WeiXiuiJiLuBean bean= (WeiXiuiJiLuBean) resultEntity.getData();
                beanList.addAll(bean.getList());
                // Tests the whole accumulated list, so an empty later page keeps the existing
                // rows. Only an empty result set shows the placeholder.
                if(beanList.size()<=0){
                    lineweixiu.setVisibility(View.VISIBLE);
                    my_list.setVisibility(View.GONE);
                    commend_anchor_ptr.setVisibility(View.GONE);
                }else {
                    adapter.notifyDataSetChanged();
                    lineweixiu.setVisibility(View.GONE);
                    commend_anchor_ptr.setVisibility(View.VISIBLE);
                    my_list.setVisibility(View.VISIBLE);
                }
            }else if(pageNum>1){
                // A failed load-more is asked for again by the next one.
                pageNum--;
            }
        }
        // Closes the progress dialog from onCreate on any result; exceptions thrown while closing
        // are ignored.
        try{
            closeProgressDialog();
        }catch (Exception e){}
    }
}
