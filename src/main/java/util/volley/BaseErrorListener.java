/*
 * Turns request failures into a ResultEntity for an ICompleteListener, rewriting the code and
 * message first, and does nothing when no listener was given. A "1111" code logs the user out
 * instead: deleteInfo resets the login state, removes the push alias and blanks the stored account
 * values, then a "chaingLogin" broadcast is sent before the failure is reported.
 */
package util.volley;

import android.content.Intent;

import base.MyApplcation;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.umeng.message.UTrack;

import logincontroller.LoginController;
import logincontroller.UnLoginState;

import util.utls.SPUtils;

public class BaseErrorListener implements XErrorListener {

    private ICompleteListener listener;

    public BaseErrorListener(ICompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(Exception exception, String code, String msg) {
        if (listener != null) {
            // A code of "0" becomes "-199" with its message kept, so a failure never carries the
            // value BaseNetRepository uses as SUCCESS.
            if ("0".equals(code)) {
                code = "-199";
            } else {
                // Returns early so the logout failure keeps its original code and message.
                if (code.equals("1111")) {
                    LoginController.setLoginState(new UnLoginState());
                    deleteInfo();
                    Intent intent2 = new Intent("chaingLogin");
                    MyApplcation.ctx.sendBroadcast(intent2);
                    ResultEntity result = new ResultEntity(code, msg, exception);
                    listener.failure(result);
                    return;
                }
                // A non-empty message is replaced only for Volley errors. ServerError is tested
                // first because it is a VolleyError subclass, and it also swaps in the HTTP
                // status, e.g. code "500".
                if (msg != null && !msg.isEmpty()) {
                    if (exception instanceof ServerError) {
                        ServerError error = (ServerError) exception;
                        code = error.networkResponse.statusCode + "";
                        msg = "服务器返回错误!";
                    } else if (exception instanceof VolleyError) {
                        VolleyError volleyError = (VolleyError) exception;
                        volleyError.getLocalizedMessage();
                        msg = "服务器开小差了...";
                    }
                } else {
                    // With no message, the exception's own text is used, else a fixed text.
                    if (exception != null) {
                        msg = exception.getMessage();
                    } else {
                        msg = "发生未知错误!";
                    }
                }
            }

            ResultEntity result = new ResultEntity(code, msg, exception);
            listener.failure(result);
        }
    }

    /**
     * The push alias is keyed by the stored "id", so it is removed before "id" is blanked.
     */
    private void deleteInfo() {
        LoginController.setLoginState(new UnLoginState());
        MyApplcation.getInstance().mPushAgent.removeAlias(SPUtils.get(MyApplcation.ctx, null, "id", "") + "", "htb", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                System.out.println("---退出登录>" + b + "---" + s);
            }
        });
        SPUtils.put(MyApplcation.ctx, null, "id", "");
        SPUtils.put(MyApplcation.ctx, null, "username", "");
        SPUtils.put(MyApplcation.ctx, null, "password", "");
        SPUtils.put(MyApplcation.ctx, null, "mobile", "");
        SPUtils.put(MyApplcation.ctx, null, "is_logined", false);
        SPUtils.put(MyApplcation.ctx, null, "head", "");
        SPUtils.put(MyApplcation.ctx, null, "nickname", "");
        SPUtils.put(MyApplcation.ctx, null, "paySecret", "");
        SPUtils.put(MyApplcation.ctx, null, "s_id", "");

        LoginController.setLoginState(new UnLoginState());
    }
}
