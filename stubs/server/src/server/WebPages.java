// Stand-in of the app's own server: the plain HTML register page (Const.webRegisterUrl) that WebActivity shows.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class WebPages {
    /** web/register: GET shows the form; POST "code" texts a code, POST "register" makes the account and redirects to web/BACK. */
    static void serve(StubServer s, HttpExchange ex, String page, Map<String, String> f) throws IOException {
        if (page.equals("help")) { // web/help: the help centre (Const.helpUrl)
            StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body><h3>帮助中心</h3><p>接单: 在首页查看附近的维修单并抢单。</p><p>提现: 我的钱包中绑定银行卡或支付宝后申请。</p></body></html>".getBytes(StandardCharsets.UTF_8));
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
        } else if (!page.equals("register")) {
            StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><body>注册成功</body></html>".getBytes(StandardCharsets.UTF_8));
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
}
