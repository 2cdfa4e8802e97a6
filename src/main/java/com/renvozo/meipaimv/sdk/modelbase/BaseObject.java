package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

/**
 * 美拍对外接口的基础类，对外接口的数据传送对象类都应该继承于此.
 * <ul>
 * <li>应用发起请求中的请求类，如{@link com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest}</li>
 * <li>美拍处理后返回中的请求，如{@link com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageResponse}</li>
 * </ul>
 */
public abstract class BaseObject {

    /**
     * 从Bundle读取数据到BaseObject对象.
     *
     * @param bundle 一般用于传输数据给美拍
     */
    public void readFromBundle(Bundle bundle)
    {
        bundle.getString("mp_transaction");
    }
}
