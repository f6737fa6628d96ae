/*
 * Issues the home-screen requests. Each method puts its one or two arguments into a fresh HashMap,
 * pairs it with an action constant and a Gson Type, and calls send from BaseNetRepository; the
 * class keeps no fields beyond its constants.
 */
package responsitory;

import bean.LunBoBean;
import bean.ShouYeBean;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import util.volley.BaseNetRepository;
import util.volley.ICompleteListener;

/**
 * 首页请求: 轮播图, 轮播点击统计, 首页商品。
 */
public class LunBoResponsitory extends BaseNetRepository {

    public static final String LunBo = "By_Banners_query";
    public static final String TongJi = "By_Banners_click";
    public static final String ShouYe = "By_Product_index";

    public LunBoResponsitory(ICompleteListener listener) {
        super(listener);
    }

    //某个位置的轮播图
    public void lunBo(String position) {
        // TypeToken keeps the ArrayList<LunBoBean> element type, which a plain class literal would
        // erase.
        Type type = new TypeToken<ArrayList<LunBoBean>>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        send(LunBo, map, type);
    }

    //轮播图点击统计
    public void lunBoTongJi(String id) {
        Type type = new TypeToken<String>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        send(TongJi, map, type);
    }

    //首页商品
    public void shouye(String uid, String size) {
        Type type = new TypeToken<ShouYeBean>() {}.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // size is a String here and is passed through without parsing.
        map.put("size", size);
        send(ShouYe, map, type);
    }
}
