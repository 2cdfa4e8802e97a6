package com.prilanor.android.module.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.OrderPayCallbacks;

import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.listener.OrderPayCallback;

/**
 * Stateless singleton: the constructor is private, so use INSTANCE.
 */
public final class VipOrderPayCallback implements OrderPayCallback {

        public static final VipOrderPayCallback INSTANCE = new VipOrderPayCallback();

        private VipOrderPayCallback() {
        }

        @Override
        public final void onOrderPaySucceeded(@NonNull OrderInfoEntity orderInfoEntity) {
            // Success is handled statically by VipActivity, so no activity reference is kept here:
            // the VIP page's pay callback ({ } in VipActivity.pay) has nothing to do on success.
        }

        @Override
        public void onOrderPayFinished(@Nullable OrderInfoEntity orderInfoEntity) {
            OrderPayCallbacks.onOrderPayFinished(this, orderInfoEntity);
        }
    }
