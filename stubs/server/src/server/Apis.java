// Stand-in of the app's own server: the API table, the in-memory store helpers, and the account, config and home types.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer.Fail;

class Apis {
    static void register(StubServer s) {
        JsonObject db = s.db;
        // ---- config and home ----
        s.apis.put("By_Config_app", p -> db.get("config"));
        s.apis.put("By_Banners_query", p -> filter(t(db, "banners"), "position", s(p, "position")));
        s.apis.put("By_Banners_click", p -> { // counts the click
            JsonObject b = need(db, "banners", "id", s(p, "id"), "广告不存在");
            b.addProperty("clicks", n(b, 0, "clicks") + 1);
            return "ok";
        });
        s.apis.put("By_Product_index", p -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : filter(t(db, "goods"), "home", "1")) {
                JsonObject g = e.getAsJsonObject(), r = new JsonObject();
                for (String k : new String[]{"id", "name", "price"}) r.add(k, g.get(k));
                r.add("img", g.get("main_img"));
                if (list.size() < n(p, 100, "size", "page_size")) list.add(r);
            }
            o.add("products", list);
            return o;
        });
        // ---- accounts ----
        s.apis.put("By_User_login", p -> {
            String name = s(p, "username", "mobile", "key"), pwd = s(p, "password", "pwd", "code");
            JsonObject u = row(db, "users", "mobile", name);
            if (u == null) u = row(db, "users", "username", name);
            if (u == null || !pwd.equals(s(u, "password"))) throw new Fail("用户名或密码错误");
            u.addProperty("autoLoginCode", s.newSession(s(u, "id")));
            return u;
        });
        s.apis.put("By_SecurityCode_send", p -> {
            String mobile = s(p, "mobile", "phone");
            if (s(p, "code_type").equals("1") && row(db, "users", "mobile", mobile) != null) throw new Fail("该手机号已注册");
            s.sendCode(mobile);
            return "验证码已发送";
        });
        s.apis.put("By_SecurityCode_check", p -> {
            s.checkCode(s(p, "mobile", "phone"), s(p, "code"));
            return "验证成功";
        });
        s.apis.put("By_User_register", p -> {
            register(s, s(p, "mobile", "username"), s(p, "password"), s(p, "code"));
            return "注册成功";
        });
        s.apis.put("By_User_resetPwd", p -> { // forgot password: mobile + text-message code + new password
            String mobile = s(p, "mobile");
            JsonObject u = need(db, "users", "mobile", mobile, "该手机号未注册");
            s.checkCode(mobile, s(p, "code"));
            u.addProperty("password", password(s(p, "password")));
            s.codes.remove(mobile);
            return "密码重置成功";
        });
        s.apis.put("By_User_updatePwd", p -> { // change password: old + new
            JsonObject u = user(s, p);
            if (!s(p, "old_password").equals(s(u, "password"))) throw new Fail("原密码错误");
            u.addProperty("password", password(s(p, "new_password")));
            return "密码修改成功";
        });
        s.apis.put("By_User_modifyPwd", p -> { // new password twice + the code texted to the account's mobile
            if (!s(p, "password").equals(s(p, "re_password"))) throw new Fail("两次输入的密码不一致");
            for (java.util.Map.Entry<String, String> e : s.codes.entrySet()) {
                JsonObject u = row(db, "users", "mobile", e.getKey());
                if (u != null && e.getValue().equals(s(p, "code"))) {
                    u.addProperty("password", password(s(p, "password")));
                    s.codes.remove(e.getKey());
                    return "密码修改成功";
                }
            }
            throw new Fail("验证码错误");
        });
        s.apis.put("By_User_update", p -> { // one field: nickname, head or sex
            JsonObject u = user(s, p);
            String f = s(p, "field"), v = s(p, "value");
            if (!f.matches("nickname|head|sex")) throw new Fail("不能修改该项");
            if (v.isEmpty()) throw new Fail("内容不能为空");
            u.addProperty(f, v);
            return "修改成功";
        });
        s.apis.put("By_User_updateLocation", p -> {
            JsonObject u = user(s, p);
            u.addProperty("lng", s(p, "lng"));
            u.addProperty("lat", s(p, "lat"));
            return "ok";
        });
        s.apis.put("By_Worker_auth", p -> { // worker certification: real name, ID number, ID card pictures
            JsonObject u = user(s, p);
            if (s(p, "realname").isEmpty() || s(p, "id_number").isEmpty()) throw new Fail("请填写姓名和身份证号");
            if (s(p, "id_images").isEmpty()) throw new Fail("请上传身份证照片");
            for (String k : new String[]{"realname", "id_number", "id_images"}) u.addProperty(k, s(p, k));
            u.getAsJsonArray("rolesInfo").get(0).getAsJsonObject().addProperty("isAuth", "2");
            return "提交成功,等待审核";
        });
        Forum.register(s);
        Shop.register(s);
        Work.register(s);
    }

    /** Creates a worker account after checking the text-message code. */
    static JsonObject register(StubServer s, String mobile, String pwd, String code) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        if (row(s.db, "users", "mobile", mobile) != null) throw new Fail("该手机号已注册");
        password(pwd);
        s.checkCode(mobile, code);
        JsonObject u = new JsonObject();
        String id = String.valueOf(t(s.db, "users").size() + 1);
        u.addProperty("id", id);
        u.addProperty("username", mobile);
        u.addProperty("mobile", mobile);
        u.addProperty("password", pwd);
        u.addProperty("nickname", "师傅" + mobile.substring(7));
        u.addProperty("head", "");
        u.addProperty("idcode", "HT" + (1000 + Integer.parseInt(id)));
        u.addProperty("sex", "1");
        u.addProperty("paySecret", ""); // "" = no payment password (the app checks for an empty value)
        u.addProperty("pay_pwd", "");
        u.addProperty("wallet", 0);
        u.addProperty("score", 0);
        JsonObject role = new JsonObject();
        role.addProperty("groupId", "6");
        role.addProperty("isAuth", "0");
        JsonArray roles = new JsonArray();
        roles.add(role);
        u.add("rolesInfo", roles);
        u.add("skills", new JsonArray());
        u.add("signs", new JsonArray());
        t(s.db, "users").add(u);
        s.codes.remove(mobile);
        System.out.println("[server] registered " + mobile);
        return u;
    }

    static String password(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 16) throw new Fail("密码长度为6-16位");
        return pwd;
    }

    // ---- store helpers ----

    /** The first non-empty param among the keys, as a string ("" if none). */
    static String s(JsonObject p, String... keys) {
        for (String k : keys) {
            JsonElement e = p.get(k);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) return e.getAsString();
        }
        return "";
    }

    static int n(JsonObject p, int def, String... keys) {
        try {
            String v = s(p, keys);
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonArray t(JsonObject db, String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    static JsonObject row(JsonObject db, String table, String key, String val) {
        for (JsonElement e : t(db, table)) if (e.getAsJsonObject().has(key) && s(e.getAsJsonObject(), key).equals(val)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject need(JsonObject db, String table, String key, String val, String msg) {
        JsonObject r = row(db, table, key, val);
        if (r == null) throw new Fail(msg);
        return r;
    }

    /** Rows whose key equals val (all rows when val is empty). */
    static JsonArray filter(JsonArray all, String key, String val) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (val.isEmpty() || s(e.getAsJsonObject(), key).equals(val)) out.add(e);
        return out;
    }

    /** One page of the list: page number (from 1) and size come under any of the usual names. */
    static JsonArray page(JsonArray all, JsonObject p) {
        int page = Math.max(1, n(p, 1, "page_index", "current_page", "page", "pageIndex", "p"));
        int size = Math.max(1, n(p, 10, "page_size", "per_page", "pageSize", "size", "limit"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    /** {count, list} of one page. */
    static JsonObject pageObj(JsonArray all, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("list", page(all, p));
        return o;
    }

    static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    static String nextId(JsonObject db, String table) {
        int max = 0;
        for (JsonElement e : t(db, table)) max = Math.max(max, n(e.getAsJsonObject(), 0, "id"));
        return String.valueOf(max + 1);
    }

    /** The user named by the params (uid, userId, user_id, or the session). */
    static JsonObject user(StubServer s, JsonObject p) {
        String uid = s(p, "uid", "userId", "userid", "user_id");
        if (uid.isEmpty() && !s(p, "s_id").isEmpty()) uid = s.sessions.getOrDefault(s(p, "s_id"), "");
        if (uid.isEmpty()) throw new Fail("请先登录");
        return need(s.db, "users", "id", uid, "用户不存在");
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String date(long secs) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000)); }

    static JsonPrimitive str(Object o) { return new JsonPrimitive(String.valueOf(o)); }
}
