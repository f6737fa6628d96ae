/*
 * Shows a paged, pull-to-refresh list of orders for the one order type given to the constructor.
 * onMyActivityCreated reads the stored user id, creates the presenter, asks for page 1 with ten
 * rows, and binds the adapter to beanList. The pull handlers ask for the next page or for page 1
 * again. Each answer comes back through the Observer callback update, which fills the shared
 * beanList and switches between the list and the empty-state layout. pageIndex is shared by the
 * handlers and update, so update decides from it whether to replace or append rows.
 */
package activity.store.orderfragment;

import activity.store.adapter.GoodsOrderAdapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseFragment;

import bean.DingDanQuery;

import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.DingDanPresenter;

import util.MyListView;
import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

@SuppressLint("ValidFragment")
public class GoodsOrderFragment extends BaseFragment implements Observer {
    PtrFrameLayout commend_anchor_ptr; GoodsOrderAdapter adapter;
    MyListView order_listView;
    DingDanPresenter dingDanPresenter;
    /**
     * beanList is the list the adapter shows, so it is cleared and appended in place and never
     * reassigned after the adapter is built; pageIndex counts pages from 1.
     */
    DingDanQuery bean; List<DingDanQuery.ListEntity> beanList=new ArrayList<>();int pageIndex=1;
    private int type;
    String uid;
    private LinearLayout linearOrder;

    /**
     * type is passed to the server as the order-type filter and also to the adapter.
     */
    public GoodsOrderFragment(int type) {
        this.type = type;
    }

    @Override
    public int initView() {
        return R.layout.fragment_goodsorder;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMyActivityCreated() {
        // The user id comes from shared preferences under key "id", with an empty string when
        // nothing is stored.
        uid = (String) SPUtils.get(getActivity(), null, "id", "");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        beanList=new ArrayList<>();
        dingDanPresenter=new DingDanPresenter(this);
        showProgressDialog("数据加载中...",true);
        // Every query sends the type and page number as strings, with a fixed page size of "10".
        dingDanPresenter.orderQuery(IsUtilUid.sId(), uid, "",""+type,""+pageIndex,"10");
        adapter=new GoodsOrderAdapter(beanList,getActivity(),type);
        order_listView.setAdapter(adapter);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is raised before the request, and update lowers it again if the
                // load fails.
                pageIndex++;
                dingDanPresenter.orderQuery(IsUtilUid.sId(), uid, "","" + type, pageIndex + "", "10");
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // a refresh starts again from the first page so the list is replaced, not appended
                pageIndex = 1;
                dingDanPresenter.orderQuery(IsUtilUid.sId(), uid, "","" + type, pageIndex + "", "10");
            }


        });
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity=handlerError(data);
        // The pull indicator is stopped for every answer, success or failure, so it never stays
        // spinning.
        commend_anchor_ptr.refreshComplete();
        if(resultEntity!=null){IsUtilUid.tianjia(resultEntity);
            // handlerError retypes a failure; a failed load-more gives its page back.
            if(resultEntity.hasError()&&pageIndex>1){pageIndex--;}
            if(resultEntity.getEventType()== DingDanPresenter.daingdan_query_success){
                // Page 1 replaces the rows. For example, after two load-mores (pageIndex 3, thirty
                // rows) a refresh sets pageIndex to 1, so the thirty rows are cleared before the
                // fresh ten are added.
                if(pageIndex==1){beanList.clear();}
                bean=(DingDanQuery)resultEntity.getData();
                beanList.addAll(bean.getList());
                // The adapter is notified only when there are rows; an empty result hides the list
                // and shows linearOrder instead.
                if (beanList.size()>0){
                    adapter.notifyDataSetChanged();
                    order_listView.setVisibility(View.VISIBLE);
                    linearOrder.setVisibility(View.GONE);
                }else {
                    order_listView.setVisibility(View.GONE);
                    linearOrder.setVisibility(View.VISIBLE);
                }
            }
            if(resultEntity.getEventType()==DingDanPresenter.daingdan_query_fail){
                ByAlert.alert(resultEntity.getData());
            }
        }
        // The loading dialog is closed after every answer, and any exception from closing it is
        // ignored.
        try {closeProgressDialog();}catch (Exception e){}
    }
}
