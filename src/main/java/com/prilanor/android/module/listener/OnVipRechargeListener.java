/*
 * Callback contract delivering the VIP recharge result as a non-null message.
 */
package com.prilanor.android.module.listener;

import androidx.annotation.NonNull;

public interface OnVipRechargeListener {
    /**
     * 支付结果
     */
    void onVipRechargeResult(@NonNull String msg);
}
