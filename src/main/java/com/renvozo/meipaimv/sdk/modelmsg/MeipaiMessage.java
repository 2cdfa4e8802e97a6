package com.renvozo.meipaimv.sdk.modelmsg;

/**
 * 一个用于传递请求和回应消息可以的多媒体消息内容.
 */
public class MeipaiMessage {
}
