/*
 * Order payment callback tied to one CoinActivity, to which it holds a strong reference for as
 * long as the callback is held. A successful order goes straight to that activity's onPaySuccess.
 * The finished event goes to the static OrderPayCallbacks handler with this callback as the
 * source, which is the same call the interface default makes.
 */
package com.prilanor.android.module.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.OrderPayCallbacks;

import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.listener.OrderPayCallback;

public final class CoinOrderPayCallback implements OrderPayCallback {

        public final CoinActivity activity;

        public CoinOrderPayCallback(CoinActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onOrderPaySucceeded(@NonNull OrderInfoEntity orderInfoEntity) {
            activity.onPaySuccess(orderInfoEntity);
        }

        @Override
        public void onOrderPayFinished(@Nullable OrderInfoEntity orderInfoEntity) {
            OrderPayCallbacks.onOrderPayFinished(this, orderInfoEntity);
        }
    }
