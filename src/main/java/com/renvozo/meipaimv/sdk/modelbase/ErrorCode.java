package com.renvozo.meipaimv.sdk.modelbase;

/**
 * 错误码，针对{@link BaseResponse}的{@link BaseResponse#errCode errCode}定义.
 */
public interface ErrorCode
{
}
