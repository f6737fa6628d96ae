/*
 * Turns each forum request into a repository call and republishes its outcome to observers as an
 * event. Each public method builds a fresh ICompleteListener, hands it to a new
 * LunTanResponsitory, and forwards its own arguments unchanged to the repository method of the
 * same name. When the repository calls back, the listener stamps the ResultEntity with a tag of
 * "success" or "error" and an event-type string from the constants below. It then marks this
 * presenter changed and notifies the observer given to the constructor. Calls share no state
 * besides that observer list, and nothing here orders the results of requests that are in flight
 * together.
 */
package presenter;

import bean.login_bean.PersonDataBean;

import interfaces.ILunTanInterface;

import java.util.Observer;

import responsitory.LunTanResponsitory;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

public class LunTanPresenter extends BasePresenter implements ILunTanInterface<PersonDataBean> {
    /**
     * Every event type is this class's fully qualified name plus a suffix, e.g.
     * "presenter.LunTanPresenter_indexPage_success"; observers tell results apart by comparing
     * eventType with these constants, and the class-name prefix keeps them distinct from types
     * built on another prefix.
     */
    public static final String indexPage_success = LunTanPresenter.class.getName() + "_indexPage_success";
    public static final String indexPage_fail = LunTanPresenter.class.getName() + "_indexPage_fail";

    public static final String topicDetail_success = LunTanPresenter.class.getName() + "_topicDetail_success";
    public static final String topicDetail_fail = LunTanPresenter.class.getName() + "_topicDetail_fail";

    public static final String topicList_success = LunTanPresenter.class.getName() + "_topicList_success";
    public static final String topicList_fail = LunTanPresenter.class.getName() + "_topicList_fail";

    /**
     * From here on the names follow the event, not the method: dianzan reports zan_*,
     * topicHuiFuList reports huifu_*, topicHuiFuListTwo reports huifu_two_*, and huifuTieZi
     * reports huifu_tiezi_*.
     */
    public static final String zan_success = LunTanPresenter.class.getName() + "_zan_success";
    public static final String zan_fail = LunTanPresenter.class.getName() + "_zan_fail";

    public static final String huifu_success = LunTanPresenter.class.getName() + "_huifu_success";
    public static final String huifu_fail = LunTanPresenter.class.getName() + "_huifu_fail";

    public static final String huifu_two_success = LunTanPresenter.class.getName() + "_huifu_two_success";
    public static final String huifu_two_fail = LunTanPresenter.class.getName() + "_huifu_two_fail";

    public static final String fatie_success = LunTanPresenter.class.getName() + "_fatie_success";
    public static final String fatie_fail = LunTanPresenter.class.getName() + "_fatie_fail";

    public static final String my_tiezi_success = LunTanPresenter.class.getName() + "_my_tiezi_success";
    public static final String my_tiezi_fail = LunTanPresenter.class.getName() + "_my_tiezi_fail";

    public static final String delete_tiezi_success = LunTanPresenter.class.getName() + "_delete_tiezi_success";
    public static final String delete_tiezi_fail = LunTanPresenter.class.getName() + "_delete_tiezi_fail";

    public static final String zhuanfa_tiezi_success = LunTanPresenter.class.getName() + "_zhuanfa_tiezi_success";
    public static final String zhuanfa_tiezi_fail = LunTanPresenter.class.getName() + "_zhuanfa_tiezi_fail";

    public static final String huifu_tiezi_success = LunTanPresenter.class.getName() + "_huifu_tiezi_success";
    public static final String huifu_tiezi_fail = LunTanPresenter.class.getName() + "_huifu_tiezi_fail";

    /**
     * SignInShow reports signin_* while SignIn reports signinbehive_*, so the two sign-in calls
     * never share an event type.
     */
    public static final String signin_success = LunTanPresenter.class.getName() + "_signin_success";
    public static final String signin_fail = LunTanPresenter.class.getName() + "_signin_fail";

    public static final String signinbehive_success = LunTanPresenter.class.getName() + "_signinbehive_success";
    public static final String signinbehive_fail = LunTanPresenter.class.getName() + "_signinbehive_fail";

    /**
     * deleteMyHuiFu reports these delete_pinglun_* types, not a name built from the method.
     */
    public static final String delete_pinglun_success = LunTanPresenter.class.getName() + "_delete_pinglun_success";
    public static final String delete_pinglun_fail = LunTanPresenter.class.getName() + "_delete_pinglun_fail";
    /**
     * The observer goes to BasePresenter, and every callback of every method below reaches it
     * through notifyObservers.
     */
    public LunTanPresenter(Observer observer) {
        super(observer);
    }

    @Override
    public void indexPage(int size, String uid) {
        // The anonymous listener holds a reference to this presenter, so the presenter stays
        // reachable as long as the repository keeps the listener; success and failure differ only
        // in the tag and event type they set.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(indexPage_success);
                // setChanged must come before notifyObservers: in Observable-style notification,
                // notifyObservers skips all observers unless the changed flag is set, and it
                // clears the flag afterwards, so each result needs its own setChanged.
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                // Failures go to the same observers; apart from the tag and event type set here,
                // the ResultEntity passes through as the repository built it.
                res.setEventTag("error");
                res.setEventType(indexPage_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        // A new repository per call, bound to this call's listener, makes sure its result is
        // reported under indexPage's event types and not under another request's.
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.indexPage(size, uid);
    }

    @Override
    public void topicDetail(int id, String uid) {
        // Same pattern as indexPage, reporting topicDetail_success or topicDetail_fail for the
        // requested id.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(topicDetail_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(topicDetail_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.topicDetail(id, uid);
    }

    @Override
    public void topicList(int page, int size, String uid, String kword) {
        // page, size, uid and kword are forwarded as given; nothing here checks their range or
        // null values.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(topicList_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(topicList_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.topicList(page, size, uid, kword);
    }

    @Override
    public void dianzan(String uid, String pid, String rid) {
        // Like requests are reported as zan_success or zan_fail, so an observer that handles likes
        // must listen for those names.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(zan_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(zan_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.dianzan(uid, pid, rid);
    }

    @Override
    public void topicHuiFuList(String uid, String pid, String rid, int page, int size) {
        // Takes the same arguments as topicHuiFuListTwo but reports huifu_* types, which lets an
        // observer tell which of the two reply lists answered.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(huifu_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(huifu_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.topicHuiFuList(uid, pid, rid, page, size);

    }

    @Override
    public void topicHuiFuListTwo(String uid, String pid, String rid, int page, int size) {
        // Reports huifu_two_* so its result is never confused with topicHuiFuList's huifu_*
        // result.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(huifu_two_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(huifu_two_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.topicHuiFuListTwo(uid,pid,rid,page,size);
    }

    @Override
    public void fatie(String uid, String title, String content, String img, String reply_limit, String top, String app) {
        // All seven values, including reply_limit and top, stay strings and are passed on in the
        // same order; no conversion or checking happens here.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(fatie_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(fatie_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.fatie(uid, title, content, img, reply_limit, top, app);
    }

    @Override
    public void myTieZi(String uid, int page, int size) {
        // Reports my_tiezi_* types for the page of the user's own posts.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(my_tiezi_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(my_tiezi_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.myTieZi(uid, page, size);
    }

    @Override
    public void deleteTieZi(String uid, String pid) {
        // Reports delete_tiezi_*, which is distinct from delete_pinglun_* used by deleteMyHuiFu.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(delete_tiezi_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(delete_tiezi_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.deleteTieZi(uid, pid);
    }

    @Override
    public void zhuanfaTieZi(String uid, String content, String reply_limit, String repeat_id, String app) {
        // Reports zhuanfa_tiezi_*; repeat_id is forwarded as a string along with the other
        // arguments.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(zhuanfa_tiezi_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(zhuanfa_tiezi_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.zhuanfaTieZi(uid, content, reply_limit, repeat_id, app);
    }

    @Override
    public void huifuTieZi(String uid, String pid, String rid, String to_uid, String content, String img, String app) {
        // Replying to a post reports huifu_tiezi_*, separate from the huifu_* types of the
        // reply-list query.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(huifu_tiezi_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(huifu_tiezi_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.huifuTieZi(uid, pid, rid, to_uid, content, img, app);
    }

    @Override
    public void SignInShow(String uid) {
        // Reports signin_success or signin_fail, unlike SignIn below, which uses the
        // signinbehive_* pair.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(signin_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(signin_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.SignInShow(uid);
    }

    @Override
    public void SignIn(String uid) {
        // Reports signinbehive_success or signinbehive_fail.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(signinbehive_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(signinbehive_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.SignIn(uid);
    }

    @Override
    public void deleteMyHuiFu(String uid, int rid) {
        // Unlike the other methods, rid is an int here, and it is passed to the repository
        // unchanged; the result is reported as delete_pinglun_*.
        ICompleteListener listener = new ICompleteListener() {
            @Override
            public void success(ResultEntity res) {
                res.setEventTag("success");
                res.setEventType(delete_pinglun_success);
                setChanged();
                notifyObservers(res);
            }

            @Override
            public void failure(ResultEntity res) {
                res.setEventTag("error");
                res.setEventType(delete_pinglun_fail);
                setChanged();
                notifyObservers(res);
            }
        };
        ILunTanInterface<PersonDataBean> user = new LunTanResponsitory(listener);
        user.deleteMyHuiFu(uid,rid);
    }
}
