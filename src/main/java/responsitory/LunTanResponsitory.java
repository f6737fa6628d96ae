/*
 * Builds the forum and daily sign-in requests. Each method fills a fresh HashMap, picks an action
 * constant and a Gson Type for the reply, and calls send from BaseNetRepository. topicHuiFuList
 * and topicHuiFuListTwo build their parameters through replyMap and differ only in action and
 * reply type. Numeric arguments such as page, size and id arrive as int and are autoboxed to
 * Integer in the Map<String, Object>. Ids such as pid, and rid in most methods, stay Strings. The
 * class keeps no fields beyond its constants, so it sets no call order.
 */
package responsitory;

import bean.HuiFuBean;
import bean.HuiFuTwoBean;
import bean.LuntanIndexPageBean;
import bean.SignInShowBean;
import bean.TopicDetailBean;
import bean.TopicListlBean;
import bean.login_bean.PersonDataBean;

import com.google.gson.reflect.TypeToken;

import interfaces.ILunTanInterface;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import util.volley.BaseNetRepository;
import util.volley.ICompleteListener;

/**
 * 论坛与签到请求。参数按 LunTanPresenter 的调用顺序命名; page 是页码(从 1 起), size 是每页条数。
 */
public class LunTanResponsitory extends BaseNetRepository implements ILunTanInterface<PersonDataBean> {

    /**
     * Action names for send. Detail and Query reuse names from DingDanResponsitory but hold
     * different strings, so refer to them by class outside this file.
     */
    public static final String Index = "By_Bbs_index";
    public static final String Detail = "By_Bbs_detail";
    public static final String Query = "By_Bbs_query";
    public static final String Like = "By_Bbs_like";
    public static final String Replies = "By_Bbs_replies";
    public static final String ReplyReplies = "By_Bbs_replyReplies";
    public static final String Post = "By_Bbs_post";
    public static final String My = "By_Bbs_my";
    public static final String Delete = "By_Bbs_delete";
    public static final String Repeat = "By_Bbs_repeat";
    public static final String Reply = "By_Bbs_reply";
    public static final String ReplyDel = "By_Bbs_replyDel";
    public static final String SignQuery = "By_Sign_query";
    /**
     * Shares its name with the SignIn method; send(SignIn, ...) in that method resolves to this
     * field.
     */
    public static final String SignIn = "By_Sign_in";

    public LunTanResponsitory(ICompleteListener listener) {
        super(listener);
    }

    //论坛首页: size 条置顶帖
    @Override
    public void indexPage(int size, String uid) {
        Type type = new TypeToken<LuntanIndexPageBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        // size is an int here, unlike the String size in LunBoResponsitory.shouye, so the map
        // stores an Integer.
        map.put("size", size);
        map.put("uid", uid);
        send(Index, map, type);
    }

    @Override
    public void topicDetail(int id, String uid) {
        Type type = new TypeToken<TopicDetailBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", uid);
        send(Detail, map, type);
    }

    @Override
    public void topicList(int page, int size, String uid, String kword) {
        // TopicListlBean is also the reply type for myTieZi, so both topic lists share one bean.
        Type type = new TypeToken<TopicListlBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("uid", uid);
        map.put("kword", kword);
        send(Query, map, type);
    }

    //点赞帖子(rid 为空)或回复
    @Override
    public void dianzan(String uid, String pid, String rid) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        // rid is put unconditionally, so liking a post and liking a reply send the same three
        // keys.
        map.put("rid", rid);
        send(Like, map, type);
    }

    //帖子的回复
    @Override
    public void topicHuiFuList(String uid, String pid, String rid, int page, int size) {
        Type type = new TypeToken<HuiFuBean>() {}.getType();
        // The map comes from replyMap, so this request and topicHuiFuListTwo send the same five
        // keys.
        send(Replies, replyMap(uid, pid, rid, page, size), type);
    }

    //回复 rid 下的回复
    @Override
    public void topicHuiFuListTwo(String uid, String pid, String rid, int page, int size) {
        Type type = new TypeToken<HuiFuTwoBean>() {}.getType();
        send(ReplyReplies, replyMap(uid, pid, rid, page, size), type);
    }

    /**
     * Builds the shared five-key map, with page and size autoboxed to Integer. A new map is
     * returned on each call, so the two callers never share an instance.
     */
    private Map<String, Object> replyMap(String uid, String pid, String rid, int page, int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        map.put("rid", rid);
        map.put("page", page);
        map.put("size", size);
        return map;
    }

    //发帖, img 为图片 id(逗号分隔)
    @Override
    public void fatie(String uid, String title, String content, String img, String reply_limit, String top, String app) {
        // img, reply_limit, top and app are put as Strings as received; no defaults are filled in
        // here.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("title", title);
        map.put("content", content);
        map.put("img", img);
        map.put("reply_limit", reply_limit);
        map.put("top", top);
        map.put("app", app);
        send(Post, map, type);
    }

    @Override
    public void myTieZi(String uid, int page, int size) {
        Type type = new TypeToken<TopicListlBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("page", page);
        map.put("size", size);
        send(My, map, type);
    }

    @Override
    public void deleteTieZi(String uid, String pid) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        send(Delete, map, type);
    }

    //转发帖子 repeat_id
    @Override
    public void zhuanfaTieZi(String uid, String content, String reply_limit, String repeat_id, String app) {
        // Unlike fatie, the forward request carries no title, img or top key.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("content", content);
        map.put("reply_limit", reply_limit);
        map.put("repeat_id", repeat_id);
        map.put("app", app);
        send(Repeat, map, type);
    }

    //回复帖子 pid, 或帖子里 to_uid 的回复 rid
    @Override
    public void huifuTieZi(String uid, String pid, String rid, String to_uid, String content, String img, String app) {
        // All seven keys are put every time. For a reply to the post itself, rid and to_uid still
        // go in with whatever the caller passed.
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        map.put("rid", rid);
        map.put("to_uid", to_uid);
        map.put("content", content);
        map.put("img", img);
        map.put("app", app);
        send(Reply, map, type);
    }

    @Override
    public void SignInShow(String uid) {
        // SignInShow expects a SignInShowBean reply, while SignIn below expects a bare String.
        Type type = new TypeToken<SignInShowBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        send(SignQuery, map, type);
    }

    @Override
    public void SignIn(String uid) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        send(SignIn, map, type);
    }

    //删除自己的回复
    @Override
    public void deleteMyHuiFu(String uid, int rid) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // rid is an int here and goes in as an Integer, whereas dianzan and replyMap take rid as a
        // String.
        map.put("rid", rid);
        send(ReplyDel, map, type);
    }
}
