// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): there is no map renderer
// here, so initialising only records the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
