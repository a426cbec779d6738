// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase.BaseReq), which is not served
// here: a request the app sends to WeChat. See openapi.WXAPIFactory for the stand-in's behaviour.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** The command, e.g. 5 for a payment. */
    public abstract int getType();
}
