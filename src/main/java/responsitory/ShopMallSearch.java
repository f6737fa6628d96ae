/*
 * Sends shop requests for goods search, keyword suggestions, payment options, goods detail and
 * subcategories, using the same ByJsonRequest builder steps for each. Every method builds a fresh
 * parameter map, captures its response type with a Gson TypeToken, chooses its version string
 * locally and reports success or failure to the listener given to the constructor through
 * getListener().
 */
package responsitory;

import bean.GoodsDetailBean;
import bean.PayFangShiBean;
import bean.SouSuoMall;
import bean.ZiLeiMuBean;

import com.google.gson.reflect.TypeToken;

import interfaces.IShopMallSearch;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.volley.BaseErrorListener;
import util.volley.BaseNetRepository;
import util.volley.BaseSuccessReqListener;
import util.volley.ByJsonRequest;
import util.volley.ICompleteListener;

public class ShopMallSearch extends BaseNetRepository implements IShopMallSearch<bean.GoodsModel> {
    final String API = "100";
    /**
     * These identifiers are per-instance final strings; each method passes one as the first
     * builder argument.
     */
    final String GoodsSearch = "By_Product_search";  //搜索商品
    final String mallSousuo = "By_Product_searchKeywords"; //mall搜索关键字
    final String payFangshi="By_Config_supportPayways"; //支付方式
    final String mallxq="By_Product_detail";//商品详情
    final String leimu ="By_Category_querySubCategory";//查商品子集

    public ShopMallSearch(ICompleteListener listener) {
        super(listener);
    }

    @Override
    public void shangPinList(  String page_index,
                               String page_size,
                               String cate_id,
                               String prop_id,
                               String order,
                               String keyword,
                               String l_price,
                               String r_price ) {
        // The reply is parsed into bean.GoodsModel, the interface's type argument.
        Type type = new TypeToken<bean.GoodsModel>() {}.getType();

            // Search uses version 101.
            final String apiVer = "101";
        Map<String, Object> params = new HashMap<>();
        // All eight filters go into the map as given; HashMap accepts null values, so a filter
        // passed as null is still present as a key.
        params.put("page_index",page_index);
        params.put("page_size",page_size);
        params.put("cate_id",cate_id);
        params.put("prop_id",prop_id);
        params.put("order",order);
        params.put("keyword",keyword);
        params.put("l_price",l_price);
        params.put("r_price",r_price);

            new ByJsonRequest.Builder<>()
                    .setTypeVerParamsAndReturnClass(GoodsSearch, apiVer,params,type)
                    .requestListener(new BaseSuccessReqListener<>(getListener()))
                    .errorListener(new BaseErrorListener(getListener()))
                    .desEncodeThenBuildAndSend();
        }

    @Override
    public void getMallSouSuo(String keyword) {
        // Keyword suggestions come back as a list, captured as List<SouSuoMall> so Gson can parse
        // each element.
        Type type = new TypeToken<List<SouSuoMall>>() {}.getType();
        final String apiVer = "100";
        Map<String, Object> params = new HashMap<>();
        params.put("keyword",keyword);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(mallSousuo,apiVer,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void payFangShi() {
        Type type = new TypeToken<List<PayFangShiBean>>() {}.getType();
        final String apiVer = "100";
        // No parameters are added; the request carries an empty map.
        Map<String, Object> params = new HashMap<>();

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(payFangshi,apiVer,params,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();

    }

    @Override
    public void mallXiangQing(String id) {
        Type type = new TypeToken<GoodsDetailBean>() {}.getType();
        // Detail uses version 102 and is keyed only by the goods id.
        final String apiVer = "102";
        Map<String,Object> map=new HashMap<>();
        map.put("id",id);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(mallxq,apiVer,map,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void LeiMuQuery(String cate_id) {
        // Subcategories come back as List<ZiLeiMuBean>, at version 101, keyed by cate_id, the same
        // key shangPinList uses for its category filter.
        Type type = new TypeToken<List<ZiLeiMuBean>>() {}.getType();
        final String apiVer = "101";
        Map<String,Object> map=new HashMap<>();
        map.put("cate_id",cate_id);

        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(leimu,apiVer,map,type)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }
}
