/*
 * Presenter for system messages, repair records and wallet accounts that turns each repository
 * reply into an observer event. Every public method creates a new SysTemMessgeprinsitory around an
 * anonymous ICompleteListener, then calls the method of the same name on it with the same
 * arguments. Presenter and repository implement one interface, so the signatures line up one to
 * one. When the repository reports back, the listener sets the tag to "success" or "error" and an
 * event type from the constants below, then calls setChanged and notifyObservers. Nothing is
 * returned directly and no state is kept between calls.
 */
package presenter;

import bean.messge_bean.SystemMessgeBean;

import interfaces.ISystemMeesgeface;

import java.util.Observer;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

/**
 * Shares its interface with the repository, so each method here is a thin relay whose only
 * addition is the event type.
 */
public class SysTemMessgelPresenter extends BasePresenter implements ISystemMeesgeface<SystemMessgeBean> {
    public SysTemMessgelPresenter(Observer observer) {
        super(observer);
    }

    /**
     * eventType
     */
    public static final String SystemMessge_success = SysTemMessgelPresenter.class.getName() + "_SystemMessge_success";
    /**
     * Event types are the class name plus a suffix, e.g.
     * "presenter.SysTemMessgelPresenter_SystemMessge_fail", so they cannot collide with another
     * presenter's constants that use the same suffix.
     */
    public static final String SystemMessge_fail = SysTemMessgelPresenter.class.getName() + "_SystemMessge_fail";

    public static final String Driver_success = SysTemMessgelPresenter.class.getName() + "_Driver_success";
    public static final String Driver_fail = SysTemMessgelPresenter.class.getName() + "_Driver_fail";

    public static final String Repair_current_success = SysTemMessgelPresenter.class.getName() + "_Repair_current_success";
    public static final String Repair_current_fail = SysTemMessgelPresenter.class.getName() + "_Repair_current_fail";

    public static final String Delete_success = SysTemMessgelPresenter.class.getName() + "_Delete_success";
    public static final String Delete_fail = SysTemMessgelPresenter.class.getName() + "_Delete_fail";

    public static final String deletemMessge_success = SysTemMessgelPresenter.class.getName() + "_deletemMessge_success";
    public static final String deletemMessge_fail = SysTemMessgelPresenter.class.getName() + "_deletemMessge_fail";

    /**
     * deleteMessOne reports under its own pair, separate from deleteMess, so an observer can react
     * to the two differently.
     */
    public static final String deletemMessge_one_success = SysTemMessgelPresenter.class.getName() + "_deletemMessge_one_success";
    public static final String deletemMessge_one_fail = SysTemMessgelPresenter.class.getName() + "_deletemMessge_one_fail";

    /**
     * The dingdan pair is the one onZhangDan reports with; its name does not match the method's.
     */
    public static final String dingdan_success = SysTemMessgelPresenter.class.getName() + "_dingdan_success";
    public static final String dingdan_fail = SysTemMessgelPresenter.class.getName() + "_dingdan_fail";

    public static final String ZhangHaoList_success = SysTemMessgelPresenter.class.getName() + "_ZhangHaoList_success";
    public static final String ZhangHaoList_fail = SysTemMessgelPresenter.class.getName() + "_ZhangHaoList_fail";

    public static final String BangdingType_success = SysTemMessgelPresenter.class.getName() + "_BangdingType_success";
    public static final String BangdingType_fail = SysTemMessgelPresenter.class.getName() + "_BangdingType_fail";

    /**
     * The BANG pair reports onByWalletBind; the BangdingType pair above belongs to onBangDinType.
     */
    public static final String BANG_success = SysTemMessgelPresenter.class.getName() + "_BANG_success";
    public static final String BANG_fail = SysTemMessgelPresenter.class.getName() + "_BANG_fail";

    public static final String WanCheng_success = SysTemMessgelPresenter.class.getName() + "_WanCheng_success";
    public static final String WanCheng_fail = SysTemMessgelPresenter.class.getName() + "_WanCheng_fail";


    @Override
    public void onSysTemMessge(String uid, String msgtype, String pageindex, String pagesize) {
        // A new repository per call keeps each listener bound to this method's event types; the
        // listener reaches the presenter through SysTemMessgelPresenter.this.
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                // Every method uses only "success" or "error" as the tag; the event type is what
                // identifies the request.
                result.setEventTag("success");
                result.setEventType(SystemMessge_success);
                // setChanged goes first because, under the java.util.Observable contract,
                // notifyObservers does nothing unless the changed flag is set, and it clears the
                // flag again after telling observers.
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(SystemMessge_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // The four values pass through unchanged; the repository sends them under the keys uid,
        // msg_type, page_index and page_size.
        user.onSysTemMessge(uid, msgtype, pageindex, pagesize);
    }

    @Override
    public void onByRepairCurrent(String uid, String group_id) {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Repair_current_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Repair_current_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // Forwards uid and group_id; replies arrive as Repair_current_success or
        // Repair_current_fail.
        user.onByRepairCurrent(uid, group_id);
    }

    @Override
    public void onDelete(String uid, String id) {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Delete_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Delete_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // Results come back as Delete_success or Delete_fail; the repository parses this reply as
        // a String.
        user.onDelete(uid, id);
    }

    @Override
    public void onZhangHaoList(String uid) {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(ZhangHaoList_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(ZhangHaoList_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // Only uid is sent; on success the repository parses a list of BankCodeBean, reported as
        // ZhangHaoList_success.
        user.onZhangHaoList(uid);
    }

    @Override
    public void onBangDinType() {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(BangdingType_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(BangdingType_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // No arguments here: the repository sends an empty parameter map and the outcome is
        // reported as BangdingType_success or BangdingType_fail.
        user.onBangDinType();
    }

    @Override
    public void onByWalletBind(String uid, String account, String account_type, String open_bank) {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(BANG_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(BANG_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // The four binding fields are forwarded in this order and sent under the keys uid,
        // account, account_type and open_bank.
        user.onByWalletBind(uid, account, account_type, open_bank);
    }

    @Override
    public void onZhangDan(String uid, String current_page, String per_page) {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(dingdan_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(dingdan_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // Paging here uses current_page and per_page, not the page_index and page_size names that
        // onSysTemMessge sends.
        user.onZhangDan(uid, current_page, per_page);

    }

    @Override
    public void onWieXiuWanchng(String uid, String id, String group_id) {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(WanCheng_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(WanCheng_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // The three ids go through unchanged; the outcome is reported as WanCheng_success or
        // WanCheng_fail.
        user.onWieXiuWanchng(uid, id, group_id);
    }

    @Override
    public void deleteMess(String uid, String msg_type, String msg_id) {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(deletemMessge_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(deletemMessge_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // The outcome is reported as deletemMessge_success or deletemMessge_fail.
        user.deleteMess(uid, msg_type, msg_id);
    }

    @Override
    public void deleteMessOne(String uid, String msg_type, String msg_id) {
        ISystemMeesgeface<SystemMessgeBean> user = new SysTemMessgeprinsitory(new ICompleteListener() {

            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(deletemMessge_one_success);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(deletemMessge_one_fail);
                SysTemMessgelPresenter.this.setChanged();
                SysTemMessgelPresenter.this.notifyObservers(result);

            }
        });
        // The outcome is reported as deletemMessge_one_success or deletemMessge_one_fail, which
        // lets observers tell it apart from deleteMess results.
        user.deleteMessOne(uid, msg_type, msg_id);
    }
}
