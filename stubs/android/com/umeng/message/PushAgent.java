// Stand-in for the UMeng push SDK's PushAgent (com.umeng.message): the push service. It keeps the
// handlers the app registers; deliver() hands a message (a UMessage made from its JSON) to the
// message handler and click() hands a tapped notification to the click handler, on the main
// looper. Registration answers with a device token made here.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private boolean debug;
    private int playSound;
    private String deviceToken;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setNotificationPlaySound(int mode) {
        this.playSound = mode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** Unbinds the alias of this device; the stand-in service always agrees. */
    public void removeAlias(final String alias, final String type, final UTrack.ICallBack callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, "removed " + type + ":" + alias);
            }
        });
    }

    /** Hands a pushed message to the registered message handler. */
    public void deliver(final UMessage msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                messageHandler.handleMessage(context, msg);
            }
        });
    }

    /** Hands a tapped notification to the registered click handler. */
    public void click(final UMessage msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                clickHandler.handleMessage(context, msg);
            }
        });
    }
}
