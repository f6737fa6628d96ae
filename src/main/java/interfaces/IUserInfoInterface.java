/*
 * Declares account, address and verification operations with every parameter passed as a String,
 * so the long signatures rely on argument position alone. Most are keyed by uid, and every address
 * call also takes s_id; login, register, the code calls and modifyPass instead identify the user
 * by username, mobile or code.
 */
package interfaces;

public interface IUserInfoInterface<PersonDataBean> {
    void sijiRenZheng(String uid, String realname, String id_number, String id_images);
    void jigongRenZheng(String uid, String skill_ids);
    void login(String username, String password);
    void queryAddress(String s_id, String uid);
    void getMoRenAddress(String s_id, String uid);
    /**
     * Twelve Strings; country and country_id are both passed, and is_default travels as a String
     * rather than a boolean.
     */
    void addressAdd(String s_id, String uid, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id);
    /**
     * Same order as addressAdd except that id comes second; all are Strings, so a shifted argument
     * still compiles.
     */
    void updateAddress(String s_id, String id, String uid, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id);
    void deleteAddress(String s_id, String uid, String id);
    void upadtaInformation(String uid, String field, String value);
    void register(String mobile, String password, String code, String invite_code, String s_id);
    void sendVerificationCode(String country, String mobile, String code_type);
    void updatePass(String country, String code, String mobile, String password);
    /**
     * Takes the same country, mobile and code_type as sendVerificationCode, plus the code itself.
     */
    void YanZhengverificationCode(String country, String mobile, String code, String code_type);
    void getConfigApp();
    void weiZhiUpdate(String uid, String lng, String lat, String s_id);
    void modifyPass(String password, String re_password, String code);
    void updatePwdByPwd(String uid, String old_password, String new_password);
    void addMallAll(String cat_id, String uid, String ids, String s_id);


}
