// Stand-in for the WeChat SDK's BaseReq: a request handed to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Echoed back in the response. */
    public String transaction;

    public abstract int getType();
}
