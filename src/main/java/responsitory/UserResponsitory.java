/*
 * Builds the user-account requests: login and registration, SMS codes, password changes, profile
 * and worker verification, shipping addresses, cart add, app config and score balance. Each method
 * fills a fresh HashMap, picks an action constant and a Gson Type for the reply, and calls send
 * from BaseNetRepository. addressAdd and updateAddress fill their address keys through the shared
 * putAddress helper. No fields are held beyond the constants, so the class sets no call order.
 * Many methods take long runs of String parameters, and callers must match their order exactly.
 */
package responsitory;

import bean.ConfigBean;
import bean.MyAddressBean;
import bean.login_bean.PersonDataBean;
import bean.personal_bean.MoneyShengyuBean;

import com.google.gson.reflect.TypeToken;

import interfaces.IUserInfoInterface;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.volley.BaseNetRepository;
import util.volley.ICompleteListener;

/**
 * 用户相关请求: 登录, 验证码, 密码, 资料, 认证, 收货地址, 配置, 积分。
 * 参数按 UserPresenter 的调用顺序命名, 会话放在 "s_id"。
 */
public class UserResponsitory extends BaseNetRepository implements IUserInfoInterface<PersonDataBean> {

    /**
     * Action names for send; each request method uses one of them, and CartAdd is defined here
     * rather than in OrderResponsitory.
     */
    public static final String Login = "By_User_login";
    public static final String Register = "By_User_register";
    public static final String Location = "By_User_updateLocation";
    public static final String ResetPwd = "By_User_resetPwd";
    public static final String UpdatePwd = "By_User_updatePwd";
    public static final String ModifyPwd = "By_User_modifyPwd";
    public static final String UpdateInfo = "By_User_update";
    public static final String SendCode = "By_SecurityCode_send";
    public static final String CheckCode = "By_SecurityCode_check";
    public static final String WorkerAuth = "By_Worker_auth";
    public static final String WorkerSkill = "By_Worker_setSkill";
    public static final String AddressQuery = "By_Address_query";
    public static final String AddressDefault = "By_Address_getDefault";
    public static final String AddressAdd = "By_Address_add";
    public static final String AddressUpdate = "By_Address_update";
    public static final String AddressDelete = "By_Address_delete";
    public static final String CartAdd = "By_Cart_add";
    public static final String Config = "By_Config_app";
    public static final String Score = "By_Wallet_score";

    public UserResponsitory(ICompleteListener listener) {
        super(listener);
    }

    //登录
    @Override
    public void login(String username, String password) {
        // Only username and password are sent; login carries no s_id, unlike register and the
        // address calls.
        Type type = new TypeToken<PersonDataBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        send(Login, map, type);
    }

    @Override
    public void register(String mobile, String password, String code, String invite_code, String s_id) {
        // register takes s_id as its last parameter, after invite_code, while the address methods
        // take it first.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("code", code);
        map.put("invite_code", invite_code);
        map.put("s_id", s_id);
        send(Register, map, type);
    }

    //上传当前位置
    @Override
    public void weiZhiUpdate(String uid, String lng, String lat, String s_id) {
        // lng and lat are Strings put as received; no coordinate range check or formatting happens
        // here.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("s_id", s_id);
        send(Location, map, type);
    }

    //发送短信验证码
    @Override
    public void sendVerificationCode(String country, String mobile, String code_type) {
        // sendVerificationCode and YanZhengverificationCode share the country, mobile and
        // code_type keys, and the check request adds code.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("country", country);
        map.put("mobile", mobile);
        map.put("code_type", code_type);
        send(SendCode, map, type);
    }

    //校验短信验证码
    @Override
    public void YanZhengverificationCode(String country, String mobile, String code, String code_type) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("country", country);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("code_type", code_type);
        send(CheckCode, map, type);
    }

    //忘记密码: 凭验证码重设
    @Override
    public void updatePass(String country, String code, String mobile, String password) {
        // Parameter order is country, code, mobile, password, unlike YanZhengverificationCode's
        // country, mobile, code. All are Strings, so a swap would compile without error.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("country", country);
        map.put("code", code);
        map.put("mobile", mobile);
        map.put("password", password);
        send(ResetPwd, map, type);
    }

    //凭旧密码修改密码
    @Override
    public void updatePwdByPwd(String uid, String old_password, String new_password) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("old_password", old_password);
        map.put("new_password", new_password);
        send(UpdatePwd, map, type);
    }

    @Override
    public void modifyPass(String password, String re_password, String code) {
        // The map holds only password, re_password and code, with no uid or s_id. Whether the two
        // passwords match is not checked in this method.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        map.put("re_password", re_password);
        map.put("code", code);
        send(ModifyPwd, map, type);
    }

    //修改个人资料的一项, 如 field = "nickname"
    @Override
    public void upadtaInformation(String uid, String field, String value) {
        // field selects which profile item value replaces. Both are free-form Strings, and this
        // method applies no whitelist.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("field", field);
        map.put("value", value);
        send(UpdateInfo, map, type);
    }

    //师傅认证: 姓名, 身份证号, 身份证正反面图片 id(逗号分隔)
    @Override
    public void sijiRenZheng(String uid, String realname, String id_number, String id_images) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("realname", realname);
        map.put("id_number", id_number);
        map.put("id_images", id_images);
        send(WorkerAuth, map, type);
    }

    //保存技工技能, skill_ids 逗号分隔
    @Override
    public void jigongRenZheng(String uid, String skill_ids) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("skill_ids", skill_ids);
        send(WorkerSkill, map, type);
    }

    //收货地址列表
    @Override
    public void queryAddress(String s_id, String uid) {
        // TypeToken keeps List<MyAddressBean>; getMoRenAddress expects a single MyAddressBean
        // instead.
        Type type = new TypeToken<List<MyAddressBean>>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        send(AddressQuery, map, type);
    }

    //默认收货地址
    @Override
    public void getMoRenAddress(String s_id, String uid) {
        Type type = new TypeToken<MyAddressBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        send(AddressDefault, map, type);
    }

    @Override
    public void addressAdd(String s_id, String uid, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        // putAddress adds the ten address keys. This map then has twelve keys, and updateAddress's
        // has thirteen because it also sends id.
        putAddress(map, contactname, mobile, postal_code, province, city, area, detailinfo, is_default, country, country_id);
        send(AddressAdd, map, type);
    }

    /**
     * id sits between s_id and uid in this signature, while deleteAddress takes s_id, uid, id. All
     * are Strings, so mixed-up callers compile but send the wrong values.
     */
    @Override
    public void updateAddress(String s_id, String id, String uid, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("id", id);
        map.put("uid", uid);
        putAddress(map, contactname, mobile, postal_code, province, city, area, detailinfo, is_default, country, country_id);
        send(AddressUpdate, map, type);
    }

    /**
     * Writes the ten address fields into the caller's map in place and returns nothing, so it must
     * run on the map that is later sent. It never touches s_id, uid or id.
     */
    private void putAddress(Map<String, Object> map, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id) {
        map.put("contactname", contactname);
        map.put("mobile", mobile);
        map.put("postal_code", postal_code);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("detailinfo", detailinfo);
        map.put("is_default", is_default);
        map.put("country", country);
        map.put("country_id", country_id);
    }

    @Override
    public void deleteAddress(String s_id, String uid, String id) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("id", id);
        send(AddressDelete, map, type);
    }

    /**
     * Parameter order is cat_id, uid, ids, s_id, which puts s_id last.
     */
    @Override
    public void addMallAll(String cat_id, String uid, String ids, String s_id) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", cat_id);
        map.put("uid", uid);
        map.put("ids", ids);
        map.put("s_id", s_id);
        send(CartAdd, map, type);
    }

    //App 配置
    @Override
    public void getConfigApp() {
        Type type = new TypeToken<ConfigBean>() {}.getType();
        // The request needs no parameters, so an empty HashMap is sent rather than null.
        send(Config, new HashMap<String, Object>(), type);
    }

    //积分余额(SystemMessgeAPresenter.onMoney)
    public void onMoney(String uid) {
        // Unlike the other request methods here, it carries no @Override. It sends the Score
        // action with MoneyShengyuBean as the reply type.
        Type type = new TypeToken<MoneyShengyuBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        send(Score, map, type);
    }
}
