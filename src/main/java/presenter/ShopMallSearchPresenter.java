/*
 * Turns shop-mall requests into observer events: goods list, mall search, payment methods, item
 * detail and category query. Each public method builds a fresh ShopMallSearch repository around an
 * anonymous ICompleteListener, forwards its arguments unchanged, and returns without a value. When
 * the repository calls back, the listener puts a tag of "success" or "error" and one of this
 * class's event-type constants on the ResultEntity, then marks the presenter changed and notifies
 * observers. Observers must read the event type to know which request a result belongs to, because
 * every call uses the same two tags.
 */
package presenter;

import bean.GoodsModel;

import interfaces.IShopMallSearch;

import java.util.Observer;

import responsitory.ShopMallSearch;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

public class ShopMallSearchPresenter extends BasePresenter implements IShopMallSearch<GoodsModel>{
    /**
     * The observer is handed to BasePresenter; results from every request below are delivered
     * through notifyObservers, not returned.
     */
    public ShopMallSearchPresenter(Observer observer) {
        super(observer);
    }

    /**
     * eventType
     */
    public static final String Serach_success = ShopMallSearchPresenter.class.getName() + "_Serach_success";
    /**
     * Each event type is the class's full name plus a suffix, so Serach_fail is
     * "presenter.ShopMallSearchPresenter_Serach_fail"; the prefix keeps it apart from another
     * presenter's constant with the same suffix.
     */
    public static final String Serach_fail = ShopMallSearchPresenter.class.getName() + "_Serach_fail";

    public static final String mall_sousuo_success = ShopMallSearchPresenter.class.getName() + "_mall_sousuo_success";
    public static final String mall_sousuo_fail = ShopMallSearchPresenter.class.getName() + "_mall_sousuo_fail";

    public static final String pay_fangshi_success = ShopMallSearchPresenter.class.getName() + "_pay_fangshi_success";
    public static final String pay_fangshi_fail = ShopMallSearchPresenter.class.getName() + "_pay_fangshi_fail";

    public static final String mall_xq_success = ShopMallSearchPresenter.class.getName() + "_mall_xq_success";
    public static final String mall_xq_fail = ShopMallSearchPresenter.class.getName() + "_mall_xq_fail";

    public static final String leimu_success = ShopMallSearchPresenter.class.getName() + "_leimu_success";
    public static final String leimu_fail = ShopMallSearchPresenter.class.getName() + "_leimu_fail";

    @Override
    public void shangPinList(String page_index, String page_size, String cate_id, String prop_id, String order, String keyword, String l_price, String r_price) {
        // A new repository and listener are made per call, so the listener's fixed event type
        // always matches the method that sent the request, and calls share no state.
        IShopMallSearch<GoodsModel> shopsearch= new ShopMallSearch(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                // The tag only says success or error; the event type set next says which request
                // this was.
                result.setEventTag("success");
                result.setEventType(Serach_success);
                // setChanged must come first: under the java.util.Observable contract these calls
                // follow, notifyObservers sends nothing while the changed flag is clear.
                ShopMallSearchPresenter.this.setChanged();
                ShopMallSearchPresenter.this.notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Serach_fail);
                ShopMallSearchPresenter.this.setChanged();
                ShopMallSearchPresenter.this.notifyObservers(result);
            }
        });
        // All eight filter values go through as given; this method does no checking or defaulting,
        // so null or empty strings reach the repository as they are.
        shopsearch.shangPinList(page_index,page_size,cate_id,prop_id,order,keyword,l_price,r_price);
    }

    @Override
    public void getMallSouSuo(String keyword) {
        IShopMallSearch<GoodsModel> shopsearch=new ShopMallSearch(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(mall_sousuo_success);
                ShopMallSearchPresenter.this.setChanged();
                ShopMallSearchPresenter.this.notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(mall_sousuo_fail);
                ShopMallSearchPresenter.this.setChanged();
                ShopMallSearchPresenter.this.notifyObservers(result);

            }
        });
        // Only the keyword is forwarded; replies come back as mall_sousuo_success or
        // mall_sousuo_fail.
        shopsearch.getMallSouSuo(keyword);
    }

    @Override
    public void payFangShi() {
       IShopMallSearch<GoodsModel> shopsearch=new ShopMallSearch(new ICompleteListener() {
           @Override
           public void success(ResultEntity result) {
               result.setEventTag("success");
               result.setEventType(pay_fangshi_success);
               ShopMallSearchPresenter.this.setChanged();
               ShopMallSearchPresenter.this.notifyObservers(result);
           }

           @Override
           public void failure(ResultEntity result) {
               result.setEventTag("error");
               result.setEventType(pay_fangshi_fail);
               ShopMallSearchPresenter.this.setChanged();
               ShopMallSearchPresenter.this.notifyObservers(result);

           }
       });
        // Takes no arguments, so every call sends the same request; outcomes arrive as
        // pay_fangshi_success or pay_fangshi_fail.
        shopsearch.payFangShi();
    }

    @Override
    public void mallXiangQing(String id) {
        IShopMallSearch<GoodsModel> shopsearch=new ShopMallSearch(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(mall_xq_success);
                ShopMallSearchPresenter.this.setChanged();
                ShopMallSearchPresenter.this.notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(mall_xq_fail);
                ShopMallSearchPresenter.this.setChanged();
                ShopMallSearchPresenter.this.notifyObservers(result);

            }
        });
        // The id is forwarded unchanged; replies use mall_xq_success or mall_xq_fail.
        shopsearch.mallXiangQing(id);
    }

    @Override
    public void LeiMuQuery(String cate_id) {
        IShopMallSearch<GoodsModel> shopsearch=new ShopMallSearch(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(leimu_success);
                ShopMallSearchPresenter.this.setChanged();
                ShopMallSearchPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(leimu_fail);
                ShopMallSearchPresenter.this.setChanged();
                ShopMallSearchPresenter.this.notifyObservers(result);

            }
        });
        // Events carry no copy of the arguments, so two overlapping calls with different cate_id
        // values both notify with the same leimu event type.
        shopsearch.LeiMuQuery(cate_id);
    }


}
