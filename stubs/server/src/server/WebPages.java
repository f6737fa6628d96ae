// Stand-in of the app's own server: its plain HTML pages (register, help, UnionPay, the banners' pages).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class WebPages {
    /** web/register: GET shows the form; POST "code" texts a code, POST "register" makes the account and redirects to web/BACK. */
    static void serve(StubServer s, HttpExchange ex, String page, Map<String, String> f) throws IOException {
        if (page.equals("help")) { // web/help: the help centre (Const.helpUrl)
            show(ex, "帮助中心", "<p>接单: 在首页查看附近的维修单并抢单。</p><p>提现: 我的钱包中绑定银行卡或支付宝后申请。</p>");
            return;
        }
        if (page.equals("unionpay")) { // web/unionpay?pay_code=: UnionPay is a billing service, so the order stays unpaid
            show(ex, "银联支付", "<p>订单 " + f.getOrDefault("pay_code", "").replace("<", "") + " 未支付: 银联支付未完成。</p>");
            return;
        }
        if (page.equals("banner")) { // web/banner?id=: the page behind a banner, with its title
            JsonObject b;
            synchronized (s) {
                b = Apis.row(s.db, "banners", "id", f.getOrDefault("id", ""));
            }
            if (b == null) StubServer.send(ex, 404, "text/plain", "not found".getBytes());
            else show(ex, Apis.s(b, "title"), "");
            return;
        }
        String mobile = f.getOrDefault("mobile", "").trim(), note = "";
        if (page.equals("register") && ex.getRequestMethod().equals("POST")) {
            try {
                synchronized (s) {
                    if ("code".equals(f.get("action"))) {
                        if (Apis.row(s.db, "users", "mobile", mobile) != null) throw new StubServer.Fail("该手机号已注册");
                        s.sendCode(mobile);
                        note = "验证码已发送";
                    } else {
                        Apis.register(s, mobile, f.getOrDefault("password", ""), f.getOrDefault("code", ""));
                        ex.getResponseHeaders().set("Location", StubServer.ROOT + "web/BACK?mobile=" + mobile);
                        StubServer.send(ex, 302, "text/html; charset=utf-8", new byte[0]);
                        return;
                    }
                }
            } catch (StubServer.Fail e) {
                note = e.getMessage();
            }
        } else if (page.equals("BACK")) { // where a registration ends
            show(ex, "注册", "<p>注册成功</p>");
            return;
        } else if (!page.equals("register")) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>注册</title></head><body>"
                + "<form method=\"post\" action=\"" + StubServer.ROOT + "web/register\">"
                + "<p>" + note.replace("<", "") + "</p>"
                + "<p>手机号 <input name=\"mobile\" value=\"" + mobile.replaceAll("\\D", "") + "\"></p>"
                + "<p>密码 <input type=\"password\" name=\"password\"></p>"
                + "<p>验证码 <input name=\"code\"> <button name=\"action\" value=\"code\">获取验证码</button></p>"
                + "<p><button name=\"action\" value=\"register\">注册</button></p>"
                + "</form></body></html>";
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain page: the title as its heading, then the body. */
    private static void show(HttpExchange ex, String title, String body) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
