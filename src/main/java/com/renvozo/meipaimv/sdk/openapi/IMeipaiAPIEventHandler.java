package com.renvozo.meipaimv.sdk.openapi;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

/**
 * 美拍返回结果到第三方应用时，会回调到该方法.
 */
public interface IMeipaiAPIEventHandler
{
    /**
     * 美拍处理完成后的返回消息.
     *
     * @param baseResp BaseResponse
     */
    public void onResponse(BaseResponse baseResp);

}
