/*
 * Forwards each request to a new DingDanResponsitory and rebroadcasts its outcome to whoever
 * observes this presenter. Every request method builds its own ICompleteListener, so each call has
 * its own callbacks and no state is shared between requests. On either callback the listener marks
 * the ResultEntity with a tag ("success" or "error") and an event type taken from the matching
 * constant, then notifies observers. Observers must therefore tell results apart by event type,
 * because the tag only says whether the call worked.
 */
package presenter;

import bean.OrderBeans;

import interfaces.DingDanInterfaces;

import java.util.Observer;

import responsitory.DingDanResponsitory;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

/**
 * Implements the same DingDanInterfaces contract as the repository it delegates to, so every
 * method keeps the parameter list and passes the arguments on unchanged and in the same order.
 */
public class DingDanPresenter extends BasePresenter implements DingDanInterfaces<OrderBeans> {
    /**
     * Event types are the class name plus a suffix, so chuangjian_success is
     * "presenter.DingDanPresenter_chuangjian_success". Prefixing with getName keeps these values
     * distinct from other presenters' event types even when suffixes match. Each request has
     * exactly one success and one fail value, and observers compare against these constants.
     */
    public static final String chuangjian_success = DingDanPresenter.class.getName() + "_chuangjian_success";
    public static final String chuangjian_fail = DingDanPresenter.class.getName() + "_chuangjian_fail";
    public static final String chuangjian_two_success = DingDanPresenter.class.getName() + "_chuangjian_two_success";
    public static final String chuangjian_two_fail = DingDanPresenter.class.getName() + "_chuangjian_two_fail";
    public static final String daingdan_query_success = DingDanPresenter.class.getName() + "_daingdan_query_success";
    public static final String daingdan_query_fail = DingDanPresenter.class.getName() + "_daingdan_query_fail";
    public static final String daingdan_xiangqing_success = DingDanPresenter.class.getName() + "_daingdan_xiangqing_success";
    public static final String daingdan_xiangqing_fail = DingDanPresenter.class.getName() + "_daingdan_xiangqing_fail";
    public static final String liji_goumai_success = DingDanPresenter.class.getName() + "_liji_goumai_success";
    public static final String liji_goumai_fail = DingDanPresenter.class.getName() + "_liji_goumai_fail";
    public static final String chongxin_goumai_success = DingDanPresenter.class.getName() + "_chongxin_goumai_success";
    public static final String chongxin_goumai_fail = DingDanPresenter.class.getName() + "_chongxin_goumai_fail";
    public static final String weixin_pay_success = DingDanPresenter.class.getName() + "_weixin_pay_success";
    public static final String weixin_pay_fail = DingDanPresenter.class.getName() + "_weixin_pay_fail";
    public static final String yue_success = DingDanPresenter.class.getName() + "_yue_success";
    public static final String yue_fail = DingDanPresenter.class.getName() + "_yue_fail";
    public static final String chongzhi_success = DingDanPresenter.class.getName() + "_chongzhi_success";
    public static final String chongzhi_fail = DingDanPresenter.class.getName() + "_chongzhi_fail";
    public static final String delete_zhanghao_success = DingDanPresenter.class.getName() + "_delete_zhanghao_success";
    public static final String delete_zhanghao_fail = DingDanPresenter.class.getName() + "_delete_zhanghao_fail";
    public static final String card_type_success = DingDanPresenter.class.getName() + "_card_type_success";
    public static final String card_type_fail = DingDanPresenter.class.getName() + "_card_type_fail";
    /**
     * The observer is passed to BasePresenter unchanged; the notifyObservers calls below are how
     * it later receives results.
     */
    public DingDanPresenter(Observer observer) {
        super(observer);
    }

    /**
     * The repository is created inside the call and holds the only reference to its listener, so
     * the presenter keeps no per-request state of its own.
     */
    @Override
    public void generateOrder(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code) { DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
        @Override
        public void success(ResultEntity entity) {
            // The tag separates outcome from operation: it is "success" here and "error" in
            // failure, while the event type names which request finished.
            entity.setEventTag("success");
            entity.setEventType(chuangjian_success);
            // setChanged must come before notifyObservers: under java.util.Observable rules,
            // observers are not notified unless the changed flag is set.
            setChanged();
            notifyObservers(entity);
        }

        @Override
        public void failure(ResultEntity entity) {
            entity.setEventTag("error");
            entity.setEventType(chuangjian_fail);
            setChanged();
            notifyObservers(entity);
        }
    });
        // The request starts only after the listener is in place, so a result that arrives quickly
        // still reaches an installed callback.
        dingdan.generateOrder(s_id,uid,ids,address_id,del,note,score,bill_type,bill_title,bill_code);
    }

    /**
     * Takes the same ten arguments as generateOrder and calls the repository's generateOrderTwo.
     * Results carry the chuangjian_two event types, so observers can tell the two apart.
     */
    @Override
    public void generateOrderTwo(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(chuangjian_two_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(chuangjian_two_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.generateOrderTwo(s_id,uid,ids,address_id,del,note,score,bill_type,bill_title,bill_code);
    }

    /**
     * Paging values arrive as strings and pass through unparsed, so checking ranges or formats is
     * left to the repository or the server.
     */
    @Override
    public void orderQuery(String s_id, String uid, String keyword, String query_status, String page_index, String page_size) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(daingdan_query_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(daingdan_query_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.orderQuery(s_id,uid,keyword,query_status,page_index,page_size);
    }

    /**
     * Parameter order here is uid, order_code, sid, unlike most other methods, which begin with
     * s_id. Callers must match this order because all three are strings and the compiler cannot
     * catch a swap.
     */
    @Override
    public void orderDetail(String uid, String order_code , String sid) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(daingdan_xiangqing_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(daingdan_xiangqing_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.orderDetail(uid,order_code,sid);
    }

    /**
     * Takes a single SKU id and count rather than the ids string that generateOrder uses, and
     * reports through the liji_goumai event types.
     */
    @Override
    public void lijiGouMai(String s_id, String uid, String sku_pkid, String count, String address_id, String note) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(liji_goumai_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(liji_goumai_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.lijiGouMai(s_id,uid,sku_pkid,count,address_id,note);
    }

    /**
     * Identified only by s_id, uid and order_code, and reports through the chongxin_goumai event
     * types.
     */
    @Override
    public void chongxinGouMai(String s_id, String uid, String order_code) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(chongxin_goumai_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(chongxin_goumai_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.chongxinGouMai(s_id,uid,order_code);
    }

    /**
     * The method name starts with a capital letter, as in the interface, and callers must use it
     * as written. Results arrive tagged with the weixin_pay event types.
     */
    @Override
    public void WeiXinPay(String pay_code, String is_worker) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(weixin_pay_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(weixin_pay_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.WeiXinPay(pay_code,is_worker);
    }

    /**
     * money is forwarded as a string with no numeric check here, and results are reported through
     * the chongzhi event types.
     */
    @Override
    public void chongZhi(String uid, String money) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(chongzhi_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(chongzhi_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.chongZhi(uid,money);
    }

    /**
     * Uses the yue constants, which are declared separately from the chongzhi ones, so a listener
     * waiting for one will not react to the other.
     */
    @Override
    public void yueZhiFu(String uid, String pay_code) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(yue_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(yue_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.yueZhiFu(uid,pay_code);
    }

    /**
     * Both ids are forwarded as given. The outcome is reported only through the delete_zhanghao
     * event types.
     */
    @Override
    public void deleteZhangHao(String uid, String id) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(delete_zhanghao_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(delete_zhanghao_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.deleteZhangHao(uid,id);
    }

    /**
     * The single bank_no argument is forwarded unchanged. Observers receive card_type_success or
     * card_type_fail.
     */
    @Override
    public void cardLeiXing(String bank_no) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(card_type_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(card_type_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        dingdan.cardLeiXing(bank_no);
    }
}
