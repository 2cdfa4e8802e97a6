package com.renvozo.meipaimv.sdk.modelmsg;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

/**
 * Meipai分享后，美拍向应用回应的返回结果.
 */
public class MeipaiSendMessageResponse extends BaseResponse {
}
