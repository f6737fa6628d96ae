/*
 * Sends the wallet, repair and system-message requests that the presenter above relays to. Every
 * method follows one recipe. It picks a Gson TypeToken for the expected reply and puts its
 * arguments into a HashMap under the request's parameter names. It then passes both, with a
 * request-type constant and the string "100", to a ByJsonRequest builder. The success and error
 * listeners both wrap the same getListener() result from the base class, which was handed the
 * constructor's ICompleteListener. No method returns anything or keeps state of its own.
 */
package presenter;

import bean.BankCodeBean;
import bean.JiaoYiJiLuBean;
import bean.messge_bean.SystemMessgeBean;
import bean.order_bean.RepairBean;

import com.google.gson.reflect.TypeToken;

import interfaces.ISystemMeesgeface;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.volley.BaseErrorListener;
import util.volley.BaseNetRepository;
import util.volley.BaseSuccessReqListener;
import util.volley.ByJsonRequest;
import util.volley.ICompleteListener;

public class SysTemMessgeprinsitory extends BaseNetRepository implements ISystemMeesgeface<SystemMessgeBean> {
    public SysTemMessgeprinsitory(ICompleteListener iCompleteListener) {
        super(iCompleteListener);
    }

    /**
     * Request-type names, one per endpoint, passed as the first argument to
     * setTypeVerParamsAndReturnClass; changing one changes which request type is sent.
     */
    public static final String SystemMeesge = "By_Message_query";
    public static final String Repair_current = "By_Repair_current";
    public static final String Delete = "By_Repair_del";
    public static final String deleteMeesge = "By_Message_clear";
    public static final String WanChng = "By_Repair_done";
    public static final String BandingType = "By_Wallet_bindType";
    public static final String Bhang = "By_Wallet_bind";
    public static final String dingdan = "By_Wallet_his";
    public static final String ZhanghaoList = "By_Wallet_bindList";


    public static final String zhifu = "By_Repair_pay";

    //查询系统消息
    @Override
    public void onSysTemMessge(String uid, String msgtype, String pageindex, String pagesize) {
        // The empty braces make an anonymous TypeToken subclass, and Gson reads the generic type
        // from that subclass; this is how a parameterised type such as List<BankCodeBean> below
        // can be named at all.
        Type type = new TypeToken<SystemMessgeBean>() {
        }.getType();
        // Keys are the parameter names the request is sent with; a HashMap keeps no order, and a
        // null argument is stored as a null value rather than left out.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("msg_type", msgtype);
        map.put("page_index", pageindex);
        map.put("page_size", pagesize);
        // The builder calls only set up the request, and the chain ends in
        // desEncodeThenBuildAndSend; both listeners are attached before that final call because it
        // is the one that sends.
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(SystemMeesge, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    //查询当前维修
    public void onByRepairCurrent(String uid, String group_id) {
        // The reply type is chosen per method, not taken from the class's SystemMessgeBean
        // parameter; here it is RepairBean.
        Type type = new TypeToken<RepairBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("group_id", group_id);
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Repair_current, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onDelete(String uid, String id) {
        // The reply is parsed as a plain String, as in the bind, finish and delete requests.
        Type type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Delete, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();

    }

    @Override
    public void onZhangHaoList(String uid) {
        // A plain Class object cannot express List<BankCodeBean>, which is why the TypeToken form
        // is needed for list replies.
        Type type = new TypeToken<List<BankCodeBean>>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(ZhanghaoList, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onBangDinType() {
        Type type = new TypeToken<List<BankCodeBean>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        // Left empty, so this request carries no uid or any other parameter.
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(BandingType, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onByWalletBind(String uid, String account, String account_type, String open_bank) {
        Type type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("account", account);
        map.put("account_type", account_type);
        map.put("open_bank", open_bank);
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(Bhang, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();

    }

    @Override
    public void onZhangDan(String uid, String current_page, String per_page) {
        // The reply is parsed as JiaoYiJiLuBean, with paging passed as current_page and per_page.
        Type type = new TypeToken<JiaoYiJiLuBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("current_page", current_page);
        map.put("per_page", per_page);
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(dingdan, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();

    }


    @Override
    public void onWieXiuWanchng(String uid, String id, String group_id) {
        // The reply is parsed as a String; id and group_id are sent along with uid.
        Type type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        map.put("group_id", group_id);
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(WanChng, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    //删除全部消息

    @Override
    public void deleteMess(String uid, String msg_type, String msg_id) {
        Type type = new TypeToken<String>() {
        }.getType();
        // msg_type and msg_id are sent as given, and this method does not check either for null or
        // empty.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("msg_type", msg_type);
        map.put("msg_id", msg_id);
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(deleteMeesge, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void deleteMessOne(String uid, String msg_type, String msg_id) {
        // The reply is parsed as a String, like the other delete requests.
        Type type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("msg_type", msg_type);
        map.put("msg_id", msg_id);
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(deleteMeesge, "100", map, type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();

    }
}
