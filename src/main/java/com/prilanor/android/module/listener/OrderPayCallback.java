/*
 * Order payment callback. Success requires an order, while the finished hook may get null and by
 * default passes itself and the order to OrderPayCallbacks.
 */
package com.prilanor.android.module.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.module.entity.OrderInfoEntity;

public interface OrderPayCallback {

    void onOrderPaySucceeded(@NonNull OrderInfoEntity orderInfoEntity);

    default void onOrderPayFinished(@Nullable OrderInfoEntity orderInfoEntity) {
        callback.OrderPayCallbacks.onOrderPayFinished(this, orderInfoEntity);
    }
}
