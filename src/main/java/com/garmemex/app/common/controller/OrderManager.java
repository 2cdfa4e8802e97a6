package com.garmemex.app.common.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.event.PaySuccessEvent;
import com.prilanor.android.module.listener.OrderPayCallback;
import com.garmemex.app.core.http.CheckoutHttpClient;

import org.greenrobot.eventbus.EventBus;

import third.pay.pingpp.PingppManager;
import third.pay.pingpp.PingppPayListener;

/**
 * Runs one purchase: creates the order on the server (checkout/order), hands its charge to the
 * payment channel, and once the channel reports success confirms the order and polls its status
 * until the server has it paid. The caller hears of success through onOrderPaySucceeded (and a
 * PaySuccessEvent), and of the end of the purchase, paid or not, through onOrderPayFinished.
 */
public class OrderManager {

    /**
     * Order type sent with checkout/order: goods paid with money through a payment channel.
     */
    public static final int ORDER_TYPE_CHARGE = 1;

    /**
     * Order status polls, 2 s apart (about 30 s).
     */
    private static final int POLL_COUNT = 15;

    private final ActivityBase activity;
    /**
     * With checkSync set, a paid order that leaves both coins and VIP date unchanged after the user
     * refresh is reported as a sync failure (see CheckoutHttpClient.pollOrderStatus).
     */
    private final boolean checkSync;
    private final OrderPayCallback callback;
    private final CheckoutHttpClient httpClient;

    public OrderManager(@NonNull ActivityBase activity, @NonNull OrderPayCallback callback) {
        this(activity, true, callback);
    }

    public OrderManager(@NonNull ActivityBase activity, boolean checkSync, @NonNull OrderPayCallback callback) {
        this.activity = activity;
        this.checkSync = checkSync;
        this.callback = callback;
        this.httpClient = new CheckoutHttpClient(activity);
    }

    /**
     * Pays for goods through the given channel ("wx" or "alipay"), with an optional invite code.
     */
    public void payOrder(String goodsId, @Nullable String inviteCode, String channel) {
        placeOrder(goodsId, inviteCode, null, channel);
    }

    public void pay(String goodsId, String channel) {
        placeOrder(goodsId, null, null, channel);
    }

    public void payGoods(String goodsId, String channel) {
        placeOrder(goodsId, null, null, channel);
    }

    /**
     * Pays for goods bound to a template (removing its watermark).
     */
    public void payForTopic(String goodsId, String topicId, String channel) {
        placeOrder(goodsId, null, topicId, channel);
    }

    private void placeOrder(String goodsId, @Nullable String inviteCode, @Nullable String watermarkTid, String channel) {
        activity.showForceLoading("");
        httpClient.createOrder(goodsId, ORDER_TYPE_CHARGE, -1, inviteCode, watermarkTid, channel, new HttpClientBase.PojoCallback<OrderInfoEntity>() {
            @Override
            public void onSuccess(@NonNull OrderInfoEntity order) {
                activity.hideLoading();
                startPayment(order);
            }

            @Override
            public boolean onError(ClientError error) {
                activity.hideLoading();
                callback.onOrderPayFinished(null);
                return false;
            }
        });
    }

    private void startPayment(final OrderInfoEntity order) {
        // An order without a charge cannot be handed to a payment channel.
        if (TextUtils.isEmpty(order.charge)) {
            activity.showToast("支付失败");
            callback.onOrderPayFinished(order);
            return;
        }
        PingppManager.create(activity, new PingppPayListener() {
            @Override
            public void onSuccess(String code) {
                confirmOrder(order);
            }

            @Override
            public void onError(int error, @NonNull String errorMsg) {
                // -4 is a payment the user cancelled; every other code is a failure.
                activity.showToast(error == -4 ? "支付已取消" : "支付失败");
                callback.onOrderPayFinished(order);
            }
        }).startPayment(order.charge);
    }

    private void confirmOrder(final OrderInfoEntity order) {
        activity.showForceLoading("");
        httpClient.confirmOrder(order.orderNo, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                pollOrder(order);
            }

            @Override
            public boolean onError(ClientError error) {
                // The order is still checked: the payment itself went through.
                pollOrder(order);
                return true;
            }
        });
    }

    private void pollOrder(final OrderInfoEntity order) {
        httpClient.pollOrderStatus(POLL_COUNT, order.orderNo, checkSync, new HttpClientBase.PojoCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(@NonNull UserInfoEntity user) {
                activity.hideLoading();
                callback.onOrderPaySucceeded(order);
                EventBus.getDefault().post(new PaySuccessEvent(order));
                callback.onOrderPayFinished(order);
            }

            @Override
            public boolean onError(ClientError error) {
                activity.hideLoading();
                callback.onOrderPayFinished(order);
                return false;
            }
        });
    }
}
