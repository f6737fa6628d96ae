/*
 * Builds the forum home screen. It has a header with a banner carousel and pinned posts, and a
 * paged topic list with pull-to-refresh and load-more. LunTanPresenter sends the requests, and
 * every result comes back through update() as a ResultEntity tagged with an event type, which
 * selects the branch that handles it. Refresh, load-more, the login broadcast, onResume and a
 * successful like all write to the shared pageIndex, uid and topicList state. The login receiver
 * is registered in onMyActivityCreated and unregistered in onDestroy.
 */
package fragment;

import activity.login.ActivityLogin;
import activity.luntan.TieZiMeActivity;
import activity.luntan.TieZiWriteActivity;
import activity.luntan.ToPicDetailActivity;

import adapter.LunTanPageIndexAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;
import base.MyApplcation;

import bean.LuntanIndexPageBean;
import bean.SignInShowBean;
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
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

import widget.CarouselView;
import widget.LunBoUtils;

public class LunTanFragment extends BaseFragment implements Observer, LunTanPageIndexAdapter.ClickListener {
    ImageView img_other, img_other02, back;
    TextView tvTitle;
    CarouselView carouseView;
    ListView main_listview;
    View headerView;
    PtrFrameLayout commend_anchor_ptr;
    LinearLayout list_head, line;
    LunTanPresenter luntan;
    TopicListlBean topicListlBean;
    /**
     * pageIndex starts at 1 and pageSize is 10.
     * topicList_success replaces the list only when pageIndex is 1, and otherwise appends.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * Index into topicList of the post being liked. dianzan sets it, and the zan_success branch of
     * update reads it.
     */
    int zanPosition;
    /**
     * Created once and then only cleared or appended to, never reassigned, because xiaAdapter
     * holds this same list instance.
     */
    List<TopicListlBean.TopicList> topicList;
    LunTanPageIndexAdapter xiaAdapter;
    /**
     * User id from shared preferences under "id". An empty string means no user is logged in. It
     * is re-read before most requests, so a login or logout is picked up.
     */
    String uid;
    private LuntanIndexPageBean luntanbean;
    /**
     * Pinned posts for the header. indexPage_success clears and refills it before zhiDing draws
     * the rows.
     */
    List<LuntanIndexPageBean.PostsTopEntity> topList;
    SignInShowBean signInShowBean;
    RelativeLayout qiandaoLIne;
    ImageView qiandaoIV;

    @Override
    public int initView() {
        return R.layout.fragment_luntan;
    }

    @Override
    public void onMyActivityCreated() {
        // Applies the shared paged pull-to-refresh style before the handler is attached below.
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        luntan = new LunTanPresenter(this);
        tvTitle.setText("论坛");
        back.setVisibility(View.GONE);
        img_other.setVisibility(View.VISIBLE);
        img_other02.setVisibility(View.VISIBLE);
        img_other.setImageResource(R.drawable.shuoshuo);
        img_other02.setImageResource(R.drawable.message_luntan);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.luntanindexpage_headerview, null);
        carouseView = (CarouselView) headerView.findViewById(R.id.carouseView);
        list_head = (LinearLayout) headerView.findViewById(R.id.list_head);

        main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                if (i < 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ToPicDetailActivity.class);
                intent.putExtra("id", topicList.get(i - 1).getId());
                startActivity(intent);
            }
        });

        luntanbean = new LuntanIndexPageBean();
        topicListlBean = new TopicListlBean();
        topicList = new ArrayList<>();
        topList = new ArrayList<>();

        // Read before the first requests. The sign-in status is requested only for a logged-in
        // (non-empty) uid, while the header and topic list are requested either way.
        uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");

        showProgressDialog("正在加载帖子数据...", true);
        if (!uid.equals("")) {
            luntan.SignInShow(uid);
        }
        luntan.indexPage(6, uid);
        luntan.topicList(pageIndex, pageSize, uid, "");
        xiaAdapter = new LunTanPageIndexAdapter(getActivity(), topicList, this);
        main_listview.setAdapter(xiaAdapter);
        // The header is added after the adapter, so every topic row sits one position below its
        // index in topicList.
        main_listview.addHeaderView(headerView);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
                // Advances the page before requesting it. If the load fails, update steps
                // pageIndex back so the same page is asked for again next time.
                pageIndex++;
                luntan.topicList(pageIndex, pageSize, uid, "");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down resets to page 1, so update replaces the list and reloads the header
                // data as well.
                uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
                pageIndex = 1;
                luntan.topicList(pageIndex, pageSize, uid, "");
                luntan.indexPage(6, uid);
            }
        });
        // Starts a refresh as if the user had pulled down, which runs onRefreshBegin.
        commend_anchor_ptr.autoRefresh(true);
        IntentFilter filter = new IntentFilter("chaingLogin");
        getActivity().registerReceiver(loginReceiver, filter);

    }

    /**
     * On the "chaingLogin" broadcast, re-reads uid and reloads page 1 and the header, so likes and
     * sign-in state follow the new user.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
            topList = new ArrayList<>();

            pageIndex = 1;
            luntan.indexPage(6, uid);
            luntan.topicList(pageIndex, pageSize, uid, "");

            if (xiaAdapter != null) {
                xiaAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reloads page 1 and the header each time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
        topList = new ArrayList<>();

        // Reloads page 1 with the stored uid on every resume, so no loaded page is appended twice.
        pageIndex = 1;
        luntan.topicList(pageIndex, pageSize, uid, "");
        luntan.indexPage(6, uid);
        if (xiaAdapter != null) {
            xiaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onMyActivityCreated.
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onClick(View v) {
        // Both title-bar buttons check the stored id first. An empty id opens the login screen
        // instead of the write screen or the own-posts screen.
        switch (v.getId()) {
            case R.id.img_other:
                uid = (String) SPUtils.get(getActivity(), null, "id", "");
                if (uid.equals("")) {
                    startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else {
                    Intent intent = new Intent(getActivity(), TieZiWriteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_other02:
                uid = (String) SPUtils.get(getActivity(), null, "id", "");
                if (uid.equals("")) {
                    startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else {
                    Intent intent = new Intent(getActivity(), TieZiMeActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // handlerError retags a failure, so a failed load-more is told apart here and gives its
        // page number back.
        if (data != null && ((ResultEntity) data).getEventType() == LunTanPresenter.topicList_fail && pageIndex > 1) {
            pageIndex--;
        }
        // A null result from handlerError skips every event branch, but the progress dialog is
        // still closed at the end.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            // Any code other than "0" shows the message and ends the pull indicator; handlerError
            // has retagged the entity, so no event branch below matches it.
            if (!entity.getCode().equals("0")) {
                ByAlert.alert(entity.getMsg());
                commend_anchor_ptr.refreshComplete();
            }

            // A header reload rebuilds the carousel and the pinned rows from the new data. A null
            // body leaves the existing header as it is.
            if (entity.getEventType() == LunTanPresenter.indexPage_success) {
                topList.clear();
                luntanbean = (LuntanIndexPageBean) entity.getData();
                if (luntanbean != null) {
                    new LunBoUtils().setLunBoData(getActivity(), luntanbean.getBanners(), carouseView);

                    topList.addAll(luntanbean.getPosts_top());
                    zhiDing(topList);

                    xiaAdapter.notifyDataSetChanged();
                }
            } else if (entity.getEventType() == LunTanPresenter.indexPage_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == LunTanPresenter.topicList_success) {
                // Ends the pull indicator for both a refresh and a load-more. Whether the page
                // replaces or extends topicList depends on pageIndex.
                commend_anchor_ptr.refreshComplete();
                if (pageIndex == 1) {
                    topicList.clear();
                }
                topicListlBean = (TopicListlBean) entity.getData();
                if (topicListlBean != null) {
                    topicList.addAll(topicListlBean.getList());
                    xiaAdapter.notifyDataSetChanged();
                }
            } else if (entity.getEventType() == LunTanPresenter.topicList_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == LunTanPresenter.zan_success) {
                ByAlert.alert(entity.getData());
                // Reloads from page 1, so a later page already shown is not appended twice.
                pageIndex = 1;
                luntan.topicList(pageIndex, pageSize, uid, "");
                // Marks the liked post locally, so its count and liked state change on screen
                // without waiting for a reload. For example, a post with 4 likes at zanPosition
                // shows 5.
                topicList.get(zanPosition).setLikes(topicList.get(zanPosition).getLikes() + 1);
                topicList.get(zanPosition).setHas_like(1);
                xiaAdapter.notifyDataSetChanged();
            } else if (entity.getEventType() == LunTanPresenter.zan_fail) {
                ByAlert.alert(entity.getData());
            }

            // A sign_today of "0" means the user has not signed in today. The sign-in bar is shown
            // and line is disabled until qiandaoIV is tapped, which sends SignIn and restores
            // both.
            if (entity.getEventType() == LunTanPresenter.signin_success) {
                signInShowBean = new SignInShowBean();
                signInShowBean = (SignInShowBean) entity.getData();
                if ("0".equals(signInShowBean.getSign_today())) {
                    qiandaoLIne.setVisibility(View.VISIBLE);
                    line.setEnabled(false);
                    qiandaoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            luntan.SignIn(IsUtilUid.isUid());
                            qiandaoLIne.setVisibility(View.GONE);
                            line.setEnabled(true);
                        }
                    });
                } else if ("1".equals(signInShowBean.getSign_today())) {

                }
            } else if (entity.getEventType() != LunTanPresenter.signin_fail) {
                if (entity.getEventType() == LunTanPresenter.signinbehive_fail) {
                    Log.d("sign====", "失败");
                    ByAlert.alert(entity.getData());
                } else if (entity.getEventType() == LunTanPresenter.signinbehive_success) {
                    Log.d("sign====", "chenggong");
                    ByAlert.alert(entity.getData());
                }
            }

        }
        // Runs after every result. Any exception thrown while closing the dialog is ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }

    }


    /**
     * Redraws the pinned-post rows in list_head, one row per entry, showing "uname:title". Each
     * row stores the post id as a tag, and a click reads it back to open that post's detail
     * screen.
     */
    private void zhiDing(List<LuntanIndexPageBean.PostsTopEntity> topList) {
        // Clears the old rows first, so repeated header reloads do not stack duplicates.
        list_head.removeAllViews();

        for (int i = 0; i < topList.size(); i++) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 5);
            View innerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_luntan_head, null, false);
            TextView head_tv = (TextView) innerView.findViewById(R.id.head_tv);
            head_tv.setText(topList.get(i).getUname() + ":" + topList.get(i).getTitle());
            innerView.setLayoutParams(params);
            list_head.addView(innerView);
            //字体数据加ID的意思
            innerView.setTag(R.id.tag, Integer.valueOf(topList.get(i).getId()));

            innerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ToPicDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(innerView.getTag(R.id.tag).toString()));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void dianzan(View v) {
        // The clicked view's tag is read as the post's position in topicList. It is kept in
        // zanPosition for the success handler.
        zanPosition = (int) v.getTag();
        // Logged-in state is checked through IsUtilUid.isUid(), but the request itself sends the
        // uid field.
        if (IsUtilUid.isUid() != null && !IsUtilUid.isUid().equals("")) {
            luntan.dianzan(uid, topicList.get(zanPosition).getId() + "", "");
        } else {
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void pinglun(View v) {
        // Reads the row position from the view's tag.
        int j = (int) v.getTag();


    }
}
