package com.renvozo.meipaimv.sdk.openapi;

import android.content.Context;

/**
 * 创建 {@link MeipaiApiImpl}的工厂类.
 */
public class MeipaiAPIFactory
{

    /**
     * 创建IMeipaiAPI的实现对象，第三方应用通过该对象与美拍进行交互.
     *
     * @param context 上下文变量
     * @param appId 应用ID
     * @param checkSignature 是否验证签名
     * @return IMeipaiAPI的实现对象
     */
    public static MeipaiApiImpl createApi(Context context, String appId, boolean checkSignature)
    {
        return new MeipaiApiImpl(context, appId, checkSignature);
    }

}
