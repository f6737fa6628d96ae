/*
 * Shows a paged grid of goods for the category id passed in the intent, lets the user change the
 * sort order and price range from a drop-down list, and opens a detail screen for a tapped item.
 * Every request goes through presenter_2.shangPinList with the current pageIndex, size, cate_id,
 * order and price bounds. Replies come back through update, which is registered as the Observer.
 * Pull-to-refresh resets pageIndex to 1, load-more increments it, and each sort or filter choice
 * resets it to 1, so update can tell from pageIndex alone whether to replace or append the list.
 * The list field is shared by reference with the adapter and is changed only in place.
 */
package activity.store;

import adapter.GoodsListAdapter;
import adapter.ZuJinAdapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.GoodsModel;
import bean.PaiXuBean;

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

public class GoodsListActivity extends BaseActivity implements Observer {

    GoodsListAdapter adapter;
    ShopMallSearchPresenter presenter_2;
    GridView goods_gridView;
    ImageView img_other;
    PtrFrameLayout commend_anchor_ptr;
    RelativeLayout re_shaixuan;
    RelativeLayout re_paixu;
    /**
     * Position last chosen in the sort popup, 0 to 2. sortPopwindow uses it to mark that entry as
     * selected when the popup is built again.
     */
    int temp_paixu;
    /**
     * Position last chosen in the price-range popup, 0 to 3, used the same way as temp_paixu.
     */
    int temp_shaixuan;
    ImageView back;
    LinearLayout tiaojian_lin;

    RelativeLayout null_search;
    TextView tvTitle;
    String cate_id;
    private PopupWindow popupWindow;

    private List<GoodsModel.GoodsList> list = new ArrayList<GoodsModel.GoodsList>();
    GoodsModel shopMallSearchBean = new GoodsModel();
    /**
     * Page number sent with each request, starting at 1. update compares it with 1 to decide
     * between replacing and appending results.
     */
    int pageIndex = 1;
    int size = 10;
    /**
     * Sort code sent with each request. "d" is the value kept for the first popup entry, and a
     * sort choice switches it to "pd" or "pa".
     */
    String order = "d";
    /**
     * Price bounds sent with each request. Empty strings are the values kept for the first,
     * default filter entry.
     */
    String l_price = "";
    String r_price = "";
    String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        setStatusBarColor(R.color.white);
        tvTitle.setText(getString(R.string.qipeishangcheng));
        cate_id=getIntent().getStringExtra("cate_id");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        img_other.setBackgroundResource(R.drawable.gouwuche);
        img_other.setVisibility(View.VISIBLE);
        presenter_2 = new ShopMallSearchPresenter(this);
        presenter_2.shangPinList(pageIndex + "", size + "", cate_id, "", order, "", l_price, r_price);
        // A fresh list is handed to the adapter, and from here on update only clears and refills
        // it in place. Assigning a new list to the field would leave the adapter showing the old
        // one.
        list = new ArrayList<GoodsModel.GoodsList>();
        adapter = new GoodsListAdapter(list, this);
        goods_gridView.setAdapter(adapter);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more asks for the next page with the same filters. If the reply is an
                // error, update steps pageIndex back: a failed request for page 4 returns it to 3,
                // so the next pull asks for 4 again.
                pageIndex++;
                presenter_2.shangPinList(pageIndex + "", size + "", cate_id, "", order, "", l_price, r_price);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh goes back to page 1, so update clears the list before adding the reply.
                pageIndex = 1;
                presenter_2.shangPinList(pageIndex + "", size + "", cate_id, "", order, "", l_price, r_price);
            }
        });
        goods_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GoodsListActivity.this, GoodDetailActivity.class);
                // position indexes the list field directly, which matches the grid because the
                // adapter shares that same list.
                intent.putExtra("goodsId", list.get(position).getId());
                intent.putExtra("goodsName", list.get(position).getName());
                // An empty price is passed on as empty. Any other value must parse as a number, or
                // parseDouble throws; for example "100" becomes "1.0".
                if (list.get(position).getPrice().equals("")) {
                    intent.putExtra("money", "");
                } else {
                    // prices are delivered in cents
                    intent.putExtra("money", Double.parseDouble(list.get(position).getPrice()) / 100 + "");
                }
                // The "tehui" extra depends on the item's groups. Null or empty groups give "2". A
                // non-empty list gives "1" only if some entry has g_id "6204", and otherwise no
                // "tehui" extra is added at all. For example, groups "12" and "6204" give "1",
                // while a single group "12" gives none.
                if (list.get(position).get_group() != null) {
                    if (list.get(position).get_group().size() > 0) {
                        for (int i = 0; i < list.get(position).get_group().size(); i++) {
                            if (list.get(position).get_group().get(i).getG_id().equals("6204")) {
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
            case R.id.re_paixu:
                sortPopwindow(v, 1);
                break;
            case R.id.re_shaixuan:
                sortPopwindow(v, 2);
                break;
            case R.id.img_other:
                LoginController.onGouWuChe(this, null);
                break;
            default:
                break;
        }
    }

    private void sortPopwindow(View v, int type) {
        // A popup that is already showing is dismissed first, because the field is about to point
        // at a new one and the old one could no longer be closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // This local list holds the popup entries and shadows the goods list field of the same
        // name.
        List<PaiXuBean> list = new ArrayList<PaiXuBean>();


        if (type == 1) {
            // Exactly one entry is built as selected, the one at the position stored in
            // temp_paixu. Any value outside 0 to 2 would leave the list empty.
            switch (temp_paixu) {
                case 0:
                    list.add(new PaiXuBean("默认排序", true));
                    list.add(new PaiXuBean("价格从高到底", false));
                    list.add(new PaiXuBean("价格从低到高", false));
                    break;
                case 1:
                    list.add(new PaiXuBean("默认排序", false));
                    list.add(new PaiXuBean("价格从高到底", true));
                    list.add(new PaiXuBean("价格从低到高", false));
                    break;
                case 2:
                    list.add(new PaiXuBean("默认排序", false));
                    list.add(new PaiXuBean("价格从高到底", false));
                    list.add(new PaiXuBean("价格从低到高", true));
                    break;
            }

        } else {
            // Same pattern for the four price-range entries, keyed on temp_shaixuan.
            switch (temp_shaixuan) {
                case 0:
                    list.add(new PaiXuBean("默认", true));
                    list.add(new PaiXuBean("0-1000", false));
                    list.add(new PaiXuBean("1000-3000", false));
                    list.add(new PaiXuBean("3000以上", false));
                    break;
                case 1:
                    list.add(new PaiXuBean("默认", false));
                    list.add(new PaiXuBean("0-1000", true));
                    list.add(new PaiXuBean("1000-3000", false));
                    list.add(new PaiXuBean("3000以上", false));
                    break;
                case 2:
                    list.add(new PaiXuBean("默认", false));
                    list.add(new PaiXuBean("0-1000", false));
                    list.add(new PaiXuBean("1000-3000", true));
                    list.add(new PaiXuBean("3000以上", false));
                    break;
                case 3:
                    list.add(new PaiXuBean("默认", false));
                    list.add(new PaiXuBean("0-1000", false));
                    list.add(new PaiXuBean("1000-3000", false));
                    list.add(new PaiXuBean("3000以上", true));
                    break;
            }
        }

        View view = LayoutInflater.from(this).inflate(R.layout.pop_sort, null);
        ListView listView = ((ListView) view.findViewById(R.id.listView));
        listView.setAdapter(new ZuJinAdapter(this, list, R.layout.item_simple_list));
        // The popup is full width, as tall as its content, and is dropped just below the tapped
        // header view v.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // to dismiss it, and the empty BitmapDrawable provides one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type is captured from sortPopwindow's parameter, so the listener knows which
                // popup it belongs to. The position is stored so the next popup shows the same
                // choice.
                if (type == 1) {

                    temp_paixu = position;

                    // Positions map to sort codes: 0 gives "d", 1 gives "pd" and 2 gives "pa".
                    if (position == 0) {
                        order = "d";
                    }
                    if (position == 1) {
                        order = "pd";
                    }
                    if (position == 2) {
                        order = "pa";
                    }

                } else if (type == 2) {
                    temp_shaixuan = position;
                    // price bounds are in cents
                    if (position == 0) {
                        l_price = "";
                        r_price = "";
                    }
                    // The bounds follow the labels in cents: the second entry, 0-1000, becomes "1"
                    // to "100000", which is 0.01 to 1000.00.
                    if (position == 1) {
                        l_price = "1";
                        r_price = "100000";
                    }
                    if (position == 2) {
                        l_price = "100000";
                        r_price = "300000";
                    }
                    if (position == 3) {
                        l_price = "300000";
                        r_price = "9999999999999999";
                    }
                }
                // Any choice restarts at page 1, so update replaces the list with the newly sorted
                // or filtered results rather than appending them.
                pageIndex = 1;
                presenter_2.shangPinList(pageIndex + "", size + "", cate_id, "", order, "", l_price, r_price);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // update receives every reply from presenter_2. When handlerError returns null, nothing
        // here runs.
        ResultEntity entity = handlerError(data);
        if (null != entity) {
            IsUtilUid.tianjia(entity);
            // handlerError retypes a failure, so it is told here: it ends the pull indicator, and
            // a failed load-more gives its page back.
            if (entity.hasError()) {
                commend_anchor_ptr.refreshComplete();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
            // A success reply on page 1 replaces the list, and a reply for a later page is
            // appended. The grid is swapped for null_search only when the combined list is empty.
            if (entity.getEventType() == ShopMallSearchPresenter.Serach_success) {
                if (pageIndex == 1) {
                    list.clear();
                }
                commend_anchor_ptr.refreshComplete();
                shopMallSearchBean = (GoodsModel) entity.getData();
                list.addAll(shopMallSearchBean.getList());
                if (list.size() <= 0) {
                    goods_gridView.setVisibility(View.GONE);
                    null_search.setVisibility(View.VISIBLE);
                } else {
                    adapter.notifyDataSetChanged();
                    goods_gridView.setVisibility(View.VISIBLE);
                    null_search.setVisibility(View.GONE);

                }
            } else if (entity.getEventType() == ShopMallSearchPresenter.Serach_fail) {
                // The failure reply's data is shown as text. The appended space turns any value
                // into a string, and a null becomes "null ".
                ByAlert.alert(entity.getData() + " ");
            }
        }

    }


}
