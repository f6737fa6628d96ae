/*
 * Shows goods by category: a category list, a grid of the selected category's goods and a keyword
 * search whose matches appear in a popup. Setup sends the category request; its result builds both
 * adapters and asks for page 1 of the selected category, and each goods result replaces or extends
 * goodsList depending on pageIndex. Pull-down, pull-up and a tap on another category ask for goods
 * again, while the keyboard search key and tx_search send the keyword. Both presenters report to
 * update, which routes by event type and shares selectIndex, pageIndex and list with the handlers.
 */
package fragment;

import activity.store.GoodDetailActivity;

import adapter.GoodsListAdapter;
import adapter.SouSuoListAdapter;
import adapter.StoreAdapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import bean.GoodsModel;
import bean.SouSuoMall;
import bean.ZiLeiMuBean;

import com.itboye.hutoubenjg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import logincontroller.LoginController;

import presenter.ShopMallSearchPresenter;

import util.utls.BasePtr;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.volley.ResultEntity;

import widget.SpringBackListView;

/**
 * 商品
 */
public class StoreFragment extends BaseFragment implements Observer {
    SpringBackListView goods_listview;
    GridView goods_gridView;
    ImageView shopCartTv;
    RelativeLayout rl_cart;
    /**
     * Sends goods pages and keyword searches; shopMallSearchPresenter only sends the category
     * request, and both report to update.
     */
    ShopMallSearchPresenter persenter;

    TextView tx_search, store_line;
    EditText editText;
    LinearLayout layout;
    PopupWindow mPopWin;
    /**
     * Rebuilt each time the search popup opens.
     */
    SouSuoListAdapter adapter;
    StoreAdapter storeAdapter;
    GoodsListAdapter goodsListAdapter;
    /**
     * Categories from the last category result; null until it arrives, which the pull handlers
     * check.
     */
    List<ZiLeiMuBean> list;
    ShopMallSearchPresenter shopMallSearchPresenter;
    /**
     * Position in list of the selected category, passed to StoreAdapter; starting at 0 makes the
     * first category load first.
     */
    private int selectIndex = 0;
    /**
     * Reassigned once in setup, before any adapter exists; afterwards only cleared or appended in
     * place, because GoodsListAdapter holds this instance.
     */
    private List<GoodsModel.GoodsList> goodsList = new ArrayList<>();
    /**
     * Pages start at 1; pull-up adds one, pull-down and a category change reset it, and a failed
     * load above page 1 steps back.
     */
    int pageIndex = 1;
    int size = 10;
    GoodsModel shopMallSearchBean = new GoodsModel();

    @Override
    public int initView() {
        return R.layout.fragment_store;
    }

    /**
     * The category request goes out before the pull handler is set; the handler's guard covers
     * pulls made before the categories arrive.
     */
    @Override
    public void onMyActivityCreated() {
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        persenter = new ShopMallSearchPresenter(this);
        shopMallSearchPresenter = new ShopMallSearchPresenter(this);
        showProgressDialog("加载中,请稍后", true);
        // Its result in update builds the adapters and loads the first goods page.
        shopMallSearchPresenter.LeiMuQuery("1");
        onListener();
        goodsList = new ArrayList<>();
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Before the categories have loaded, or with none, there is no category to page.
                if (list == null || list.isEmpty()) {
                    frame.refreshComplete();
                    return;
                }
                // Example: on page 2 a pull-up asks for page 3 of the same category, and update
                // appends it.
                pageIndex++;
                persenter.shangPinList(pageIndex + "", size + "", list.get(selectIndex).getId(), "", "", "", "", "");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (list == null || list.isEmpty()) {
                    frame.refreshComplete();
                    return;
                }
                pageIndex = 1;
                persenter.shangPinList(pageIndex + "", size + "", list.get(selectIndex).getId(), "", "", "", "", "");
            }
        });
    }

    PtrFrameLayout commend_anchor_ptr;

    //监听事件
    private void onListener() {
        // Sets up the keyboard search, the category taps and the goods taps; runs once from setup.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //设置软键盘输入键为搜索键
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // The keyboard's search action (its event is null) or an Enter key-down starts a
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only an exact empty string is rejected; text of spaces is sent as typed.
                    String search = editText.getText().toString();

                    if (search.equals("")) {
                        ByAlert.alert(getString(R.string.is_emptyofsearchtext));
                        flag = false;
                    } else {
                        ByAlert.alert("搜索中");
                        persenter.getMallSouSuo(search);
                        flag = true;
                    }

                }
                // True only when a search went out, marking the action as handled.
                return flag;
            }
        });
        tx_search.setTextSize(15);
        // 点击左侧listview
        goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the category already shown opens its goods list with sort and price filter.
                if (position == selectIndex) {
                    startActivity(new Intent(getActivity(), activity.store.GoodsListActivity.class).putExtra("cate_id", list.get(position).getId()));
                    return;
                }
                // A new category starts at page 1, so update clears the grid when its first page
                // arrives.
                selectIndex = position;
                storeAdapter.setIndex(selectIndex);
                storeAdapter.notifyDataSetChanged();
                pageIndex = 1;
                persenter.shangPinList(pageIndex + "", size + "", list.get(selectIndex).getId(), "", "", "", "", "");
                goodsListAdapter.notifyDataSetChanged();
            }
        });

        goods_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail screen gets the id, name, price and a group flag of the tapped goods.
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                // 打包商品id
                intent.putExtra("goodsId", goodsList.get(position).getId());
                intent.putExtra("goodsName", goodsList.get(position).getName());
                // An empty price is passed on as an empty string.
                if (goodsList.get(position).getPrice().equals("")) {
                    intent.putExtra("money", "");
                } else {
                    // The price is divided by 100: "1250" gives 12.5, passed as "12.5".
                    double mon = Double.parseDouble(goodsList.get(position).getPrice()) / 100;
                    // 打包商品价格
                    intent.putExtra("money", "" + mon);
                }
                //判断是否存在团购优惠
                if (goodsList.get(position).get_group() != null) {
                    // tehui is "1" when any group has G_id "6204" and "2" when the group list is
                    // null or empty; groups that exist but none match leave tehui unset.
                    if (goodsList.get(position).get_group().size() > 0) {
                        for (int i = 0; i < goodsList.get(position).get_group().size(); i++) {
                            if (goodsList.get(position).get_group().get(i).getG_id().equals("6204")) {
                                intent.putExtra("tehui", "1");
                            }
                        }
                    } else {
                        intent.putExtra("tehui", "2");
                    }
                } else {
                    intent.putExtra("tehui", "2");
                }
                startActivity(intent);
            }
        });

    }


    /**
     * Search matches from the last search result; gouwuchePop reads them.
     */
    private List<SouSuoMall> listBean;

    //搜索商品选择
    private void gouwuchePop() {
        // With an empty listBean it only fills the empty-state view and returns without a popup;
        // update calls it only with a non-empty list.
        layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.item_sousuo, null);
        ListView sousuo_listview = (ListView) layout.findViewById(R.id.sousuo_listview);
        LinearLayout kong_layoout = (LinearLayout) layout.findViewById(R.id.kong_layoout);
        TextView kong_text = (TextView) layout.findViewById(R.id.kong_text);
        if (listBean != null) {
            if (listBean.size() <= 0) {
                kong_layoout.setVisibility(View.VISIBLE);
                sousuo_listview.setVisibility(View.GONE);
                kong_text.setText("搜索内容为空");
                return;
            } else {
                adapter = new SouSuoListAdapter(getActivity(), listBean);
                sousuo_listview.setAdapter(adapter);
                sousuo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The match id is passed as a string, with no price or group flag.
                        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                        // 打包商品id
                        intent.putExtra("goodsId", listBean.get(position).getId() + "");
                        intent.putExtra("goodsName", listBean.get(position).getName());
                        startActivity(intent);
                    }
                });
            }
        }


        // A focusable popup as wide as its parent allows and as tall as its content.
        mPopWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的背景
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        // A new window is built on every call, so it is never already showing here; it drops below
        // store_line, offset 5 px right and 1 px down.
        if (!mPopWin.isShowing()) {
            mPopWin.showAsDropDown(store_line, 5, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // The cart layout and the cart icon share one action; tx_search applies the same empty
        // check as the keyboard search.
        switch (v.getId()) {
            case R.id.rl_cart:
            case R.id.shopCartTv:
                //更换购物车
                LoginController.onGouWuChe(getActivity(), null);
                break;
            case R.id.tx_search:   //搜索
                if (editText.getText().toString().equals("")) {
                    ByAlert.alert(getString(R.string.is_emptyofsearchtext));
                } else {
                    ByAlert.alert("搜索中");
                    persenter.getMallSouSuo(editText.getText().toString());
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // handlerError retypes a failure, so a failed goods request is told by its own type here:
        // it ends the pull indicator, and a failed load-more gives its page back.
        if (data != null && ((ResultEntity) data).getEventType() == ShopMallSearchPresenter.Serach_fail) {
            commend_anchor_ptr.refreshComplete();
            // Example: a failed page-3 load sets pageIndex back to 2, so the next pull-up asks for
            // page 3 again.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        ResultEntity mResultEntity = handlerError(data);
        if (mResultEntity != null) {
            IsUtilUid.tianjia(mResultEntity);
            if (mResultEntity.getEventType() == ShopMallSearchPresenter.leimu_success) {
                list = (List<ZiLeiMuBean>) mResultEntity.getData();
                // An empty category list leaves both adapters unset: the tap handlers rely on them,
                // and the pull handlers stop at once.
                if (list.size() > 0) {
                    // Built only once categories exist; selectIndex keeps its value, so a repeated
                    // category result reloads the same category.
                    storeAdapter = new StoreAdapter(list, getActivity(), selectIndex);
                    goods_listview.setAdapter(storeAdapter);
                    goodsListAdapter = new GoodsListAdapter(goodsList, getActivity());
                    goods_gridView.setAdapter(goodsListAdapter);
                    persenter.shangPinList(pageIndex + "", size + "", list.get(selectIndex).getId(), "", "", "", "", "");
                }
            } else if (mResultEntity.getEventType() == ShopMallSearchPresenter.leimu_fail) {
                String json = mResultEntity.getData();
                ByAlert.alert(json);
            } else if (mResultEntity.getEventType() == ShopMallSearchPresenter.mall_sousuo_success) {
                listBean = (List<SouSuoMall>) mResultEntity.getData();
                if (listBean == null) {
                    ByAlert.alert("暂时没有搜索到相关商品");
                } else if (listBean.size() <= 0) {
                    ByAlert.alert("暂时没有搜索到相关商品");
                } else {
                    gouwuchePop();
                }

            } else if (mResultEntity.getEventType() == ShopMallSearchPresenter.mall_sousuo_fail) {
                String json = mResultEntity.getData();
                ByAlert.alert(json);
            } else if (mResultEntity.getEventType() == ShopMallSearchPresenter.Serach_success) {
                shopMallSearchBean = (GoodsModel) mResultEntity.getData();
                // Page 1 replaces the grid, later pages append: 10 goods plus a page of 3 show 13.
                if (pageIndex == 1) {
                    goodsList.clear();
                }
                commend_anchor_ptr.refreshComplete();
                goodsList.addAll(shopMallSearchBean.getList());
                // Notified even when empty, so the grid drops the goods of the last category.
                goodsListAdapter.notifyDataSetChanged();

            } else if (mResultEntity.getEventType() == ShopMallSearchPresenter.Serach_fail) {
                String json = mResultEntity.getData();
                ByAlert.alert(json + " ");
            }
        }
        // Closes the progress dialog for every result, ignoring any exception.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }
}
