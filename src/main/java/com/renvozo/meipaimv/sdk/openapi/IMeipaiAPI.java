package com.renvozo.meipaimv.sdk.openapi;

import android.content.Intent;

/**
 * meipai接口类.对外提供的公共接口，供第三方应用调用.
 */
public interface IMeipaiAPI
{
    /**
     * 处理Intent传递过来的命令.
     *
     * @param intent 美拍Intent,没有[mp_transaction]无法解析宿主消息
     * @param eventHandler {@link IMeipaiAPIEventHandler}对象
     * @return 如果参数合法则返回true，否则返回false
     */
    public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler eventHandler);

}
