/*
 * Base for replies from the host app; reading a Bundle keeps only the integer under
 * mp_resp_errcode, stored in errCode.
 */
package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

/**
 * 美拍处理后的返回请求基类.
 */
public abstract class BaseResponse extends BaseObject
{

    public int errCode;

    @Override
    public void readFromBundle(Bundle bundle)
    {

        // Bundle.getInt gives 0 when the key is absent.
        this.errCode = bundle.getInt("mp_resp_errcode");
        bundle.getString("mp_resp_errstr");
        bundle.getString("mp_transaction");

    }


}
