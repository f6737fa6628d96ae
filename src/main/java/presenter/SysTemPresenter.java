/*
 * Turns each request in the ISysMesgenance interface into an observer event. Every public method
 * builds a new SYstemMessgepomsitory with its own anonymous ICompleteListener and passes the
 * call's arguments through unchanged. When the repository reports back, the listener stamps the
 * ResultEntity with a tag ("success" or "error") and with an event type taken from this class's
 * constant pairs. It then marks the presenter changed and broadcasts the result to the Observer
 * given at construction. The presenter keeps no per-request state, so the event type is the only
 * thing that tells listeners which request finished.
 */
package presenter;

import interfaces.ISysMesgenance;

import java.util.Observer;

import responsitory.SYstemMessgepomsitory;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

/**
 * Implements the same ISysMesgenance interface, with the same type argument, that the repository
 * is assigned to. Each override therefore has a repository method of the same name and parameters
 * to delegate to.
 */
public class SysTemPresenter extends BasePresenter implements ISysMesgenance<bean.messge_bean.MesgeBeans> {
    /**
     * The Observer is passed straight to the superclass, and every event this class emits reaches
     * it through the notifyObservers calls below.
     */
    public SysTemPresenter(Observer mObserver) {
        super(mObserver);
    }

    /**
     *    校验 secret
     */
    public static final String Secret_success = SysTemPresenter.class.getName()  + "_" + "Secret_success";
    /**
     * This is the failure partner of Secret_success. Observers tell the two outcomes apart either
     * by this event type or by the "error" tag set alongside it.
     */
    public static final String Secret_fail = SysTemPresenter.class.getName()  + "_" + "Secret_fail";

    /**
     * 我的消息
     */
    public static final String Messge_success = SysTemPresenter.class.getName()  + "_" + "Messge_success";
    /**
     * Emitted by onSysmTemMeesge, not by onSysTemMessge, even though both take the same four
     * arguments. onSysTemMessge reports through WEI_success and WEI_fail instead.
     */
    public static final String Messge_fail = SysTemPresenter.class.getName()  + "_" + "Messge_fail";
    /**
     * 我的消息   回复
     */
    public static final String MessgeRE_success = SysTemPresenter.class.getName()  + "_" + "MessgeRE_success";
    /**
     * This pair belongs to onSysmTemMeesgeRes, whose parameters match onSysmTemMeesge. Only the
     * repository method called and these event types differ between them.
     */
    public static final String MessgeRE_fail = SysTemPresenter.class.getName()  + "_" + "MessgeRE_fail";
    /**
     * 获取技能列表
     */
    public static final String GetJineng_success = SysTemPresenter.class.getName()  + "_" + "GetJineng_success";
    /**
     * This constant is only raised by onGetJineng, which sends just the uid.
     */
    public static final String GetJineng_fail = SysTemPresenter.class.getName()  + "_" + "GetJineng_fail";
    /**
     * 获取维修可接列表
     */
    public static final String WeiXiuKejie_success = SysTemPresenter.class.getName()  + "_" + "WeiXiuKejie_success";
    /**
     * This constant is raised by onWeixiuJie, whose six strings include paging, coordinates and an
     * order value.
     */
    public static final String WeiXiuKejie_fail = SysTemPresenter.class.getName()  + "_" + "WeiXiuKejie_fail";
    /**
     * 接单
     */
    public static final String MeetOrder_success = SysTemPresenter.class.getName()  + "_" + "MeetOrder_success";
    /**
     * Used only by onMeetOrder.
     */
    public static final String MeetOrder_fail = SysTemPresenter.class.getName()  + "_" + "MeetOrder_fail";

    /**
     * 维修
     */
    public static final String Repair_success = SysTemPresenter.class.getName()  + "_" + "Repair_success";
    /**
     * Used only by onRepair.
     */
    public static final String Repair_fail = SysTemPresenter.class.getName()  + "_" + "Repair_fail";


    /**
     * 设置维修价格
     */
    public static final String SetPrice_success = SysTemPresenter.class.getName()  + "_" + "SetPrice_success";
    /**
     * Used only by onsetPrice, the one method here that takes numeric (double) arguments.
     */
    public static final String SetPrice_fail = SysTemPresenter.class.getName()  + "_" + "SetPrice_fail";

    /**
     *   设置 支付密码
     */
    public static final String SttringPay_success = SysTemPresenter.class.getName()  + "_" + "SttringPay_success";
    /**
     * Raised by onSttringPayPwd. Its suffix keeps the same spelling as the constant name, so the
     * string reads "presenter.SysTemPresenter_SttringPay_fail".
     */
    public static final String SttringPay_fail = SysTemPresenter.class.getName()  + "_" + "SttringPay_fail";



    /**
     *   重置 密码
     */
    public static final String Chongzhimima_success = SysTemPresenter.class.getName()  + "_" + "Chongzhimima_success";
    /**
     * Raised by onChongzhiPwd, which forwards both an old and a new value.
     */
    public static final String Chongzhimima_fail = SysTemPresenter.class.getName()  + "_" + "Chongzhimima_fail";

    /**
     *   余额
     */
    public static final String Account_success = SysTemPresenter.class.getName()  + "_" + "Account_success";
    /**
     * Used only by onAccount.
     */
    public static final String Account_fail = SysTemPresenter.class.getName()  + "_" + "Account_fail";

    /**
     *   维修记录
     */
    public static final String WeiXiuJilu_success = SysTemPresenter.class.getName()  + "_" + "WeiXiuJilu_success";
    /**
     * Used only by onWeiXiuJiLu.
     */
    public static final String WeiXiuJilu_fail = SysTemPresenter.class.getName()  + "_" + "WeiXiuJilu_fail";


    /**
     *   绑定类型
     */
    public static final String BangdingType_success = SysTemPresenter.class.getName()  + "_" + "BangdingType_success";
    /**
     * This constant belongs to onBangDinType, the only request here that takes no arguments.
     */
    public static final String BangdingType_fail = SysTemPresenter.class.getName()  + "_" + "BangdingType_fail";


    /**
     *   账号列表
     */
    public static final String ZhangHaoList_success = SysTemPresenter.class.getName()  + "_" + "ZhangHaoList_success";
    /**
     * Used only by onZhangHaoList.
     */
    public static final String ZhangHaoList_fail = SysTemPresenter.class.getName()  + "_" + "ZhangHaoList_fail";
    /**
     *   充值
     */
    public static final String ChongZhi_success = SysTemPresenter.class.getName()  + "_" + "ChongZhi_success";
    /**
     * Used only by onChongZhi.
     */
    public static final String ChongZhi_fail = SysTemPresenter.class.getName()  + "_" + "ChongZhi_fail";

    /**
     *   系统消息
     */
    public static final String WEI_success = SysTemPresenter.class.getName()  + "_" + "WEI_success";
    /**
     * Raised by onSysTemMessge. Its string, "presenter.SysTemPresenter_WEI_fail", does not mention
     * messages, so observers must match against the constant rather than guess it.
     */
    public static final String WEI_fail = SysTemPresenter.class.getName()  + "_" + "WEI_fail";

    /**
     *   绑定钱包账号
     */
    public static final String BANG_success = SysTemPresenter.class.getName()  + "_" + "BANG_success";
    /**
     * Used only by onByWalletBind.
     */
    public static final String BANG_fail = SysTemPresenter.class.getName()  + "_" + "BANG_fail";

    /**
     *   提现
     */
    public static final String TIxian_success = SysTemPresenter.class.getName()  + "_" + "TIxian_success";
    /**
     * Used only by onTixian.
     */
    public static final String TIxian_fail = SysTemPresenter.class.getName()  + "_" + "TIxian_fail";

    /**
     * 维修完成
     */
    public static final String Wancheng_success = SysTemPresenter.class.getName()  + "_" + "Wancheng_success";
    /**
     * Used only by onWieXiuWancheng.
     */
    public static final String Wancheng_fail = SysTemPresenter.class.getName()  + "_" + "Wancheng_fail";

    /**
     *   删除账号
     */
    public static final String delete_zhanghao_success = SysTemPresenter.class.getName()  + "_" + "delete_zhanghao_success";
    /**
     * Used only by deleteZhangHao.
     */
    public static final String delete_zhanghao_fail = SysTemPresenter.class.getName()  + "_" + "delete_zhanghao_fail";

    /**
     *  账单
     */
    public static final String dingdan_success = SysTemPresenter.class.getName()  + "_" + "dingdan_success";
    /**
     * Raised by onZhangDan, even though the constant name differs from the method name. Observers
     * waiting for that call must compare against dingdan_success and dingdan_fail.
     */
    public static final String dingdan_fail = SysTemPresenter.class.getName()  + "_" + "dingdan_fail";



    /**
     * Every method from here on follows this same four-step shape: create a repository, attach a
     * listener, forward the arguments, and let the callback publish the result. To add a request,
     * add a new constant pair and copy this shape.
     */
    @Override
    public void oncheckSecret(String uid,String secret) {
        // A new repository and listener are created on every call, so two overlapping calls never
        // share a callback. Their results still arrive with identical event types, though, and can
        // only be told apart by their contents.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                // The tag is written onto the ResultEntity the repository handed over, and that
                // same object is what observers receive. No copy is made here.
                result.setEventTag("success");
                result.setEventType(Secret_success);
                // setChanged has to come before notifyObservers. Under java.util.Observable's
                // contract, notifyObservers delivers nothing unless the changed flag is set, and
                // it clears the flag once delivery is done.
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                // Failures are not thrown or swallowed. They reach observers through the same
                // notifyObservers path as successes, and only the "error" tag and the _fail event
                // type mark them.
                result.setEventTag("error");
                result.setEventType(Secret_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The request starts only at this line. The listener's callbacks fire only when the
        // repository calls success or failure, which may be after this method has returned.
        user.oncheckSecret(uid,secret);
    }

    @Override
    public void onSysmTemMeesge(String uid, String msgType, String pageIndex, String pageSize) {
        // The pattern is the same as oncheckSecret, but results are tagged with the Messge_* pair,
        // so observers of onSysTemMessge will not see them.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Messge_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Messge_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The four strings are forwarded in the order they were received. No paging values are
        // parsed or checked here, so an empty or null pageIndex reaches the repository unchanged.
        user.onSysmTemMeesge(uid,msgType,pageIndex,pageSize);
    }

    @Override
    public void onSysmTemMeesgeRes(String uid, String msgType, String pageIndex,String pageSize) {
        // Only the event types and the repository method differ from onSysmTemMeesge. A copy-paste
        // that kept Messge_success here would make both requests look like the same one to
        // observers.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(MessgeRE_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(MessgeRE_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The arguments reach the repository's onSysmTemMeesgeRes, not onSysmTemMeesge.
        user.onSysmTemMeesgeRes(uid,msgType,pageIndex,pageSize);
    }

    @Override
    public void onGetJineng(String uid) {
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                // Observers that list skills should key on this exact constant, because the tag
                // "success" is shared by every request in the class.
                result.setEventType(GetJineng_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(GetJineng_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onGetJineng(uid);
    }

    @Override
    public void onWeixiuJie(String uid, String current_page, String per_page, String lng, String lat,String order) {
        // Longitude and latitude stay strings all the way through. This method does no number
        // conversion or range checking.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(WeiXiuKejie_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(WeiXiuKejie_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The order of the six arguments must match the interface signature exactly: uid,
        // current_page, per_page, lng, lat, order. Swapping lng and lat would compile without
        // error because all of them are Strings.
        user.onWeixiuJie(uid,current_page,per_page,lng,lat,order);
    }

    @Override
    public void onMeetOrder(String uid, String id) {
        // id is forwarded untouched together with uid. This presenter does not check whether the
        // order has already been taken.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(MeetOrder_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(MeetOrder_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onMeetOrder(uid,id);
    }

    @Override
    public void onRepair(String uid, String group_id) {
        // group_id is passed on as is. The result is published under Repair_success or
        // Repair_fail.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Repair_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Repair_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onRepair(uid,group_id);
    }

    @Override
    public void onsetPrice(String uid, String id, double repair_price, double stuff_price) {
        // The two doubles are forwarded without rounding or sign checks. For example, repair_price
        // 12.5 and stuff_price 0.0 reach the repository as exactly those values.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(SetPrice_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(SetPrice_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Both prices go on in the same order they were declared: repair_price first, then
        // stuff_price.
        user.onsetPrice(uid,id,repair_price,stuff_price);
    }

    @Override
    public void onSttringPayPwd(String uid, String news) {
        // Only one value, news, is sent here. Unlike onChongzhiPwd, there is no old value to check
        // against.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(SttringPay_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(SttringPay_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The result comes back under the SttringPay_success or SttringPay_fail pair.
        user.onSttringPayPwd(uid,news);

    }

    @Override
    public void onChongzhiPwd(String uid, String old, String news) {
        // old and news are forwarded separately. Any comparison between them happens outside this
        // presenter.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Chongzhimima_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Chongzhimima_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onChongzhiPwd(uid,old,news);
    }

    @Override
    public void onAccount(String uid) {
        // This request sends nothing but uid. The balance, if any, comes back inside the
        // ResultEntity.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Account_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Account_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onAccount(uid);
    }

    @Override
    public void onWeiXiuJiLu(String uid, String id, String repair_status, String current_page, String per_page) {
        // The method takes five arguments, including an id and a repair_status filter, and all of
        // them are passed through in the same order.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(WeiXiuJilu_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(WeiXiuJilu_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onWeiXiuJiLu(uid,id,repair_status,current_page,per_page);
    }

    @Override
    public void onBangDinType() {
        // There are no arguments to forward. The listener is still created per call, so repeated
        // calls each produce their own event.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(BangdingType_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(BangdingType_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onBangDinType();
    }

    @Override
    public void onZhangHaoList(String uid) {
        // This request is keyed only by uid. The success event carries the repository's result
        // untouched.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(ZhangHaoList_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(ZhangHaoList_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onZhangHaoList(uid);
    }

    @Override
    public void onChongZhi(String uid, String money) {
        // money is sent as a String, so formats such as "10" or "10.00" are passed on without
        // being normalised.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(ChongZhi_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(ChongZhi_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onChongZhi(uid,money);
    }

    @Override
    public void onSysTemMessge(String uid, String msgtype, String pageindex, String pagesize) {
        // This method's parameter names are lower-case, unlike those of onSysmTemMeesge, but it
        // takes the same kinds of arguments. It reports through WEI_success and WEI_fail, so the
        // two message requests can be told apart.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(WEI_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(WEI_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onSysTemMessge(uid,msgtype,pageindex,pagesize);
    }

    @Override
    public void onZhangDan(String uid, String current_page, String per_page) {
        // This is the one method whose constants do not follow its own name. It emits
        // dingdan_success and dingdan_fail.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(dingdan_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(dingdan_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.onZhangDan(uid,current_page,per_page);
    }

    @Override
    public void onByWalletBind(String uid, String account, String account_type, String open_bank, String real_name) {
        // Five account details are bound in a single call, and any one of them being empty is left
        // for the repository to deal with.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(BANG_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(BANG_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The arguments go on in declaration order: uid, account, account_type, open_bank,
        // real_name.
        user.onByWalletBind( uid,  account,  account_type,  open_bank,  real_name);
    }

    @Override
    public void onTixian(String uid, String money, String account_id) {
        // The withdrawal amount and the target account_id are both passed as Strings. The
        // account_id is presumably one of the ids returned by onZhangHaoList, though this
        // presenter does not check it.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(TIxian_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(TIxian_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The outcome is published under TIxian_success or TIxian_fail.
        user.onTixian( uid,  money,  account_id);
    }


    // 维修完成
    @Override
    public void onWieXiuWancheng(String uid,String id, String group_id) {
        // This takes both id and group_id, whereas onRepair takes group_id alone. Both are
        // forwarded unchanged.
        ISysMesgenance<bean.messge_bean.MesgeBeans> user = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Wancheng_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Wancheng_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Observers get Wancheng_success or Wancheng_fail once the repository reports back.
        user.onWieXiuWancheng(uid,id,group_id);
    }

    @Override
    public void deleteZhangHao(String uid,String id) {
        // The local variable is named differently from the one in the other methods, but it plays
        // the same role: a new repository bound to this call's listener.
        ISysMesgenance<bean.messge_bean.MesgeBeans> dingdan = new SYstemMessgepomsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(delete_zhanghao_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(delete_zhanghao_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The uid and the account id are forwarded, and the outcome arrives under
        // delete_zhanghao_success or delete_zhanghao_fail.
        dingdan.deleteZhangHao(uid,id);
    }
}
