// Stand-in of the app's own server: the shop types (categories, goods, cart, addresses, orders, payment).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer.Fail;

import static server.Apis.*;

class Shop {
    static void register(StubServer s) {
        JsonObject db = s.db;
        s.apis.put("By_Category_querySubCategory", p -> filter(t(db, "categories"), "parent", s(p, "cate_id")));
        s.apis.put("By_Product_search", p -> {
            String cate = s(p, "cate_id"), key = s(p, "keyword");
            long lo = n(p, 0, "l_price"), hi = n(p, Integer.MAX_VALUE, "r_price");
            JsonArray out = new JsonArray();
            for (JsonElement e : t(db, "goods")) {
                JsonObject g = e.getAsJsonObject();
                long price = n(g, 0, "price");
                if ((cate.isEmpty() || cate.equals("1") || cate.equals(s(g, "cate_id"))) && s(g, "name").contains(key) && price >= lo && price <= hi) out.add(g);
            }
            java.util.List<JsonElement> l = out.asList(); // order: d = as listed, pd = price high first, pa = low first
            if (s(p, "order").startsWith("p")) l.sort(java.util.Comparator.comparingLong(e -> (s(p, "order").equals("pd") ? -1 : 1) * (long) n(e.getAsJsonObject(), 0, "price")));
            return pageObj(out, p);
        });
        s.apis.put("By_Product_searchKeywords", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : t(db, "goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!s(p, "keyword").isEmpty() && s(g, "name").contains(s(p, "keyword"))) {
                    JsonObject r = new JsonObject();
                    r.add("id", g.get("id"));
                    r.add("name", g.get("name"));
                    out.add(r);
                }
            }
            return out;
        });
        s.apis.put("By_Config_supportPayways", p -> t(db, "payways"));
        s.apis.put("By_Product_detail", p -> {
            JsonObject g = need(db, "goods", "id", s(p, "id"), "商品不存在").deepCopy();
            g.add("sku_pkid", g.getAsJsonArray("sku_list").get(0).getAsJsonObject().get("sku_pkid"));
            g.add("img", g.get("main_img"));
            return g;
        });
        // ---- addresses ----
        s.apis.put("By_Address_query", p -> filter(t(db, "addresses"), "uid", s(user(s, p), "id")));
        s.apis.put("By_Address_getDefault", p -> {
            for (JsonElement e : filter(t(db, "addresses"), "uid", s(user(s, p), "id")))
                if (s(e.getAsJsonObject(), "is_default").equals("1")) return e;
            throw new Fail("没有默认地址");
        });
        s.apis.put("By_Address_add", p -> {
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId(db, "addresses"));
            a.addProperty("uid", s(user(s, p), "id"));
            address(db, a, p);
            t(db, "addresses").add(a);
            return "添加成功";
        });
        s.apis.put("By_Address_update", p -> {
            address(db, myAddress(s, p), p);
            return "修改成功";
        });
        s.apis.put("By_Address_delete", p -> {
            t(db, "addresses").remove(myAddress(s, p));
            return "删除成功";
        });
        // ---- cart ----
        s.apis.put("By_Cart_add", p -> { // by sku_pkid, or ids = a sku or goods id; count (or cat_id) pieces
            JsonObject u = user(s, p), g = null, sku = null;
            String want = s(p, "sku_pkid", "ids");
            for (JsonElement e : t(db, "goods"))
                for (JsonElement k : e.getAsJsonObject().getAsJsonArray("sku_list"))
                    if (s(k.getAsJsonObject(), "sku_pkid").equals(want) || s(e.getAsJsonObject(), "id").equals(want) && sku == null) {
                        g = e.getAsJsonObject();
                        sku = k.getAsJsonObject();
                    }
            if (sku == null) throw new Fail("商品不存在");
            int count = Math.max(1, n(p, 1, "count", "cat_id"));
            for (JsonElement e : filter(t(db, "carts"), "uid", s(u, "id"))) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "psku_id").equals(s(sku, "sku_pkid"))) {
                    c.addProperty("count", n(c, 0, "count") + count);
                    c.addProperty("counts", n(c, 0, "count"));
                    return "已加入购物车";
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId(db, "carts"));
            c.addProperty("uid", s(u, "id"));
            c.add("p_id", g.get("id"));
            c.add("psku_id", sku.get("sku_pkid"));
            c.add("name", g.get("name"));
            c.add("sku_desc", sku.get("sku_desc"));
            c.add("price", sku.get("price"));
            c.add("icon_url", g.get("main_img"));
            c.add("quantity", sku.get("quantity"));
            c.addProperty("count", count);
            c.addProperty("counts", count);
            c.addProperty("item_status", "1");
            t(db, "carts").add(c);
            return "已加入购物车";
        });
        s.apis.put("By_Cart_query", p -> filter(t(db, "carts"), "uid", s(user(s, p), "id")));
        s.apis.put("By_Cart_update", p -> {
            JsonObject c = myCart(s, p, s(p, "id"));
            int count = n(p, 0, "count");
            if (count < 1 || count > n(c, 0, "quantity")) throw new Fail("库存不足");
            c.addProperty("count", count);
            c.addProperty("counts", count);
            return "修改成功";
        });
        s.apis.put("By_Cart_delete", p -> {
            for (String id : s(p, "id").split(",")) if (!id.isEmpty()) t(db, "carts").remove(myCart(s, p, id));
            return "删除成功";
        });
        // ---- orders and payment ----
        s.apis.put("By_Wallet_score", p -> { // points and the money (yuan) one point is worth
            JsonObject o = new JsonObject(), u = user(s, p);
            o.addProperty("score", s(u, "score"));
            o.addProperty("score_rate", "0.01");
            return o;
        });
        s.apis.put("By_Order_create", p -> order(s, p));
        s.apis.put("By_Order_query", p -> {
            String uid = s(user(s, p), "id"), st = s(p, "query_status");
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(filter(t(db, "orders"), "uid", uid))) {
                String q = s(e.getAsJsonObject(), "query_status");
                if (st.isEmpty() || st.equals("0") || st.equals(q) || st.equals("4") && q.equals("7")) out.add(e);
            }
            return pageObj(out, p);
        });
        s.apis.put("By_Order_payments", s.apis.get("By_Order_query"));
        s.apis.put("By_Order_detail", p -> { // price here is before points: the app takes score_pay off it
            JsonObject o = myOrder(s, p).deepCopy();
            o.addProperty("price", String.valueOf(n(o, 0, "price") + n(o, 0, "score_pay")));
            return o;
        });
        s.apis.put("By_Order_cancel", p -> {
            JsonObject o = myOrder(s, p);
            if (!s(o, "query_status").equals("1")) throw new Fail("该订单不能取消");
            o.addProperty("query_status", "8");
            JsonObject u = user(s, p);
            u.addProperty("score", n(u, 0, "score") + n(o, 0, "score"));
            return "订单已取消";
        });
        s.apis.put("By_Order_confirm", p -> {
            JsonObject o = myOrder(s, p);
            if (!s(o, "query_status").equals("3")) throw new Fail("该订单不能确认收货");
            o.addProperty("query_status", "4");
            return "确认收货成功";
        });
        s.apis.put("By_Order_buyNow", p -> { // one SKU straight to an order, through a one-line cart
            JsonObject u = user(s, p), g = null, sku = null;
            for (JsonElement e : t(db, "goods"))
                for (JsonElement k : e.getAsJsonObject().getAsJsonArray("sku_list"))
                    if (s(k.getAsJsonObject(), "sku_pkid").equals(s(p, "sku_pkid"))) { g = e.getAsJsonObject(); sku = k.getAsJsonObject(); }
            if (sku == null) throw new Fail("商品不存在");
            JsonObject c = new JsonObject(), q = p.deepCopy();
            c.addProperty("id", "buy" + now());
            c.addProperty("uid", s(u, "id"));
            c.add("name", g.get("name"));
            c.add("price", sku.get("price"));
            c.add("icon_url", g.get("main_img"));
            c.addProperty("count", Math.max(1, n(p, 1, "count")));
            t(db, "carts").add(c);
            q.addProperty("ids", s(c, "id"));
            return order(s, q);
        });
        s.apis.put("By_Order_repay", p -> {
            JsonObject o = myOrder(s, p);
            if (!s(o, "query_status").equals("1")) throw new Fail("订单已支付或已关闭");
            return o;
        });
        s.apis.put("By_Pay_weixin", p -> { // WeChat: a billing service, so the order stays unpaid
            need(db, "orders", "pay_code", s(p, "pay_code"), "订单不存在");
            return "微信支付未完成";
        });
        s.apis.put("By_Wallet_pay", p -> { // balance payment: done for real
            JsonObject u = user(s, p), o = myOrder(s, p);
            if (u.remove("secret_ok") == null) throw new Fail("请先输入支付密码"); // set by a right By_Wallet_checkSecret
            if (!s(o, "query_status").equals("1")) throw new Fail("订单已支付或已关闭");
            Work.pay(db, u, -n(o, 0, "price"), "商城订单 " + s(o, "order_code"));
            o.addProperty("query_status", "2");
            return "支付成功";
        });
        s.apis.put("By_Wallet_cardType", p -> { // the bank of a card number, by its prefix
            String no = s(p, "bank_no"), bank = "银联卡";
            for (String bin : db.getAsJsonObject("card_bins").keySet()) if (no.startsWith(bin)) bank = s(db.getAsJsonObject("card_bins"), bin);
            JsonArray a = new JsonArray();
            a.add(bank);
            return a;
        });
    }

    static void address(JsonObject db, JsonObject a, JsonObject p) {
        String[][] keys = {{"contactname", "contactname", "name"}, {"mobile", "mobile"}, {"postal_code", "postal_code", "postcode"},
                {"province", "province"}, {"city", "city"}, {"area", "area", "district"}, {"detailinfo", "detailinfo", "address", "detail"},
                {"is_default", "is_default", "isDefault", "default"}, {"lng", "lng"}, {"lat", "lat"}};
        for (String[] k : keys) {
            String v = s(p, java.util.Arrays.copyOfRange(k, 1, k.length));
            if (!v.isEmpty() || !a.has(k[0])) a.addProperty(k[0], v);
        }
        if (s(a, "contactname").isEmpty() || s(a, "mobile").isEmpty() || s(a, "detailinfo").isEmpty()) throw new Fail("请填写完整的收货信息");
        if (s(a, "is_default").equals("1"))
            for (JsonElement e : filter(t(db, "addresses"), "uid", s(a, "uid"))) if (e != a) e.getAsJsonObject().addProperty("is_default", "0");
    }

    static JsonObject myAddress(StubServer s, JsonObject p) {
        JsonObject a = need(s.db, "addresses", "id", s(p, "id", "address_id"), "地址不存在");
        if (!s(a, "uid").equals(s(user(s, p), "id"))) throw new Fail("地址不存在");
        return a;
    }

    static JsonObject myCart(StubServer s, JsonObject p, String id) {
        JsonObject c = need(s.db, "carts", "id", id, "购物车商品不存在");
        if (!s(c, "uid").equals(s(user(s, p), "id"))) throw new Fail("购物车商品不存在");
        return c;
    }

    static JsonObject myOrder(StubServer s, JsonObject p) {
        JsonObject o = row(s.db, "orders", "order_code", s(p, "order_code"));
        if (o == null) o = need(s.db, "orders", "pay_code", s(p, "pay_code"), "订单不存在");
        if (!s(o, "uid").equals(s(user(s, p), "id"))) throw new Fail("订单不存在");
        return o;
    }

    /** Makes an order of the cart lines (ids), pays what points cover, and empties those lines. */
    static JsonObject order(StubServer s, JsonObject p) {
        JsonObject db = s.db, u = user(s, p), o = new JsonObject();
        JsonObject addr = myAddress(s, p);
        JsonArray items = new JsonArray();
        long total = 0;
        String[] ids = s(p, "ids").split(",");
        for (String id : ids) {
            if (id.isEmpty()) continue;
            JsonObject c = myCart(s, p, id), it = new JsonObject();
            it.add("name", c.get("name"));
            it.add("price", c.get("price"));
            it.addProperty("count", s(c, "count"));
            it.add("img", c.get("icon_url"));
            items.add(it);
            total += (long) n(c, 0, "price") * n(c, 0, "count");
        }
        if (items.size() == 0) throw new Fail("请选择商品");
        int score = Math.min(n(p, 0, "score"), n(u, 0, "score"));
        long scorePay = Math.min(total, score); // one point is worth 0.01 yuan = 1 fen
        for (String id : ids) if (!id.isEmpty()) t(db, "carts").remove(myCart(s, p, id));
        u.addProperty("score", n(u, 0, "score") - scorePay);
        long secs = now();
        o.addProperty("order_code", "SO" + secs + (t(db, "orders").size() + 1));
        o.addProperty("pay_code", "P" + s(o, "order_code"));
        o.addProperty("uid", s(u, "id"));
        o.addProperty("price", String.valueOf(total - scorePay));
        o.addProperty("score", String.valueOf(scorePay));
        o.addProperty("score_pay", String.valueOf(scorePay));
        o.addProperty("bill_type", s(p, "bill_type", "invoice_type", "type").isEmpty() ? "0" : s(p, "bill_type", "invoice_type", "type"));
        o.addProperty("bill_title", s(p, "bill_title", "invoice_title"));
        o.addProperty("bill_code", s(p, "bill_code", "invoice_code"));
        o.addProperty("address_id", s(addr, "id"));
        o.addProperty("create_time", String.valueOf(secs));
        o.addProperty("createtime", String.valueOf(secs));
        o.addProperty("query_status", total - scorePay <= 0 ? "2" : "1");
        o.add("items", items);
        t(db, "orders").add(o);
        return o;
    }
}
