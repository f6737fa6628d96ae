/*
 * Lists messages that SysTemPresenter fetches with the code "6042", ten per page, with
 * pull-to-refresh and load-more. onCreate creates the presenter and sends the page-1 request
 * behind a progress dialog, then installs the pull handler. The presenter reports back through
 * update as an Observer. pageIndex is shared state: refresh sets it to 1, load-more raises it, and
 * a failure undoes the raise. Every success merges the reply into one list and sets a new adapter
 * over it.
 */
package activity.messge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import presenter.SysTemPresenter;

import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.TimeFormat;
import util.volley.ResultEntity;

public class SysTemMessgeActivity extends BaseActivity implements Observer {

    private ImageView back;
    private TextView tvTitle;
    private TextView tvTest;
    private ListView messgeListview;
    private  List<SystemMessgeBean.ListEntity> list;
    /**
     * Pages count from 1. Load-more increments it before each later request.
     */
    int pageIndex = 1;
    PtrFrameLayout commend_anchor_ptr;
    SysTemPresenter presenter_2;
    TextView kong_text;
    LinearLayout kong_layoout;

    private LinearLayout linSystemMessge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_messge);
        tvTitle.setText("消息列表");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        list=new ArrayList<>();
        presenter_2=new SysTemPresenter(this);
        showProgressDialog("加载中,请稍后",true);
        // The first request goes out before the pull handler is installed. update only needs
        // commend_anchor_ptr and the list, and both are ready at this point.
        presenter_2.onSysmTemMeesgeRes(IsUtilUid.isUid(), "6042", pageIndex + "", "10");
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page goes up before asking, so the first load-more requests page 2, and
                // update returns it to 1 if that request fails.
                pageIndex++;
                presenter_2.onSysmTemMeesgeRes(IsUtilUid.isUid(), "6042", pageIndex + "", "10");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 tells update to clear the list, so a refresh replaces the shown rows
                // instead of extending them.
                pageIndex = 1;
                presenter_2.onSysmTemMeesgeRes(IsUtilUid.isUid(), "6042", pageIndex + "", "10");

            }
        });
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;


        }
    }
    MessageAdapter adapter;
    @Override
    public void update(Observable observable, Object data) {
        // A null result from handlerError skips every event check, and only the progress dialog is
        // closed.
        ResultEntity result = handlerError(data);
        if (result != null) {
            IsUtilUid.tianjia(result);
            if (result.getEventType() == SysTemPresenter.MessgeRE_success) {

                // Later pages are appended: 10 rows from page 1 plus 7 from page 2 gives 17 rows
                // in the list.
                if (pageIndex==1){
                    list.clear();}
                commend_anchor_ptr.refreshComplete();
                SystemMessgeBean list_message = (SystemMessgeBean) result.getData();
                list.addAll(list_message.getList());
                // This checks the accumulated list rather than the latest page, so an empty
                // load-more after earlier rows keeps the list on screen.
                if (list.size() > 0) {
                    messgeListview.setVisibility(View.VISIBLE);
                    kong_layoout.setVisibility(View.GONE);

                    // Setting a new adapter over the shared list after each success is what makes
                    // the added rows appear.
                    adapter =new MessageAdapter(MyApplcation.ctx,list);
                    messgeListview.setAdapter(adapter);
                }else {
                    // The empty state appears only when page 1 comes back empty. Hiding the pull
                    // frame as well lets the empty layout take its place.
                    if (pageIndex==1) {
                        messgeListview.setVisibility(View.GONE);
                        commend_anchor_ptr.setVisibility(View.GONE);
                        kong_layoout.setVisibility(View.VISIBLE);
                        kong_text.setText("消息为空");
                    }
                }
            }
            if (result.getEventType()==SysTemPresenter.MessgeRE_fail){
                ByAlert.alert(result.getData());
            }
            // handlerError retags a failure, so it is told by its code: the list request is this
            // screen's only one, so it ends the pull indicator, and a failed load-more gives its
            // page number back.
            if (result.hasError()) {
                commend_anchor_ptr.refreshComplete();
                // Example: if loading page 2 fails, pageIndex returns to 1 and the next load-more
                // asks for page 2 again. A failed page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

        }
        // The dialog is closed on every callback, whatever the result, and any exception while
        // closing it is swallowed.
        try {
            closeProgressDialog();
        }catch (Exception e){

        }

    }
    /**
     * Shows the list it is given, which is the activity's own list. getItem and getItemId both
     * return the position.
     */
    public  class  MessageAdapter extends BaseAdapter{
        Context context;
        List<SystemMessgeBean.ListEntity>  been;
        public MessageAdapter(Context context,List<SystemMessgeBean.ListEntity> been){
            this.context=context;
            this.been=been;
        }
        @Override
        public int getCount() {
            return been.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoudr houdr;
            // A row is inflated only when there is no recycled view. Its text views are stored in
            // the tag, and reused rows get them back from it.
            if (convertView == null) {
                houdr = new ViewHoudr();
                convertView = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_messge, null);
                houdr.MessgeName = (TextView) convertView.findViewById(R.id.tvmeesgeTitlte);
                houdr.MessgeTitle = (TextView) convertView.findViewById(R.id.remessge);
                houdr.tvMessgeTime = (TextView) convertView.findViewById(R.id.tvTimeS);
                convertView.setTag(houdr);

            } else {
                houdr = (ViewHoudr) convertView.getTag();
            }

            houdr.MessgeName.setText(been.get(position).getTitle());
            houdr.MessgeTitle.setText(been.get(position).getSummary());
            houdr.tvMessgeTime.setText(TimeFormat.DateFormat(been.get(position).getCreate_time()));



            return convertView;
        }
        private class ViewHoudr {
            private TextView MessgeName;
            private TextView MessgeTitle;
            private TextView tvMessgeTime;

        }

    }
}
