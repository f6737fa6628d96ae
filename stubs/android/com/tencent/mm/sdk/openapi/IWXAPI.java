// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): sign-in and payment
// service. Only app registration is used; nothing is ever paid through it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
