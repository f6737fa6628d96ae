// Stand-in of the app's own server: the forum types (index, topics, replies, likes, reposts, sign-in).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

import server.StubServer.Fail;

import static server.Apis.*;

class Forum {
    static void register(StubServer s) {
        JsonObject db = s.db;
        s.apis.put("By_Bbs_index", p -> {
            JsonObject o = new JsonObject();
            o.add("banners", filter(t(db, "banners"), "position", "6"));
            JsonArray top = new JsonArray();
            for (JsonElement e : filter(t(db, "topics"), "top", "1")) top.add(view(db, e.getAsJsonObject(), s(p, "uid")));
            o.add("posts_top", top);
            return o;
        });
        s.apis.put("By_Bbs_query", p -> { // newest first, those with the keyword (kword) in title or content
            JsonArray out = new JsonArray();
            String kw = s(p, "kword");
            for (JsonElement e : reversed(t(db, "topics")))
                if ((s(e.getAsJsonObject(), "title") + s(e.getAsJsonObject(), "content")).contains(kw)) out.add(view(db, e.getAsJsonObject(), s(p, "uid")));
            return pageObj(out, p);
        });
        s.apis.put("By_Bbs_my", p -> {
            JsonObject u = user(s, p);
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(filter(t(db, "topics"), "uid", s(u, "id")))) out.add(view(db, e.getAsJsonObject(), s(u, "id")));
            return pageObj(out, p);
        });
        s.apis.put("By_Bbs_detail", p -> {
            JsonObject v = view(db, need(db, "topics", "id", s(p, "id"), "帖子不存在"), s(p, "uid"));
            v.addProperty("repeat_count", s(v, "repost_count"));
            for (String k : new String[]{"likes", "replys_direct_count"}) v.addProperty(k, s(v, k));
            return v;
        });
        s.apis.put("By_Bbs_post", p -> {
            JsonObject u = user(s, p);
            if (s(p, "content").isEmpty()) throw new Fail("内容不能为空");
            topic(db, u, s(p, "title"), s(p, "content"), s(p, "img"), 0);
            return "发帖成功";
        });
        s.apis.put("By_Bbs_repeat", p -> {
            JsonObject u = user(s, p), src = need(db, "topics", "id", s(p, "repeat_id"), "帖子不存在");
            topic(db, u, "转发:" + s(src, "title"), s(p, "content"), "", n(src, 0, "id")).addProperty("reply_limit", s(p, "reply_limit"));
            src.addProperty("repeat_count", n(src, 0, "repeat_count") + 1);
            return "转发成功";
        });
        s.apis.put("By_Bbs_delete", p -> {
            JsonObject u = user(s, p), t = need(db, "topics", "id", s(p, "pid"), "帖子不存在");
            if (!s(t, "uid").equals(s(u, "id"))) throw new Fail("只能删除自己的帖子");
            t(db, "topics").remove(t);
            return "删除成功";
        });
        s.apis.put("By_Bbs_like", p -> {
            JsonObject u = user(s, p), t = need(db, "topics", "id", s(p, "pid"), "帖子不存在");
            JsonArray by = t.getAsJsonArray("liked_by");
            if (by.contains(str(s(u, "id")))) throw new Fail("您已经点过赞了");
            by.add(s(u, "id"));
            t.addProperty("likes", n(t, 0, "likes") + 1);
            return "点赞成功";
        });
        s.apis.put("By_Bbs_replies", p -> { // direct replies of a post, each with its nested replies
            String post = s(p, "pid");
            JsonArray out = new JsonArray();
            for (JsonElement e : t(db, "replies")) {
                JsonObject r = e.getAsJsonObject();
                if (!s(r, "post_id").equals(post) || n(r, 0, "pid") != 0) continue;
                JsonObject v = r.deepCopy();
                v.addProperty("create_time_desc", date(r.get("create_time").getAsLong()));
                v.addProperty("pid", n(r, 0, "post_id")); // the app reads a reply's pid as its topic
                JsonArray sub = filter(t(db, "replies"), "pid", s(r, "id"));
                v.add("replys_info", sub);
                v.addProperty("replys_count", sub.size());
                out.add(v);
            }
            return pageObj(out, p);
        });
        s.apis.put("By_Bbs_replyReplies", p -> { // the replies under one reply
            JsonArray out = new JsonArray();
            for (JsonElement e : filter(t(db, "replies"), "pid", s(p, "rid"))) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("create_time_desc", date(v.get("create_time").getAsLong()));
                out.add(v);
            }
            JsonObject o = pageObj(out, p), parent = row(db, "replies", "id", s(p, "rid"));
            o.addProperty("uid", parent == null ? 0 : n(parent, 0, "uid"));
            return o;
        });
        s.apis.put("By_Bbs_reply", p -> {
            JsonObject u = user(s, p), t = need(db, "topics", "id", s(p, "pid"), "帖子不存在");
            if (s(p, "content").isEmpty()) throw new Fail("回复内容不能为空");
            String pid = s(p, "rid");
            JsonObject to = row(db, "users", "id", s(p, "to_uid"));
            JsonObject parent = pid.isEmpty() ? null : row(db, "replies", "id", pid);
            if (to == null) to = row(db, "users", "id", parent != null ? s(parent, "uid") : s(t, "uid"));
            JsonObject r = new JsonObject();
            r.addProperty("id", Integer.parseInt(nextId(db, "replies")));
            r.addProperty("post_id", n(t, 0, "id"));
            r.addProperty("pid", pid.isEmpty() ? 0 : Integer.parseInt(pid));
            r.addProperty("uid", s(u, "id"));
            r.addProperty("uname", s(u, "nickname"));
            r.addProperty("to_uid", to == null ? "0" : s(to, "id"));
            r.addProperty("to_uname", to == null ? "" : s(to, "nickname"));
            r.addProperty("content", s(p, "content"));
            r.addProperty("create_time", now());
            t(db, "replies").add(r);
            if (to != null && !s(to, "id").equals(s(u, "id"))) // the forum message to the one replied to
                Work.message(db, s(to, "id"), "6221", "帖子回复", s(p, "content"), s(u, "id"), s(u, "nickname"), t);
            return "回复成功";
        });
        s.apis.put("By_Bbs_replyDel", p -> {
            JsonObject r = need(db, "replies", "id", s(p, "rid"), "回复不存在");
            if (!s(r, "uid").equals(s(user(s, p), "id"))) throw new Fail("只能删除自己的回复");
            t(db, "replies").remove(r);
            return "删除成功";
        });
        s.apis.put("By_Sign_query", p -> {
            JsonObject u = user(s, p), o = new JsonObject();
            LocalDate today = LocalDate.now();
            JsonArray info = new JsonArray();
            boolean signedToday = false;
            for (int d = 1; d <= today.lengthOfMonth(); d++) {
                JsonObject day = new JsonObject();
                day.addProperty("day", String.valueOf(d));
                day.addProperty("time", "0");
                for (JsonElement e : u.getAsJsonArray("signs")) {
                    LocalDate sd = java.time.Instant.ofEpochSecond(e.getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
                    if (sd.equals(today.withDayOfMonth(d))) day.addProperty("time", e.getAsString());
                }
                if (d == today.getDayOfMonth()) signedToday = !s(day, "time").equals("0");
                info.add(day);
            }
            o.addProperty("sign_today", signedToday ? "1" : "0");
            o.addProperty("score", s(u, "score"));
            o.add("sign_info", info);
            return o;
        });
        s.apis.put("By_Sign_in", p -> {
            JsonObject u = user(s, p);
            for (JsonElement e : u.getAsJsonArray("signs"))
                if (java.time.Instant.ofEpochSecond(e.getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) throw new Fail("今天已经签到过了");
            u.getAsJsonArray("signs").add(now());
            u.addProperty("score", n(u, 0, "score") + 5);
            return "签到成功,积分+5";
        });
    }

    static JsonObject topic(JsonObject db, JsonObject u, String title, String content, String imgs, int repeat) {
        JsonObject t = new JsonObject();
        t.addProperty("id", Integer.parseInt(nextId(db, "topics")));
        t.addProperty("uid", s(u, "id"));
        t.addProperty("uname", s(u, "nickname"));
        t.addProperty("title", title);
        t.addProperty("content", content);
        JsonArray img = new JsonArray();
        for (String i : imgs.split("[,;|]")) if (!i.trim().isEmpty()) img.add(i.trim());
        t.add("img", img);
        t.addProperty("create_time", now());
        t.addProperty("likes", 0);
        t.add("liked_by", new JsonArray());
        t.addProperty("top", "0");
        t.addProperty("repeat_count", 0);
        t.addProperty("repeat_id", repeat);
        t(db, "topics").add(t);
        return t;
    }

    /** A topic as the app reads it: counts, has_like for this user, and the reposted topic in repeat_info. */
    static JsonObject view(JsonObject db, JsonObject t, String uid) {
        JsonObject v = t.deepCopy();
        v.remove("liked_by");
        v.addProperty("create_time_desc", date(t.get("create_time").getAsLong()));
        v.addProperty("has_like", t.getAsJsonArray("liked_by").contains(str(uid)) && !uid.isEmpty() ? 1 : 0);
        v.addProperty("replys_direct_count", filter(filter(t(db, "replies"), "post_id", s(t, "id")), "pid", "0").size());
        JsonObject src = n(t, 0, "repeat_id") == 0 ? null : row(db, "topics", "id", s(t, "repeat_id"));
        if (src != null) {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "uid", "uname", "title", "content", "img"}) r.add(k, src.get(k));
            v.add("repeat_info", r);
        }
        v.addProperty("repeat_count", src == null ? 0 : 1);
        v.addProperty("repost_count", n(t, 0, "repeat_count"));
        return v;
    }
}
