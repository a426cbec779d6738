// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase.BaseResp), which is not served
// here: WeChat's answer to a request. See openapi.WXAPIFactory for the stand-in's behaviour.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        /**
         * Real ErrCode also has ERR_OK and more.
         */
        int ERR_USER_CANCEL = -2;
    }

    /** 0 when the request was carried out; -2 when the user cancelled. */
    public int errCode;
    public String errStr;
    public String transaction;

    /** The command answered, e.g. 5 for a payment. */
    public abstract int getType();
}
