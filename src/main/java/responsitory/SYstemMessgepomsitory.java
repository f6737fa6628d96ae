/*
 * Sends one asynchronous JSON request per interface method for messages, repair orders and wallet
 * operations, each naming a server request type from the constants below plus a version string.
 * Every method follows the same steps: capture the expected response type with a Gson TypeToken,
 * fill a fresh parameter map, then pass identifier, version, map and response type to a
 * ByJsonRequest builder. The success and error wrappers both take getListener(), so results reach
 * the listener given to the constructor instead of being returned. The methods keep no state of
 * their own between calls, so they can be called in any order.
 */
package responsitory;

import bean.JiaoYiJiLuBean;
import bean.LuntanForumItemBean;
import bean.measge_bean.WeiXiuiJiLuBean;
import bean.messge_bean.MesgeBeans;
import bean.messge_bean.SystemMessgeBean;
import bean.order_bean.RepairBean;
import bean.order_bean.WeixiuKeJieBen;
import bean.personal_bean.AccountBean;
import bean.personal_bean.PayMoneyBean;
import bean.personal_bean.ZhiFuBaoBandingTypebean;

import com.google.gson.reflect.TypeToken;

import interfaces.ISysMesgenance;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.volley.BaseErrorListener;
import util.volley.BaseNetRepository;
import util.volley.BaseSuccessReqListener;
import util.volley.ByJsonRequest;
import util.volley.ICompleteListener;

/**
 * MesgeBeans is only the interface's type argument; each method still picks its own response type,
 * such as String, AccountBean or a List of beans, through its TypeToken.
 */
public class SYstemMessgepomsitory extends BaseNetRepository implements ISysMesgenance<MesgeBeans> {

    /**
     * Request type identifiers: each constant is passed as the first builder argument and selects
     * the server operation, and several methods can share one, as the two wallet password methods
     * do.
     */
    public static final String GetJiNeng = "By_Worker_skill";
    public static final String  Wancheng = "By_Repair_done";

    /**
     * SystemMeesge and Messge hold the same identifier, so methods using either reach the same
     * operation and differ only in the parameters they send and the type the reply is parsed into.
     */
    public static final String SystemMeesge = "By_Message_query";
    public static final String Messge = "By_Message_query"; //系统消息

    public static final String Account = "By_Wallet_detail";

    public static final String SetPrice = "By_Repair_setPrice";

    /**
     * Shared by onSttringPayPwd and onChongzhiPwd; the only difference in what they send is the
     * extra old key.
     */
    public static final String Wallet = "By_Wallet_setSecret";

    public static final String WeiXiuKejiedan = "By_Repair_query";

    public static final String WeiXiuJiLu = "By_Repair_queryList";

    public static final String ZhanghaoList = "By_Wallet_bindList";

    public static final String BandingType = "By_Wallet_bindType";

    public static final String ChongZhi = "By_Wallet_order";

    public static final String Bhang = "By_Wallet_bind";

    public static final String Tixian = "By_Wallet_apply";

    public static final String Secrets = "By_Wallet_checkSecret";

    public static final String dingdan = "By_Wallet_his";

    public static final String deleteZhangHao = "By_Wallet_bindDel";


    /**
     * Methods that declare no local apiVer use this class-level value.
     */
    public static final String API = "100";

    public static final String APIs = "101";

    public static final String MeetOrder = "By_Repair_take";

    public static final String Repair = "By_Repair_current";


    /**
     * The listener goes to the base class and is read back through getListener() in every request
     * method below.
     */
    public SYstemMessgepomsitory(ICompleteListener listener) {
        super(listener);
    }



    @Override
    public void onSysmTemMeesge(String uid,String msg_type,String page_index,String page_size) {
        // The anonymous TypeToken subclass keeps the generic type available at runtime so the
        // reply can be parsed into MesgeBeans.
        Type type = new TypeToken<MesgeBeans>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        // msg_type is sent as this fixed code whatever the caller passes; onSysTemMessge sends a
        // different fixed code to the same identifier, and onSysmTemMeesgeRes forwards the
        // caller's value instead.
        params.put("msg_type","6042");
        params.put("page_index",page_index);
        params.put("page_size",page_size);

        // Builder order: identifier, version, params and response type first, then the success and
        // error wrappers, then the final call that builds and sends; both wrappers are given the
        // same listener.
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Messge,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onSysmTemMeesgeRes(String uid, String msg_type, String page_index, String page_size) {
        // Same identifier as onSysmTemMeesge, but the reply is parsed into SystemMessgeBean and
        // msg_type comes from the caller.
        Type type = new TypeToken<SystemMessgeBean>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("msg_type",msg_type);
        params.put("page_index",page_index);
        params.put("page_size",page_size);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(SystemMeesge,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onGetJineng(String uid) {
        // Only the uid is sent; the reply is parsed into LuntanForumItemBean.
        Type type = new TypeToken<LuntanForumItemBean>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(GetJiNeng,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onWeixiuJie( String uid,
                             String current_page,
                             String per_page,
                             String lng,
                             String lat,
                             String order) {
        Type type = new TypeToken<WeixiuKeJieBen>(){}.getType();
        // A local version 102 replaces the class-level API for this query.
        final String apiVer = "102";
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("current_page",current_page);
        params.put("per_page",per_page);
        params.put("lng",lng);
        params.put("lat",lat);
        params.put("order",order);
        // The radius is fixed at 50 in every request; callers control only paging, coordinates and
        // order, and the coordinates are forwarded as the strings given.
        params.put("km","50");

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(WeiXiuKejiedan,apiVer,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onMeetOrder(String uid, String id) {
        // A String response type means the reply is taken as plain text rather than a bean, as in
        // the other action methods such as onsetPrice, onTixian and deleteZhangHao.
        Type type = new TypeToken<String>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("id",id);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(MeetOrder,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onRepair(String uid,String group_id) {
        Type type = new TypeToken<RepairBean>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("group_id",group_id);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Repair,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onsetPrice(String uid,
                           String id,
                           double repair_price,
                           double stuff_price) {
        Type type = new TypeToken<String>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("id",id);
        // The prices go into the Object map as boxed Double values, unlike the string parameters
        // elsewhere; for example 12.5 is stored as a Double, not as the text "12.5".
        params.put("repair_price",repair_price);
        params.put("stuff_price",stuff_price);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(SetPrice,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onSttringPayPwd(String uid, String new1) {
        Type type = new TypeToken<String>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        // The key is "new" while the parameter is new1, since new is a Java keyword; this method
        // sends only the new secret under the Wallet identifier.
        params.put("new",new1);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Wallet,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onChongzhiPwd(String uid, String old, String new1) {
        Type type = new TypeToken<String>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        // Sending old as well is the only parameter-level difference from onSttringPayPwd.
        params.put("old",old);
        params.put("new",new1);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Wallet,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }


    @Override
    public void onAccount(String uid) {
        Type type = new TypeToken<AccountBean>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Account,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onWeiXiuJiLu(String uid,
                             String id,
                             String repair_status,
                             String current_page,
                             String per_page)
    {
        Type type = new TypeToken<WeiXiuiJiLuBean>(){}.getType();
        // A local version 101 is used instead of API.
        final String apiVer = "101";
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        // The id argument is sent under the key group_id, not id.
        params.put("group_id",id);
        params.put("current_page",current_page);
        params.put("per_page",per_page);
        params.put("repair_status",repair_status);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(WeiXiuJiLu,apiVer,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onBangDinType() {
        // The reply is a list, so the TypeToken captures List<ZhiFuBaoBandingTypebean> together
        // with its element type.
        Type type = new TypeToken<List<ZhiFuBaoBandingTypebean>>(){}.getType();
        // No parameters are added; the request carries an empty map.
        Map<String, Object> params = new HashMap<>();

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(BandingType,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onZhangHaoList(String uid) {
        // Same response type as onBangDinType, but this request carries the uid.
        Type type = new TypeToken<List<ZhiFuBaoBandingTypebean>>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(ZhanghaoList,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onChongZhi(String uid, String money) {
        Type type = new TypeToken<PayMoneyBean>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        // money is forwarded as the string given; the reply is parsed into PayMoneyBean.
        params.put("money",money);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(ChongZhi,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onSysTemMessge(String uid,String msgtype,String pageindex,String pagesize){
        Type type = new TypeToken<MesgeBeans>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        // Fixed code 6180 is sent whatever msgtype holds; onSysmTemMeesge sends 6042 to the same
        // identifier.
        params.put("msg_type","6180");
        params.put("page_index",pageindex);
        params.put("page_size",pagesize);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Messge,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onByWalletBind(String uid,
                               String account,
                               String account_type,
                               String open_bank,
                               String real_name) {
        Type type = new TypeToken<String>(){}.getType();
        // Binding uses a local version 101 instead of API.
        final String apiVer = "101";
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("account",account);
        params.put("account_type",account_type);
        params.put("open_bank",open_bank);
        params.put("real_name",real_name);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Bhang,apiVer,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onTixian(String uid, String money, String account_id) {
        // The reply is plain text; money and account_id are forwarded unchanged as strings.
        Type type = new TypeToken<String>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("money",money);
        params.put("account_id",account_id);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Tixian,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onWieXiuWancheng(String uid, String id,String group_id) {
        Type type = new TypeToken<String>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("id",id);
        // Both the order id and its group_id are sent to complete the repair.
        params.put("group_id",group_id);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Wancheng,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void oncheckSecret(String uid, String secret) {
        Type type = new TypeToken<String>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("secret",secret);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Secrets,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onZhangDan(String uid, String current_page, String per_page) {
        // Paged with current_page and per_page like onWeixiuJie and onWeiXiuJiLu, whereas the
        // message queries use page_index and page_size.
        Type type = new TypeToken<JiaoYiJiLuBean>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("current_page",current_page);
        params.put("per_page",per_page);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(dingdan,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void deleteZhangHao(String uid, String id) {
        Type type = new TypeToken<String>(){}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("id",id);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(deleteZhangHao,API,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }


}
