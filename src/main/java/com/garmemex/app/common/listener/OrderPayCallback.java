package com.garmemex.app.common.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmemex.app.common.entity.OrderInfoEntity;

/**
 * 订单支付结果回调
 */
public interface OrderPayCallback {
    /** 支付成功 **/
    void onPaySuccess(@NonNull OrderInfoEntity info);

    /** 支付失败 **/
    void onPayFailed(@Nullable OrderInfoEntity info);
}
