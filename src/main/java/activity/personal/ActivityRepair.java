/*
 * Lets a logged-in user choose their repair skills by moving items between two grids: the skills
 * they hold (userGridView) and the remaining skills (otherGridView). onCreate reads the stored
 * user id and asks SysTemPresenter for skill data. update() receives the result, keeps the user
 * and all-skills lists, and removes from the all-skills list every skill the user already has.
 * Each tap in onItemClick moves one skill between the two shared lists and then calls
 * updateGridView to rebuild both adapters. The submit button sends the user's skill ids through
 * UserPresenter, and a success event closes the screen.
 */
package activity.personal;

import adapter.repair_adapter.AllSkillsAdapter;
import adapter.repair_adapter.HasAddAdapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.LuntanForumItemBean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;
import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

import widget.DragGrid;
import widget.OtherGridView;

/**
 * 维修
 */
public class ActivityRepair extends BaseActivity implements AdapterView.OnItemClickListener, Observer {

    private TextView tvTitle;
    //返回键
    private ImageView back;
    // 已添加的技能
    private DragGrid userGridView;
    // 其它技能栏目
    private OtherGridView otherGridView;
    // 用户栏目对应的适配器，可以拖动
    private HasAddAdapter userAdapter;
    // 其它栏目对应的适配器
    private AllSkillsAdapter allSkillsAdapter;
    // 其它栏目列表
    private ArrayList<LuntanForumItemBean.AllSkills> allSkillsArrayList;
    //要显示的列表
    private ArrayList<LuntanForumItemBean.UserSkills> userSkillsArrayList;
    // 包含所有技能的数据，需要从服务器获取
    private LuntanForumItemBean userChannelList = new LuntanForumItemBean();
    //是否滑动
    boolean isMove = false;
    /**
     * Set in onCreate from the stored "id" value, or "" when nothing is stored. The same value is
     * used both to load skills and to submit them.
     */
    String uid = "";
    Button btnOrder;
    /**
     * Loads the skill lists. update() compares incoming event types against this presenter's
     * GetJineng_success and GetJineng_fail.
     */
    SysTemPresenter presenter_2;
    /**
     * Submits the chosen skill ids. Its jg_success and jg_fail events are handled in update().
     */
    UserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        tvTitle.setText("添加维修技能");
        userPresenter = new UserPresenter(this);
        // initView must run before initData, because initData attaches listeners to the grids that
        // initView looks up.
        initView();
        initData();
        // Concatenating with "" turns whatever type SPUtils returns into a String, so a missing id
        // becomes "" rather than null.
        uid = SPUtils.get(this, null, "id", "") + "";
        // The presenter is created before the request is made, because update() reads
        // presenter_2's event constants when the result arrives.
        presenter_2 = new SysTemPresenter(this);
        presenter_2.onGetJineng(uid);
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
            case R.id.btnOrder:
                // Joins the user's skill ids with a comma after each one. For ids 3 and 7 the
                // buffer holds "3,7,", and the substring below drops the last comma to send "3,7".
                StringBuffer sb = new StringBuffer();
                if(userSkillsArrayList!=null) {
                    for (LuntanForumItemBean.UserSkills user:userSkillsArrayList) {
                        sb.append(user.getId() + ",");
                    }
                }
                // The buffer is empty when the list is null or has no skills. The method then
                // returns before the dialog is shown, so no request is sent.
                if (sb.length() <= 0){
                    ByAlert.alert("技能参数不正确哦!");
                    return;
                }
                // The dialog cannot be cancelled by the user. update() closes it after any result.
                showProgressDialog("请求提交中,请稍后", false);
                userPresenter.jigongRenZheng(uid, sb.toString().substring(0, sb.length() - 1));
                break;

            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both grids report to this activity, and onItemClick tells them apart with
        // parent.getId().
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
    }


    private void initView() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * 点击ITEM栏目触发事件
     */

    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        //如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove) {
            return;
        }
        // Taps on the user grid move a skill out of the user list. Taps on the other grid move a
        // skill into it.
        switch (parent.getId()) {
            case R.id.userGridView:

                // A tap is refused when only one skill is left, so taps can never empty the user
                // list.
                if (userSkillsArrayList.size() <= 1) {
                    ByAlert.alert("至少得保留一项技能");
                    return;
                }

                 // The same position is later used to remove from userSkillsArrayList. This relies
                 // on the adapter showing that list in the same order.
                 final LuntanForumItemBean.UserSkills channelUser = ((HasAddAdapter) parent.getAdapter()).getItem(position);
                //判断其它技能列表中是否已存在
                if (isAdded(channelUser.getName(), true)) {
                    ByAlert.alert("该技能已经移除");
                    userSkillsArrayList.remove(position);
                    if (!allSkillsAdapter.isVisible()) {
                        allSkillsAdapter.setVisible(true);
                    }
                    updateGridView();
                    break;
                }
                // 获取点击的频道内容
                moveImageView = getView(view);
                if (moveImageView != null) {
                    // 获取点击项文字的坐标
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    int[] endLocation = new int[2];
                    newTextView.getLocationInWindow(endLocation);
                    allSkillsAdapter.setVisible(false);

                    // The two lists hold different bean types, so id, name and code are copied
                    // into a new AllSkills bean. The bean is appended at the end of the other
                    // list.
                    LuntanForumItemBean.AllSkills userBean = new LuntanForumItemBean.AllSkills();
                    userBean.setName(channelUser.getName());
                    userBean.setCode(channelUser.getCode());
                    userBean.setId(channelUser.getId());


                    allSkillsArrayList.add(userBean);
                    // The item is removed only after channelUser has been read from it, so its
                    // fields are already copied.
                    userSkillsArrayList.remove(position);

                    // Rebuilds both adapters so that each grid shows its changed list.
                    updateGridView();
                    break;
                }
                break;
            case R.id.otherGridView:
                // 点击的其他技能，添加到已经显现的里面
                final LuntanForumItemBean.AllSkills channel = ((AllSkillsAdapter) parent.getAdapter()).getItem(position);
                // With false, isAdded searches the user list by name. A null user list also counts
                // as added, so the tap is refused with the alert.
                if (isAdded(channel.getName(), false)) {
                    ByAlert.alert("技能已经添加,不能重复哦");
                    break;
                }

                // 获取点击的频道内容
                moveImageView = getView(view);
                if (moveImageView != null) {
                    // 获取点击项文字的坐标
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    int[] endLocation = new int[2];
                    newTextView.getLocationInWindow(endLocation);
                    userAdapter.setVisible(false);

                    // Copies the skill into a UserSkills bean and appends it to the user list,
                    // then removes the original from the other list at the tapped position.
                    LuntanForumItemBean.UserSkills allBean = new LuntanForumItemBean.UserSkills();


                    allBean.setId(channel.getId());
                    allBean.setName(channel.getName());
                    allBean.setCode(channel.getCode());
                    userSkillsArrayList.add(allBean);
                    allSkillsArrayList.remove(position);

                    updateGridView();

                }
                break;
            default:
                break;
        }
    }


    /**
     * GRIDVIEW对应的ITEM也存在动画
     *
     * @param moveView      点击ITEM的控件,如果对它进行缩放效果的话，那么在缩放过程中，他的宽度等参数会变
     * @param startLocation 点击的ITEM的位置，控制动画初位置
     * @param endLocation   控制动画结束位置
     * @param moveChannel   点击的频道
     * @param clickGridView 点击的GRIDVIEW
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation,
                          final LuntanForumItemBean.UserSkills moveChannel, final GridView clickGridView) {

        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间

        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置

        moveAnimationSet.addAnimation(moveAnimation);


        mMoveView.startAnimation(moveAnimationSet);

        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                moveViewGroup.removeView(mMoveView);

                if (clickGridView instanceof DragGrid) {


                    allSkillsAdapter.setVisible(true);
                    allSkillsAdapter.notifyDataSetChanged();
                    userAdapter.notifyDataSetChanged();
                } else {
                    userAdapter.setVisible(true);
                    allSkillsAdapter.notifyDataSetChanged();
                    userAdapter.notifyDataSetChanged();
                }


                isMove = false;

            }
        });
    }

    /**
     * 点击增加后的效果
     */
    private void MoveAnims(View moveView, int[] startLocation, int[] endLocation,
                           final LuntanForumItemBean.AllSkills moveChannel, final GridView clickGridView) {

        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间

        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置

        moveAnimationSet.addAnimation(moveAnimation);


        mMoveView.startAnimation(moveAnimationSet);

        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                moveViewGroup.removeView(mMoveView);
                if (clickGridView instanceof DragGrid) {


                    allSkillsAdapter.setVisible(true);
                    updateGridView();
                } else {
                    userAdapter.setVisible(true);
                    updateGridView();
                }


                isMove = false;

            }
        });
    }

    /**
     * 创建移动的VIEW，放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动VIEW的容器
     */
    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    // 点击项生成的移动视图
    ImageView moveImageView = null;

    /**
     * 获取点击的Item的对应View
     */
    private ImageView getView(View view) {
        // Drops any old cache so the snapshot shows the cell as it looks now. The bitmap is
        // created from the cache before caching is turned off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * 观察者模式
     */
    @Override
    public void update(Observable observable, Object data) {
        // The result is dispatched only when handlerError returns a non-null entity. The progress
        // dialog is closed below in every case.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // Event types are compared against the constants of the presenter that sent the
            // request.
            if (entity.getEventType() == presenter_2.GetJineng_success) {
                // 技能数据加载成功
                userChannelList = (LuntanForumItemBean) entity.getData();
                // 其它技能列表需要移除用户已有的技能
                allSkillsArrayList = new ArrayList<LuntanForumItemBean.AllSkills>();
                // The newly allocated lists are immediately replaced by the bean's own lists, so
                // both fields hold exactly what the server sent, including null.
                allSkillsArrayList = userChannelList.getAll_skills();


                userSkillsArrayList = new ArrayList<LuntanForumItemBean.UserSkills>();
                userSkillsArrayList = userChannelList.getUser_skills();

                // For each user skill, removes the first all-skills entry with the same name. The
                // break stops the inner loop right after the removal, so indexes never shift under
                // it. Example: user [A] with all [A, B, C] leaves all as [B, C].
                if (allSkillsArrayList != null) {
                    for (int i = 0; i < userSkillsArrayList.size(); i++) {
                        for (int j = 0; j < allSkillsArrayList.size(); j++) {
                            if (userSkillsArrayList.get(i).getName().equals(allSkillsArrayList.get(j).getName())) {
                                allSkillsArrayList.remove(j);
                                break;
                            }
                        }
                    }
                }
                updateGridView();

            } else if (entity.getEventType() == presenter_2.GetJineng_fail) {
                // 加载失败
            } else if (entity.getEventType() == userPresenter.jg_success) {
                // On success the server's message is shown and the screen closes. On failure
                // (below) only the message is shown and the user can retry.
                ByAlert.alert(entity.getData());
                finish();
            } else if (entity.getEventType() == userPresenter.jg_fail) {
                ByAlert.alert(entity.getData());
            }
        }
        // Any exception from closing the dialog is swallowed, so update() always completes.
        try {
            closeProgressDialog();
        } catch (Exception ignored) {

        }
    }

    /**
     * 判断技能是否已在对应列表中存在
     */
    public boolean isAdded(String hasSkilled, boolean isAllClick) {
        // Passing false searches the user list and true searches the other list, matching names
        // with equals. A null user list returns true and a null other list returns false. Example:
        // with user skills [A, B], isAdded("B", false) is true.
        boolean isAdded = false;
        if (!isAllClick) {
            if (userSkillsArrayList == null) {
                return true;
            }

            for (int i = 0; i < userSkillsArrayList.size(); i++) {
                if (hasSkilled.equals(userSkillsArrayList.get(i).getName())) {
                    isAdded = true;
                    break;
                } else {
                    isAdded = false;
                }
            }
        } else {

            if (allSkillsArrayList == null) {
                return false;
            }
            for (int i = 0; i < allSkillsArrayList.size(); i++) {
                if (hasSkilled.equals(allSkillsArrayList.get(i).getName())) {
                    isAdded = true;
                    break;
                }
            }
        }
        return isAdded;
    }

    /*
    * 刷新列表
    * */
    void updateGridView() {
        // New adapters are built on every refresh instead of notifying the old ones. The fields
        // then point at the new adapters, which later taps use.
        userAdapter = new HasAddAdapter(this, userSkillsArrayList);
        userGridView.setAdapter(userAdapter);
        allSkillsAdapter = new AllSkillsAdapter(this, allSkillsArrayList);
        otherGridView.setAdapter(allSkillsAdapter);
    }
}
