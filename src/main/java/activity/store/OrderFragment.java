/*
 * One page of a tabbed order list, in which the type given to the constructor selects which orders
 * are queried and is also passed to GoodsOrderAdapter. onMyActivityCreated requests page 1 and
 * wires pull-to-refresh and load-more to the same query. update, as the Observer, replaces or
 * appends beanList depending on pageIndex and switches between the list and the empty notice.
 */
package activity.store;

import activity.store.adapter.GoodsOrderAdapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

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

import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

/**
 * The lint check against fragments with non-default constructors is silenced, because type arrives
 * through the constructor.
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements Observer{

    PtrFrameLayout commend_anchor_ptr;
    ListView order_listView;
    private LinearLayout linearOrder;
    List<DingDanQuery.ListEntity> beanList = new ArrayList<DingDanQuery.ListEntity>();
    private int type;
    int pageIndex=1;
    String uid;
    DingDanQuery bean;
    DingDanPresenter dingDanPresenter;
    GoodsOrderAdapter adapter;
    public OrderFragment(int type) {
        this.type = type;
    }

    @Override
    public int initView() {

        return R.layout.fragment_order;
    }

    @Override
    public void onMyActivityCreated() {
        commend_anchor_ptr.setVisibility(View.GONE);
        uid= (String) SPUtils.get(getActivity(),null,"id","");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        beanList=new ArrayList<DingDanQuery.ListEntity>();
        // The adapter keeps beanList by reference, so update changes it only with clear and
        // addAll.
        adapter=new GoodsOrderAdapter(beanList,getActivity(),type);
        order_listView.setAdapter(adapter);
        dingDanPresenter=new DingDanPresenter(this);
        // The arguments are the stored sId, the user id, an empty string, the type, the page and a
        // fixed page size of 10.
        dingDanPresenter.orderQuery(IsUtilUid.sId(),uid,"",type+"",pageIndex+"","10");
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // A failed load-more is undone in update, so the next pull asks for the same page
                // again.
                pageIndex++;
                dingDanPresenter.orderQuery(IsUtilUid.sId(),uid,"",type+"",pageIndex+"","10");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                dingDanPresenter.orderQuery(IsUtilUid.sId(),uid,"",type+"",pageIndex+"","10");
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        // The pull indicator is ended for every reply, even when handlerError returns null.
        commend_anchor_ptr.refreshComplete();
        if (null != entity) {
            IsUtilUid.tianjia(entity);
            // handlerError retypes a failure; a failed load-more gives its page back.
            if (entity.hasError() && pageIndex > 1) {
                pageIndex--;
            }
            if (entity.getEventType()==DingDanPresenter.daingdan_query_success){
               if(pageIndex==1){
                   beanList.clear();
               }
                bean = (DingDanQuery) entity.getData();
                beanList.addAll(bean.getList());
                // The pull frame, hidden until the first reply, holds both the list and the empty
                // notice.
                commend_anchor_ptr.setVisibility(View.VISIBLE);
                if (beanList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    order_listView.setVisibility(View.VISIBLE);
                    linearOrder.setVisibility(View.GONE);
                } else {
                    order_listView.setVisibility(View.GONE);
                    linearOrder.setVisibility(View.VISIBLE);
                }
            }
            if (entity.getEventType()==DingDanPresenter.daingdan_query_fail){
                ByAlert.alert(entity.getData());
            }
        }

        // Any exception from closing the progress dialog is ignored, so update always finishes.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }

    }
}
