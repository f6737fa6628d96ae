/*
 * Shows a banner pager above a grid of products. On creation it hides the back view, binds the
 * grid adapter to the shared products list, and then, while a progress dialog shows, asks
 * LunBoPresenter for banners and for products. Both replies come back through update, which closes
 * the dialog, passes the reply through handlerError, and then either fills the pager or refills
 * the list in place. Tapping a grid cell opens GoodDetailActivity with that product's id, name and
 * price.
 */
package fragment;

import activity.store.GoodDetailActivity;

import adapter.ImagePagerAdapter;
import adapter.ShouYeAdapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseFragment;

import bean.LunBoBean;
import bean.ShouYeBean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.LunBoPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.volley.ResultEntity;

/**
 * 首页: the banners above the recommended goods. A banner opens its page, a goods cell its detail.
 */
public class IndexFragment extends BaseFragment implements Observer {

    ImageView back;
    TextView tvTitle;
    ViewPager index_viewpager;
    GridView index_gridView;
    LunBoPresenter lunBoPresenter;
    /**
     * The adapter holds this same list, so update must clear and refill it in place rather than
     * assign a new list, or the grid would keep showing the old one.
     */
    List<ShouYeBean.Products> products = new ArrayList<>();
    ShouYeAdapter adapter;

    @Override
    public int initView() {
        return R.layout.fragment_index;
    }

    @Override
    public void onMyActivityCreated() {
        back.setVisibility(View.GONE);
        tvTitle.setText(R.string.app_name);
        adapter = new ShouYeAdapter(getActivity(), products);
        index_gridView.setAdapter(adapter);
        index_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly. A price of "1999" is passed on as
                // "19.99", and "200" as "2.0".
                ShouYeBean.Products item = products.get(position);
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                intent.putExtra("goodsId", "" + item.getId());
                intent.putExtra("goodsName", item.getName());
                // Prices are in fen; an empty one is passed on empty.
                intent.putExtra("money", item.getPrice().equals("") ? "" : "" + Double.parseDouble(item.getPrice()) / 100);
                startActivity(intent);
            }
        });
        // The presenter keeps this fragment as its observer, so both replies arrive in update.
        lunBoPresenter = new LunBoPresenter(this);
        showProgressDialog("加载中,请稍后", true);
        // Position "1" holds the banners of the home page.
        lunBoPresenter.lunBoInfo("1");
        lunBoPresenter.shouye(IsUtilUid.isUid(), "10");
    }

    @Override
    public void update(Observable observable, Object data) {
        // The dialog closes on the first reply, so it can hide while the other request is still
        // running.
        closeProgressDialog();
        ResultEntity entity = handlerError(data);
        if (entity == null) {
            return;
        }
        if (entity.getEventType() == LunBoPresenter.lunbo_success) {
            // Each banner reply gets a fresh adapter over a copy of the list.
            index_viewpager.setAdapter(new ImagePagerAdapter(getActivity(), new ArrayList<>((List<LunBoBean>) entity.getData())));
        } else if (entity.getEventType() == LunBoPresenter.shouye_success) {
            products.clear();
            products.addAll(((ShouYeBean) entity.getData()).getProducts());
            adapter.notifyDataSetChanged();
        } else if (entity.getEventType() == LunBoPresenter.lunbo_fail || entity.getEventType() == LunBoPresenter.shouye_fail) {
            ByAlert.alert(entity.getMsg());
        }
    }
}
