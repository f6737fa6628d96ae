/*
 * Wraps the UserResponsitory requests listed below. Every public method gets a new repository from
 * user, passing the pair of event types for that request, and forwards its arguments unchanged.
 * The observer given at construction receives the repository's own ResultEntity with its tag and
 * type set, and since every request reports to that one observer, the event type alone tells the
 * replies apart.
 */
package presenter;

import bean.login_bean.PersonDataBean;

import interfaces.IUserInfoInterface;

import java.util.Observer;

import responsitory.UserResponsitory;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

/**
 * Presenter for the user requests. Each call builds its own UserResponsitory whose listener tags
 * the reply "success" or "error", sets the event type of that call and notifies the observer.
 */
public class UserPresenter extends BasePresenter {
    /**
     * The constant object itself is stored on the reply, so an observer that compares by
     * reference, as IndexFragment does with LunBoPresenter's types, still finds a match.
     */
    public static final String login_success = UserPresenter.class.getName() + "_login_success";
    public static final String login_fail = UserPresenter.class.getName() + "_login_fail";
    /**
     * weiZhiUpdate reports with this pair.
     */
    public static final String weizhi_success = UserPresenter.class.getName() + "_weizhi_success";
    public static final String weizhi_fail = UserPresenter.class.getName() + "_weizhi_fail";
    public static final String send_code_success = UserPresenter.class.getName() + "_send_code_success";
    public static final String send_code_fail = UserPresenter.class.getName() + "_send_code_fail";
    public static final String yanzheng_code_success = UserPresenter.class.getName() + "_yanzheng_code_success";
    public static final String yanzheng_code_fail = UserPresenter.class.getName() + "_yanzheng_code_fail";
    /**
     * The updata_pass pair belongs to updatePass, which takes a verification code, and the
     * updatepwdbypwd pair to updatePwdByPwd, which takes the old password.
     */
    public static final String updata_pass_success = UserPresenter.class.getName() + "_updata_pass_success";
    public static final String updata_pass_fail = UserPresenter.class.getName() + "_updata_pass_fail";
    public static final String updatepwdbypwd_success = UserPresenter.class.getName() + "_updatepwdbypwd_success";
    public static final String updatepwdbypwd_fail = UserPresenter.class.getName() + "_updatepwdbypwd_fail";
    /**
     * upadtaInformation reports with this pair.
     */
    public static final String updata_xinxi_success = UserPresenter.class.getName() + "_updata_xinxi_success";
    public static final String updata_xinxi_fail = UserPresenter.class.getName() + "_updata_xinxi_fail";
    /**
     * sijiRenZheng reports with this pair; jigongRenZheng reports with the jg pair below.
     */
    public static final String renzheng_success = UserPresenter.class.getName() + "_renzheng_success";
    public static final String renzheng_fail = UserPresenter.class.getName() + "_renzheng_fail";
    public static final String jg_success = UserPresenter.class.getName() + "_jg_success";
    public static final String jg_fail = UserPresenter.class.getName() + "_jg_fail";
    public static final String query_address_success = UserPresenter.class.getName() + "_query_address_success";
    public static final String query_address_fail = UserPresenter.class.getName() + "_query_address_fail";
    public static final String moren_address_success = UserPresenter.class.getName() + "_moren_address_success";
    public static final String moren_address_fail = UserPresenter.class.getName() + "_moren_address_fail";
    public static final String add_address_success = UserPresenter.class.getName() + "_add_address_success";
    public static final String add_address_fail = UserPresenter.class.getName() + "_add_address_fail";
    public static final String update_address_success = UserPresenter.class.getName() + "_update_address_success";
    public static final String update_address_fail = UserPresenter.class.getName() + "_update_address_fail";
    public static final String delete_address_success = UserPresenter.class.getName() + "_delete_address_success";
    public static final String delete_address_fail = UserPresenter.class.getName() + "_delete_address_fail";
    public static final String config_success = UserPresenter.class.getName() + "_config_success";
    public static final String config_fail = UserPresenter.class.getName() + "_config_fail";

    public UserPresenter(Observer observer) {
        super(observer);
    }

    /**
     * The listener of one call: the reply keeps the repository's ResultEntity, only its tag and
     * event type are set before the observer is notified.
     */
    private IUserInfoInterface<PersonDataBean> user(final String success, final String fail) {
        // Because each call gets a new repository, overlapping requests never share a listener,
        // and each reply keeps its own event types.
        return new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(success);
                // Observable clears its changed flag after each notification, so setChanged is
                // needed on every reply; skipping it would silence that reply.
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                // Failures are reported the same way, so the observer receives every reply and
                // must read the type to tell success from failure.
                entity.setEventTag("error");
                entity.setEventType(fail);
                setChanged();
                notifyObservers(entity);
            }
        });
    }

    public void login(String username, String password) {
        user(login_success, login_fail).login(username, password);
    }

    /**
     * Sends the worker's longitude and latitude as strings, together with the session id.
     */
    public void weiZhiUpdate(String uid, String lng, String lat, String s_id) {
        user(weizhi_success, weizhi_fail).weiZhiUpdate(uid, lng, lat, s_id);
    }

    /**
     * The argument order is country, mobile and type here, but country, mobile, code and type for
     * the check below, so callers must keep mobile and code in their places.
     */
    public void sendVerificationCode(String country, String mobile, String code_type) {
        user(send_code_success, send_code_fail).sendVerificationCode(country, mobile, code_type);
    }

    public void YanZhengverificationCode(String country, String mobile, String code, String code_type) {
        user(yanzheng_code_success, yanzheng_code_fail).YanZhengverificationCode(country, mobile, code, code_type);
    }

    /**
     * The order here is country, code, mobile and password, unlike the sending call, where mobile
     * comes second.
     */
    public void updatePass(String country, String code, String mobile, String password) {
        user(updata_pass_success, updata_pass_fail).updatePass(country, code, mobile, password);
    }

    public void updatePwdByPwd(String uid, String old_password, String new_password) {
        user(updatepwdbypwd_success, updatepwdbypwd_fail).updatePwdByPwd(uid, old_password, new_password);
    }

    /**
     * Changes one profile field at a time, naming the field and giving its new value.
     */
    public void upadtaInformation(String uid, String field, String value) {
        user(updata_xinxi_success, updata_xinxi_fail).upadtaInformation(uid, field, value);
    }

    public void sijiRenZheng(String uid, String realname, String id_number, String id_images) {
        user(renzheng_success, renzheng_fail).sijiRenZheng(uid, realname, id_number, id_images);
    }

    public void jigongRenZheng(String uid, String skill_ids) {
        user(jg_success, jg_fail).jigongRenZheng(uid, skill_ids);
    }

    /**
     * Address calls take s_id first and uid next, except that updateAddress puts the address id
     * before uid and deleteAddress puts it after.
     */
    public void queryAddress(String s_id, String uid) {
        user(query_address_success, query_address_fail).queryAddress(s_id, uid);
    }

    public void getMoRenAddress(String s_id, String uid) {
        user(moren_address_success, moren_address_fail).getMoRenAddress(s_id, uid);
    }

    /**
     * is_default goes out as a string, while MyAddressBean reads the flag back as an int.
     */
    public void addressAdd(String s_id, String uid, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id) {
        user(add_address_success, add_address_fail).addressAdd(s_id, uid, contactname, mobile, postal_code, province, city, area, detailinfo, is_default, country, country_id);
    }

    /**
     * Takes the same fields as addressAdd plus the id of the address to change.
     */
    public void updateAddress(String s_id, String id, String uid, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id) {
        user(update_address_success, update_address_fail).updateAddress(s_id, id, uid, contactname, mobile, postal_code, province, city, area, detailinfo, is_default, country, country_id);
    }

    public void deleteAddress(String s_id, String uid, String id) {
        user(delete_address_success, delete_address_fail).deleteAddress(s_id, uid, id);
    }

    /**
     * Takes no arguments, so only its event types tell its reply apart.
     */
    public void getConfigApp() {
        user(config_success, config_fail).getConfigApp();
    }
}
