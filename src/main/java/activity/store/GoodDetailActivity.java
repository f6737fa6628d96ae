/*
 * Shows one product's details and lets a logged-in worker add a chosen count to the cart or buy at
 * once. onCreate shows the passed name, price and 特惠 flag, then asks for the details; update takes
 * the first sku's id, which both actions need. Buying chains three steps through update: default
 * address, then lijiGouMai with sku, count and address id, then GoPayActivity with the returned
 * GoPayBean as type "one".
 */
package activity.store;

import activity.login.ActivityLogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import bean.GoPayBean;
import bean.GoodsDetailBean;
import bean.MyAddressBean;

import com.itboye.hutoubenjg.R;

import java.util.Observable;
import java.util.Observer;

import presenter.DingDanPresenter;
import presenter.ShopMallSearchPresenter;
import presenter.UserPresenter;

import responsitory.UserResponsitory;

import util.utls.ByAlert;
import util.utls.Const;
import util.utls.IsUtilUid;
import util.utls.XImageLoader;
import util.volley.ICompleteListener;
import util.volley.ResultEntity;

/**
 * 商品详情 of the "goodsId" extra (a number or a string). The goods go into the cart, or are bought
 * at once: the order is made for the default address and paid on the pay screen.
 */
public class GoodDetailActivity extends BaseActivity implements Observer {

    ImageView back, goods_img;
    TextView tvTitle, goods_name, goods_price, goods_tehui, goods_detail;
    TextView goods_jian, goods_num, goods_jia, add_cart, buy_now;
    String goodsId, skuId;
    /**
     * Quantity set with the minus and plus views; never below 1, with no upper bound here.
     */
    int count = 1;
    ShopMallSearchPresenter shopPresenter;
    UserPresenter userPresenter;
    DingDanPresenter dingDanPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        tvTitle.setText("商品详情");
        // String.valueOf takes the extra whether it was put as a number or a string, e.g. 42
        // becomes "42"; a missing key gives "null".
        goodsId = String.valueOf(getIntent().getExtras().get("goodsId"));
        goods_name.setText(getIntent().getStringExtra("goodsName"));
        String money = getIntent().getStringExtra("money");
        // The passed price shows until the details arrive and replace it.
        if (money != null && !money.equals("")) {
            goods_price.setText("¥" + money);
        }
        goods_tehui.setVisibility("1".equals(getIntent().getStringExtra("tehui")) ? View.VISIBLE : View.GONE);
        shopPresenter = new ShopMallSearchPresenter(this);
        userPresenter = new UserPresenter(this);
        dingDanPresenter = new DingDanPresenter(this);
        showProgressDialog("加载中,请稍后", true);
        shopPresenter.mallXiangQing(goodsId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.goods_jian:
                // Math.max keeps the count at least 1: pressing minus at 1 stays at 1.
                count = Math.max(1, count - 1);
                goods_num.setText("" + count);
                break;
            case R.id.goods_jia:
                count++;
                goods_num.setText("" + count);
                break;
            case R.id.add_cart:
            case R.id.buy_now:
                // Without a login, the login screen opens instead.
                if (IsUtilUid.isUid().equals("")) {
                    startActivity(new Intent(this, ActivityLogin.class));
                } else if (skuId == null) {
                    ByAlert.alert("商品信息加载中");
                } else if (v.getId() == R.id.add_cart) {
                    addCart();
                } else {
                    showProgressDialog("提交订单中,请稍后", true);
                    // The order follows once the default address is known.
                    userPresenter.getMoRenAddress(IsUtilUid.sId(), IsUtilUid.isUid());
                }
                break;
        }
    }

    /**
     * Puts count pieces of the goods' sku into the worker's cart (addMallAll takes the count as
     * cat_id and the sku as ids).
     */
    private void addCart() {
        // The cart call goes straight to the repository: its own listener shows the result, and
        // update is not involved.
        new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                ByAlert.alert("已加入购物车");
            }

            @Override
            public void failure(ResultEntity result) {
                ByAlert.alert(result.getMsg());
            }
        }).addMallAll("" + count, IsUtilUid.isUid(), skuId, IsUtilUid.sId());
    }

    @Override
    public void update(Observable observable, Object data) {
        closeProgressDialog();
        ResultEntity entity = handlerError(data);
        if (entity == null) {
            return;
        }
        IsUtilUid.tianjia(entity);
        String type = entity.getEventType();
        // Event types are compared with ==, so they must be the presenters' own constant
        // instances.
        if (type == ShopMallSearchPresenter.mall_xq_success) {
            GoodsDetailBean bean = (GoodsDetailBean) entity.getData();
            // The goods are sold in their first sku.
            if (bean.getSku_list() != null && bean.getSku_list().size() > 0) {
                skuId = bean.getSku_list().get(0).getSku_pkid();
            }
            goods_name.setText(bean.getName());
            // Price in cents, e.g. "2500" shows as ¥25.0.
            goods_price.setText("¥" + Double.parseDouble(bean.getPrice()) / 100);
            goods_detail.setText(Html.fromHtml(bean.getDetail()));
            // The main image is fetched by its id from the picture endpoint.
            XImageLoader.load(Const.URL + "picture/index?id=" + bean.getMain_img(), goods_img);
        } else if (type == UserPresenter.moren_address_success) {
            MyAddressBean address = (MyAddressBean) entity.getData();
            // The dialog closed at the top of update is opened again for the order request.
            showProgressDialog("提交订单中,请稍后", true);
            dingDanPresenter.lijiGouMai(IsUtilUid.sId(), IsUtilUid.isUid(), skuId, "" + count, "" + address.getId(), "");
        } else if (type == UserPresenter.moren_address_fail) {
            // A failed default-address query is taken as no address, whatever the server's
            // message.
            ByAlert.alert("请先添加收货地址");
        } else if (type == DingDanPresenter.liji_goumai_success) {
            GoPayBean bean = (GoPayBean) entity.getData();
            Intent intent = new Intent(this, GoPayActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("time", bean.getCreate_time());
            intent.putExtra("type", "one");
            // This screen stays open behind the pay screen.
            startActivity(intent);
        } else if (type == ShopMallSearchPresenter.mall_xq_fail || type == DingDanPresenter.liji_goumai_fail) {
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
