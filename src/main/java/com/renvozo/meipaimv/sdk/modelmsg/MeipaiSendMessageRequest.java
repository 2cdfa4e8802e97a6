/*
 * Share request sent to the host; it can be built empty or filled from a Bundle.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;

/**
 * Meipai分享时，应用向美拍发送的请求.
 */
public class MeipaiSendMessageRequest extends BaseRequest
{

    public MeipaiSendMessageRequest()
    {

    }

    public MeipaiSendMessageRequest(Bundle bundle)
    {

        // Calls the inherited reader directly, so an override added to this class would not run
        // here.
        super.readFromBundle(bundle);
    }
}
