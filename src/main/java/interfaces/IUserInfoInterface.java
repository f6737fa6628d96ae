package interfaces;

/**
 * PersonDataBean is a type parameter here, not a reference to a class.
 */
public interface IUserInfoInterface<PersonDataBean> {
    void sijiRenZheng(String head_portrait, String passport, String drivingLicense,String token);
    void jigongRenZheng(String idcard,String idcard_handheld);
    void login(String key,String code);
    void queryAddress(String userid,String token);
    void getMoRenAddress(String userid,String token);
    /**
     * Coordinates are passed as Strings, longitude before latitude.
     */
    void addressAdd(String province, String city, String district, String address, String postcode, String name, String mobile, String isDefault,String token,String userId,String lng,String lat);
    /**
     * Same order as addressAdd except that id sits between token and userId; all are Strings, so a
     * shifted argument still compiles.
     */
    void updateAddress(String province, String city, String district, String address, String postcode, String name, String mobile, String isDefault,String token,String id,String userId,String lng,String lat);
    void deleteAddress(String userid, String id,String token);
    void upadtaInformation(String head_portrait,String nickname,String sex);
    void register(String phone,String password,String verificationCode,String inviteCodes,String token);
    void sendVerificationCode(String phone,String islogin,String token);
    void updatePass(String key, String userid, String pwd,String token);
    void YanZhengverificationCode(String phone,String verificationCode,String pwd,String token);
    void getConfigApp();
    void weiZhiUpdate(String position,String city,String citycode,String token);
    void modifyPass(String pwd,String qrpwd,String yzm);
    void updatePwdByPwd(String ucode,String oldPwd,String newPwd);
    void addMallAll(String cat_id,String user_id,String ids,String token);


}
