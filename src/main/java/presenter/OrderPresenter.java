/*
 * Sends order and shopping-cart requests to an OrderResponsitory and rebroadcasts each outcome to
 * observers as a tagged ResultEntity. Each method passes a fresh anonymous ICompleteListener
 * straight into a new repository and forwards its own arguments unchanged. On callback the
 * listener sets the tag to "success" or "error" and the event type to one of the constants, then
 * calls setChanged before notifyObservers. Calls share no state beyond the observer registered
 * through the constructor.
 */
package presenter;

import bean.OrderBeans;

import interfaces.IOrderface;

import java.util.Observer;

import responsitory.OrderResponsitory;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

public class OrderPresenter extends BasePresenter implements IOrderface<OrderBeans> {

    /**
     * These two types begin with UserPresenter's name; with no import, that class is in this
     * package, so the value is "presenter.UserPresenter_Order_success". Observers must match these
     * constants rather than a string built from OrderPresenter's name.
     */
    public static final String Order_success = UserPresenter.class.getName() + "_Order_success";
    public static final String Order_fail = UserPresenter.class.getName() + "_Order_fail";
    /**
     * The types from here on begin with "presenter.BasePresenter_". gouWuChe reports addAll_*,
     * gouWuCheShanChu reports delete_*, updateGouWuChe reports update_*, querenShouHuo reports
     * querenshouhuo_*, and quxiaoDingDan reports quxiao_*.
     */
    public static final String addAll_success = BasePresenter.class.getName() + "_addAll_success";
    public static final String addAll_fail = BasePresenter.class.getName() + "_addAll_fail";
    public static final String delete_success = BasePresenter.class.getName() + "_delete_success";
    public static final String delete_fail = BasePresenter.class.getName() + "_delete_fail";
    public static final String update_success = BasePresenter.class.getName() + "_update_success";
    public static final String update_fail = BasePresenter.class.getName() + "_update_fail";
    public static final String querenshouhuo_success = BasePresenter.class.getName() + "_querenshouhuo_success";
    public static final String querenshouhuo_fail = BasePresenter.class.getName() + "_querenshouhuo_fail";
    public static final String quxiao_success = BasePresenter.class.getName() + "_quxiao_success";
    public static final String quxiao_fail = BasePresenter.class.getName() + "_quxiao_fail";


    /**
     * The observer goes to BasePresenter and receives every result of the methods below.
     */
    public OrderPresenter(Observer observer) {
        super(observer);
    }

    @Override
    public void onOrderPayments(String uid, String query_status, String page_index, String page_size) {
        // The listener goes straight into the constructor of a repository built for this call
        // only, so its callback is reported under Order_* types.
        IOrderface<OrderBeans> user = new OrderResponsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(Order_success);
                // setChanged has to come first, because Observable-style notifyObservers does
                // nothing while the changed flag is clear.
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(Order_fail);
                setChanged();
                notifyObservers(res);
            }
        });
        user.onOrderPayments(uid, query_status, page_index, page_size);
    }

    @Override
    public void gouWuChe(String uid) {
        // A cart request, reported as addAll_success or addAll_fail.
        IOrderface<OrderBeans> user = new OrderResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(addAll_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(addAll_fail);
                setChanged();
                notifyObservers(res);
            }
        });
        user.gouWuChe(uid);
    }

    @Override
    public void gouWuCheShanChu(String uid, String id) {
        // Deletes cart entry id and reports delete_*.
        IOrderface<OrderBeans> user = new OrderResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(delete_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(delete_fail);
                setChanged();
                notifyObservers(res);
            }
        });
        user.gouWuCheShanChu(uid, id);
    }

    @Override
    public void updateGouWuChe(String uid, String id, String count) {
        // count stays a string and is forwarded without any range check; the result is reported as
        // update_*.
        IOrderface<OrderBeans> user = new OrderResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(update_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(update_fail);
                setChanged();
                notifyObservers(res);
            }
        });
        user.updateGouWuChe(uid, id, count);
    }

    @Override
    public void querenShouHuo(String sid, String uid, String orderCode) {
        // sid comes first, and the repository receives the arguments in the same order.
        IOrderface<OrderBeans> user = new OrderResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(querenshouhuo_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(querenshouhuo_fail);
                setChanged();
                notifyObservers(res);
            }
        });
        user.querenShouHuo(sid, uid, orderCode);
    }

    @Override
    public void quxiaoDingDan(String uid, String order_code) {
        // Cancelling by order_code reports quxiao_success or quxiao_fail.
        IOrderface<OrderBeans> user = new OrderResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
    res.setEventTag("success");
                res.setEventType(quxiao_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(quxiao_fail);
                setChanged();
                notifyObservers(res);
            }
        });
        user.quxiaoDingDan(uid, order_code);
    }
}
