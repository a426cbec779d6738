// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelpay.PayResp), which is not served
// here: the answer to a PayReq. See openapi.WXAPIFactory for the stand-in's behaviour.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;

    @Override
    public int getType() {
        return PayReq.COMMAND_PAY_BY_WX;
    }
}
