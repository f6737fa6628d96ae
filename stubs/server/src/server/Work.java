// Stand-in of the app's own server: the worker types (skills, drivers' repair orders, messages, wallet).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Fail;

import static server.Apis.*;

/**
 * Repair order states: 0 open, 1 taken (to quote), 2 quote turned down (to quote again), 3 quoted (waiting for the driver's payment),
 * 4 paid (repairing), 5 done (waiting for the driver's confirmation), 6 finished (money in the wallet).
 */
class Work {
    static void register(StubServer s) {
        JsonObject db = s.db;
        // ---- skills ----
        s.apis.put("By_Worker_skill", p -> {
            JsonObject u = user(s, p), o = new JsonObject();
            JsonArray mine = new JsonArray();
            for (JsonElement id : u.getAsJsonArray("skills")) {
                JsonObject k = row(db, "skills", "id", id.getAsString());
                if (k != null) mine.add(k);
            }
            o.add("all_skills", t(db, "skills").deepCopy());
            o.add("user_skills", mine);
            return o;
        });
        s.apis.put("By_Worker_setSkill", p -> {
            JsonObject u = user(s, p);
            JsonArray ids = new JsonArray();
            for (String id : s(p, "skill_ids").split(","))
                if (row(db, "skills", "id", id.trim()) != null) ids.add(id.trim());
            if (ids.size() == 0) throw new Fail("请选择技能");
            u.add("skills", ids);
            return "技能保存成功";
        });
        // ---- repair orders ----
        s.apis.put("By_Repair_query", p -> { // open orders within km of the worker, nearest (or newest) first
            user(s, p);
            double lng = dbl(p, "lng"), lat = dbl(p, "lat"), km = n(p, 50, "km");
            List<JsonObject> open = new ArrayList<>();
            for (JsonElement e : filter(t(db, "repairs"), "repair_status", "0")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                double d = lng == 0 && lat == 0 ? 0 : km(lng, lat, dbl(r, "lng"), dbl(r, "lat"));
                r.addProperty("distance", String.format("%.1f", d));
                if (d <= km) open.add(r);
            }
            open.sort(s(p, "order").contains("time") ? Comparator.comparing((JsonObject r) -> -dbl(r, "create_time"))
                    : Comparator.comparing((JsonObject r) -> dbl(r, "distance")));
            JsonArray a = new JsonArray();
            open.forEach(a::add);
            return pageObj(a, p);
        });
        s.apis.put("By_Repair_take", p -> {
            JsonObject u = user(s, p), r = repair(db, p);
            if (!s(r, "repair_status").equals("0")) throw new Fail("该订单已被接单");
            if (current(db, s(u, "id")) != null) throw new Fail("您还有未完成的维修订单");
            r.addProperty("repair_status", "1");
            r.addProperty("worker_id", s(u, "id"));
            message(db, s(u, "id"), "6180", "接单成功", "您已接单:" + s(r, "repair_name") + "," + s(r, "address"), "", "", null);
            return "接单成功";
        });
        s.apis.put("By_Repair_current", p -> {
            JsonObject r = current(db, s(user(s, p), "id"));
            return r == null ? new JsonObject() : r;
        });
        s.apis.put("By_Repair_setPrice", p -> {
            JsonObject r = mine(s, db, p);
            if (!s(r, "repair_status").matches("[12]")) throw new Fail("当前状态不能报价");
            long repair = Math.round(dbl(p, "repair_price")), stuff = Math.round(dbl(p, "stuff_price"));
            if (repair + stuff <= 0) throw new Fail("请输入金额");
            r.addProperty("repair_price", repair);
            r.addProperty("stuff_price", stuff);
            r.addProperty("price", repair + stuff);
            r.addProperty("repair_status", "3");
            return "报价成功,等待司机支付";
        });
        s.apis.put("By_Repair_pay", p -> { // the driver pays the quote (driver's side)
            JsonObject r = repair(db, p);
            if (!s(r, "repair_status").equals("3")) throw new Fail("订单状态错误");
            r.addProperty("repair_status", "4");
            r.addProperty("pay_status", "1");
            return "支付成功";
        });
        s.apis.put("By_Repair_refuse", p -> { // the driver turns the quote down and asks for a new one (driver's side)
            JsonObject r = repair(db, p);
            if (!s(r, "repair_status").equals("3")) throw new Fail("订单状态错误");
            r.addProperty("repair_status", "2");
            return "已要求重新报价";
        });
        s.apis.put("By_Repair_done", p -> {
            JsonObject r = mine(s, db, p);
            if (!s(r, "repair_status").equals("4")) throw new Fail("司机尚未支付,不能完成");
            r.addProperty("repair_status", "5");
            return "已提交完成,等待司机确认";
        });
        s.apis.put("By_Repair_del", p -> { // the worker gives the order back before it is paid
            JsonObject r = mine(s, db, p);
            if (!s(r, "repair_status").matches("[123]")) throw new Fail("订单已支付,不能取消");
            r.addProperty("repair_status", "0");
            r.addProperty("worker_id", "");
            return "已取消";
        });
        s.apis.put("By_Repair_queryList", p -> { // the worker's repair record (repair_status 8 = all finished)
            String uid = s(user(s, p), "id"), st = s(p, "repair_status");
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(filter(t(db, "repairs"), "worker_id", uid))) {
                String rs = s(e.getAsJsonObject(), "repair_status");
                if (st.equals("8") ? rs.matches("[56]") : st.isEmpty() || st.equals(rs)) out.add(e);
            }
            return pageObj(out, p);
        });
        // ---- messages ----
        s.apis.put("By_Message_query", p -> {
            String uid = s(user(s, p), "id");
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(filter(t(db, "messages"), "msg_type", s(p, "msg_type"))))
                if (s(e.getAsJsonObject(), "uid").equals(uid)) out.add(e);
            JsonObject o = pageObj(out, p);
            o.add("info", o.get("list")); // MesgeBeans reads "info", SystemMessgeBean "list"
            return o;
        });
        s.apis.put("By_Message_clear", p -> {
            String uid = s(user(s, p), "id"), type = s(p, "msg_type"), id = s(p, "msg_id");
            t(db, "messages").asList().removeIf(e -> s(e.getAsJsonObject(), "uid").equals(uid) && s(e.getAsJsonObject(), "msg_type").equals(type)
                    && (id.isEmpty() || id.equals("0") || s(e.getAsJsonObject(), "id").equals(id)));
            return "删除成功";
        });
        // ---- wallet ----
        s.apis.put("By_Wallet_detail", p -> {
            JsonObject o = new JsonObject(), u = user(s, p);
            o.addProperty("total", s(u, "wallet"));
            o.addProperty("frozen", "0");
            return o;
        });
        s.apis.put("By_Wallet_checkSecret", p -> {
            JsonObject u = user(s, p);
            if (s(u, "pay_pwd").isEmpty()) throw new Fail("请先设置支付密码");
            if (!s(p, "secret", "paypwd", "pay_pwd").equals(s(u, "pay_pwd"))) throw new Fail("支付密码错误");
            u.addProperty("secret_ok", "1"); // lets the next By_Wallet_pay through
            return "验证成功";
        });
        s.apis.put("By_Wallet_setSecret", p -> {
            JsonObject u = user(s, p);
            String nw = s(p, "new");
            if (!nw.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
            if (p.has("old") && !s(p, "old").equals(s(u, "pay_pwd"))) throw new Fail("原支付密码错误");
            u.addProperty("pay_pwd", nw);
            u.addProperty("paySecret", "1");
            return "支付密码设置成功";
        });
        s.apis.put("By_Wallet_bindType", p -> t(db, "bank_types"));
        s.apis.put("By_Wallet_bindList", p -> filter(t(db, "wallet_accounts"), "uid", s(user(s, p), "id")));
        s.apis.put("By_Wallet_bind", p -> {
            JsonObject u = user(s, p), a = new JsonObject();
            if (s(p, "account").isEmpty()) throw new Fail("请输入账号");
            JsonObject type = need(db, "bank_types", "id", s(p, "account_type"), "不支持的账号类型");
            a.addProperty("id", nextId(db, "wallet_accounts"));
            a.addProperty("uid", s(u, "id"));
            a.addProperty("account", s(p, "account"));
            a.addProperty("account_type", s(type, "id"));
            a.addProperty("open_bank", s(p, "open_bank"));
            a.addProperty("real_name", s(p, "real_name"));
            a.addProperty("extra", s(p, "open_bank").isEmpty() ? s(type, "extra") : s(p, "open_bank")); // the bank's name
            t(db, "wallet_accounts").add(a);
            return "绑定成功";
        });
        s.apis.put("By_Wallet_bindDel", p -> {
            JsonObject u = user(s, p), a = need(db, "wallet_accounts", "id", s(p, "id"), "账号不存在");
            if (!s(a, "uid").equals(s(u, "id"))) throw new Fail("账号不存在");
            t(db, "wallet_accounts").remove(a);
            return "删除成功";
        });
        s.apis.put("By_Wallet_apply", p -> { // withdrawal to a bound account
            JsonObject u = user(s, p);
            long m = Math.round(dbl(p, "money"));
            JsonObject a = row(db, "wallet_accounts", "id", s(p, "account_id"));
            if (a == null || !s(a, "uid").equals(s(u, "id"))) throw new Fail("请先绑定提现账号");
            if (m <= 0) throw new Fail("请输入提现金额");
            pay(db, u, -m, "提现到" + s(a, "account"));
            return "提现申请已提交";
        });
        s.apis.put("By_Wallet_order", p -> { // a recharge order: paid through a billing service, so it stays unpaid here
            JsonObject u = user(s, p), o = new JsonObject();
            long m = Math.round(dbl(p, "money") * 100);
            if (m <= 0) throw new Fail("请输入充值金额");
            o.addProperty("order_code", "CZ" + System.currentTimeMillis());
            o.addProperty("money", String.valueOf(m));
            o.addProperty("pay_money", "0"); // the amount credited: none, as no billing service paid
            o.addProperty("pay_status", "0");
            o.addProperty("uid", s(u, "id"));
            t(db, "recharges").add(o);
            return o;
        });
        s.apis.put("By_Wallet_his", p -> pageObj(reversed(filter(t(db, "wallet_his"), "uid", s(user(s, p), "id"))), p));
    }

    /** The driver confirms a done repair: the order is finished and its price goes into the worker's wallet. */
    static void confirm(JsonObject db, String repairId) {
        JsonObject r = need(db, "repairs", "id", repairId, "订单不存在");
        if (!s(r, "repair_status").equals("5")) throw new Fail("订单状态错误");
        r.addProperty("repair_status", "6");
        pay(db, need(db, "users", "id", s(r, "worker_id"), "用户不存在"), n(r, 0, "price"), "维修收入 " + s(r, "order_code"));
    }

    /** Changes the wallet by fen (negative = out) and writes the history line. */
    static void pay(JsonObject db, JsonObject u, long fen, String reason) {
        long before = n(u, 0, "wallet");
        if (before + fen < 0) throw new Fail("余额不足");
        u.addProperty("wallet", before + fen);
        JsonObject h = new JsonObject();
        h.addProperty("id", nextId(db, "wallet_his"));
        h.addProperty("uid", s(u, "id"));
        h.addProperty("plus", fen > 0 ? String.valueOf(fen) : "0");
        h.addProperty("minus", fen < 0 ? String.valueOf(-fen) : "0");
        h.addProperty("after_money", String.valueOf(before + fen));
        h.addProperty("reason", reason);
        h.addProperty("create_time", String.valueOf(now()));
        t(db, "wallet_his").add(h);
    }

    static void message(JsonObject db, String uid, String type, String title, String content, String fromId, String fromName, JsonObject post) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId(db, "messages"));
        m.addProperty("uid", uid);
        m.addProperty("msg_type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("summary", content);
        m.addProperty("create_time", String.valueOf(now()));
        m.addProperty("from_id", fromId);
        m.addProperty("from_name", fromName);
        if (post != null) {
            m.add("post_id", post.get("id"));
            m.add("post_content", post.get("content"));
        }
        t(db, "messages").add(m);
    }

    static JsonObject repair(JsonObject db, JsonObject p) { return need(db, "repairs", "id", s(p, "id"), "订单不存在"); }

    static JsonObject mine(StubServer s, JsonObject db, JsonObject p) {
        JsonObject r = repair(db, p);
        if (!s(r, "worker_id").equals(s(user(s, p), "id"))) throw new Fail("这不是您的订单");
        return r;
    }

    static JsonObject current(JsonObject db, String uid) {
        for (JsonElement e : filter(t(db, "repairs"), "worker_id", uid))
            if (s(e.getAsJsonObject(), "repair_status").matches("[1-5]")) return e.getAsJsonObject();
        return null;
    }

    static double dbl(JsonObject p, String k) {
        try { return Double.parseDouble(s(p, k)); } catch (NumberFormatException e) { return 0; }
    }

    static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
