/*
 * Shows the answers under one reply of a forum topic and lets the logged-in user answer. load asks
 * LunTanPresenter for them; update fills beanList and a new HuiFuTwodapter, whose pinglun callback
 * retargets the input to a tapped row's author through toUid. Sending passes pid, rid and toUid to
 * huifuTieZi, and a successful send clears the input and loads the list again.
 */
package activity.luntan;

import adapter.HuiFuTwodapter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import bean.HuiFuTwoBean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.LunTanPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.volley.ResultEntity;

/**
 * The thread under one reply of a topic: the reply ("pid" topic, "id" reply, both strings) and
 * everything answered to it. The input answers the reply itself, or the row whose pinglun_img was
 * tapped last.
 */
public class TieziHuiFuActivity extends BaseActivity implements Observer, HuiFuTwodapter.ClickListener {

    ImageView back;
    TextView tvTitle, fasong;
    ListView huifu_listview;
    EditText ed_content;
    /**
     * toUid starts empty; update sets it to the reply's author after the first load, and pinglun
     * replaces it with a tapped row's author.
     */
    String pid, rid, uid, toUid = "";
    List<HuiFuTwoBean.RepeatInfoEntity> beanList = new ArrayList<>();
    LunTanPresenter lunTanPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_huifu);
        tvTitle.setText("回复详情");
        pid = getIntent().getStringExtra("pid");
        rid = getIntent().getStringExtra("id");
        uid = IsUtilUid.isUid();
        lunTanPresenter = new LunTanPresenter(this);
        load();
    }

    private void load() {
        showProgressDialog("正在加载数据...", true);
        // Page 1 with 100 rows per page; answers past the hundredth are not fetched.
        lunTanPresenter.topicHuiFuListTwo(uid, pid, rid, 1, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fasong:
                String content = ed_content.getText().toString().trim();
                // An empty uid is treated as not logged in.
                if (uid.equals("")) {
                    ByAlert.alert("请先登录");
                } else if (content.equals("")) {
                    ByAlert.alert("请输入回复内容");
                } else {
                    showProgressDialog("正在发表,请稍后...", true);
                    // The empty string goes as the sixth argument; the reply arrives in update as
                    // huifu_tiezi_success or huifu_tiezi_fail.
                    lunTanPresenter.huifuTieZi(uid, pid, rid, toUid, content, "", "android_worker");
                }
                break;
        }
    }

    @Override
    public void pinglun(View v) {
        // The tapped view's tag is read as an index into beanList; a missing or non-Integer tag
        // throws.
        HuiFuTwoBean.RepeatInfoEntity item = beanList.get((Integer) v.getTag());
        toUid = "" + item.getUid();
        ed_content.setHint("回复:" + item.getUname());
        ed_content.requestFocus();
    }

    @Override
    public void update(Observable observable, Object data) {
        closeProgressDialog();
        ResultEntity entity = handlerError(data);
        if (entity == null) {
            return;
        }
        IsUtilUid.tianjia(entity);
        if (entity.getEventType() == LunTanPresenter.huifu_two_success) {
            HuiFuTwoBean bean = (HuiFuTwoBean) entity.getData();
            // Until a row is chosen, the input answers the author of the reply.
            if (toUid.equals("")) {
                toUid = "" + bean.getUid();
            }
            // The list is replaced, not appended, so a reload after a send shows each answer once;
            // a null list leaves it empty.
            beanList.clear();
            if (bean.getList() != null) {
                beanList.addAll(bean.getList());
            }
            // A new adapter is set on every load, with the reply author's uid and this screen as
            // click listener.
            huifu_listview.setAdapter(new HuiFuTwodapter(this, beanList, bean.getUid(), this));
        } else if (entity.getEventType() == LunTanPresenter.huifu_tiezi_success) {
            ByAlert.alert("回复成功");
            ed_content.setText("");
            // Reloading keeps toUid and the hint, so the next send answers the same person.
            load();
        } else if (entity.getEventType() == LunTanPresenter.huifu_two_fail
                || entity.getEventType() == LunTanPresenter.huifu_tiezi_fail) {
            ByAlert.alert(entity.getMsg());
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }
}
