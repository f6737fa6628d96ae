/*
 * Application subclass that publishes itself through a static field and sets up process-wide
 * services in order: crash handler, the WeChat API, the map SDK, a shared Volley queue, the image
 * loader and push messaging. Push payloads are parsed with Gson into NotificationBean. The
 * activity code in the payload body decides whether broadcasts go out on arrival and which screen
 * a tap opens; a login screen opens when no user id is stored. It also owns a lazily created
 * SQLHelper, a reusable network-error toast, and weak references to registered activities so exit
 * can finish them before ending the process.
 */
package base;

import activity.MainOneActivity;
import activity.login.ActivityLogin;
import activity.messge.RepairMessActivity;
import activity.messge.SysTemMessgeActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RemoteViews;
import android.widget.Toast;

import bean.NotificationBean;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.itboye.hutoubenjg.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import util.util.db.SQLHelper;
import util.utls.SPUtils;

import widget.CrashHandler;

public class MyApplcation extends Application{
    /**
     * Assigned first thing in onCreate; getInstance and every reader of ctx get null before the
     * Application has been created.
     */
    public static MyApplcation ctx;
    public  IWXAPI api;
    //推送的类
    public PushAgent mPushAgent;
    protected String activity_2,afterOpen,afterOpen2,extra,order_code,id;
    protected int type;
    protected JSONObject jsonObject;
    protected JSONObject jsonObject2;
    /**
     * Weak references let finished activities be garbage collected. Entries are never removed, so
     * exit skips the ones already cleared.
     */
    private List<WeakReference<Activity>> activityList = new LinkedList();
    /**
     * Static so addRequest can reach it without an instance. It stays null until onCreate runs, so
     * a request added earlier throws in addRequest.
     */
    private static RequestQueue queue; //volley队列
    private Toast toast;
    private SQLHelper sqlHelper;

    //判断是否已读， 标记
    boolean isReadOne, isReadTwo; //通知栏消息，自定义消息

    public static MyApplcation getInstance() {
        return ctx;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // ctx is set before anything else because the crash handler, the Volley queue and the
        // image loader configuration below all read it.
        ctx = this;

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(ctx);

        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The map SDK is initialised here, before any Activity runs, so map classes used later
        // find it ready.
        SDKInitializer.initialize(getApplicationContext());
        queue = Volley.newRequestQueue(ctx);

        //初始化图片加载
        initImageLoader();
        initUMengPush();

    }


    private void initUMengPush() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificationPlaySound(0);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // new Handler() binds to the Looper of the thread running this callback, and the
                // toast and tracking run through that thread's queue. isClickOrDismissed is fixed
                // at true, so each custom message is tracked as a click and then msg.custom is
                // toasted.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;

                        if (isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }


            @Override
            public void dealWithNotificationMessage(Context arg0, UMessage arg1) {
                // super shows the notification as usual before the raw payload is parsed. For body
                // activity "6180" a "weixiu" broadcast is sent every time, and a second identical
                // one follows when the extra's repair field is null or empty. Other codes send no
                // broadcast.
                super.dealWithNotificationMessage(arg0, arg1);
                Gson gson = new Gson();
                NotificationBean bean;
                bean=gson.fromJson(arg1.getRaw().toString(), NotificationBean.class);
                if(bean.getBody().getActivity().equals("6180")){     //维修消息
                    Intent intent=new Intent("weixiu");
                    sendBroadcast(intent);
                    if(bean.getExtra().getRepair()==null||bean.getExtra().getRepair().equals("")){
                        Intent intent01=new Intent("weixiu");
                        sendBroadcast(intent01);
                    }
                }
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @SuppressLint("NewApi")
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                // builder_id 1 builds a notification from the custom layout, filled with title,
                // text, large icon and small icon; setAutoCancel removes it when tapped. Every
                // other builder_id falls through to the default style.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            // Custom actions do nothing, while launchApp and openUrl keep the default behaviour of
            // the handler.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context arg0, UMessage arg1) {
                Gson gson = new Gson();
                NotificationBean bean;
                bean=gson.fromJson(arg1.getRaw().toString(), NotificationBean.class);
                // The intent starts with no component. A body code that matches none of the
                // branches leaves it empty, and the getComponent check below then skips starting
                // anything.
                Intent intent = new Intent();
                // With no stored "id", a tap on any notification opens the login screen. Otherwise
                // the body's activity code picks the target: "6042" system messages with type 1,
                // "6074" repair messages with type 4, and "6180" repair messages when the extra
                // has an id or the main screen's repair tab (2) when it does not.
                if(("" + SPUtils.get(MyApplcation.ctx, null, "id", "")).equals("")){
                    Intent intent1 = new Intent(MyApplcation.ctx, ActivityLogin.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed on both starts because they come from the
                    // Application context rather than an Activity.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);

                }else{
                if(bean.getBody().getActivity().equals("6042")){
                    intent = new Intent(MyApplcation.ctx, SysTemMessgeActivity.class);
                    intent.putExtra("type",1);
                }else if(bean.getBody().getActivity().equals("6180")){

                        if(bean.getExtra().getId()==null){
                            intent = new Intent(MyApplcation.ctx, MainOneActivity.class).putExtra("tab", 2);
                        }else{
                            intent=new Intent(MyApplcation.ctx, RepairMessActivity.class);
                        }

                }else if(bean.getBody().getActivity().equals("6074")){
                    intent=new Intent(MyApplcation.ctx, RepairMessActivity.class);
                    intent.putExtra("type",4);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.getComponent() != null) startActivity(intent);}

            }
        };
        // After the click handler is installed, registration runs: the device token is only
        // printed on success, and failure is ignored.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                    System.out.println(">>>" + deviceToken);

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

    }

    /**
     * Created on the first call and kept for the process; onTerminate closes it only if it was
     * ever created.
     */
    public SQLHelper getSQLHelper() {
        if(sqlHelper == null) {
            sqlHelper = new SQLHelper(ctx);
        }
        return sqlHelper;
    }

    @Override
    public void onTerminate() {
        //关闭数据库
        if(sqlHelper != null) {
            sqlHelper.close();
        }
        super.onTerminate();
    }

    /**
     * 未打开网络时显示一个Toast
     */
    public void showNetWorkError() {
        // One Toast is built lazily with the error layout, centred, and then reused, so repeated
        // calls re-show the same toast instead of creating a new one each time.
        if(toast == null) {
            toast = Toast.makeText(MyApplcation.ctx, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.dialog_network_error, null));
        }
        toast.show();
    }

    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<Activity>(activity));
    }

    //关闭程序
    public void exit() {
        // Finishes every registered activity that is still reachable, then ends the whole process
        // with System.exit(0). Code after a call to exit does not run.
        for (WeakReference<Activity> activity : activityList) {
            if(activity.get() != null) {
                activity.get().finish();
            }
        }
        System.exit(0);
    }

    public static RequestQueue getQueue() {
        return queue;
    }

    public static <T> void addRequest(Request<T> request) {
        // Each request is marked before joining the shared queue; the queue must already exist,
        // which onCreate guarantees.
        request.addMarker("itboye");  //标签
        getQueue().add(request);
    }

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    /**
     * 初始化 imageLoader
     */
    public void initImageLoader() {

        // The memory cache gets 70% of the VM heap limit, so a 256 MB limit gives about 179 MB.
        // Thread count is 3 below four cores and cores minus one otherwise, so 2 cores give 3
        // threads and 8 cores give 7.
        long maxMemory = Runtime.getRuntime().maxMemory();
        maxMemory = (long) (maxMemory * 0.7);
        int numCores = Runtime.getRuntime().availableProcessors();

        if(numCores < 4) {
            numCores = 3;
        } else {
            numCores = numCores - 1;
        }

        // The same placeholder drawable shows while loading, for an empty URI and on failure.
        // RGB_565 stores 2 bytes per pixel instead of 4. The LIFO order in the configuration below
        // serves the most recently requested images first.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ad_default2) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ad_default2)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ad_default2) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();// 构建完成

        // 生成一个配置文件
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(numCores)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize((int) maxMemory)
                .diskCacheSize(80 * 1024 * 1024) // 80 Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        // 初始化imageLoader
        ImageLoader.getInstance().init(config);

    }


}
