/*
 * Wraps the checkout endpoints: record lists, order creation, confirmation and status polling.
 * onPreExecute sets a disabled cache config on each request it sees, whatever config the calling
 * method passed. pollOrderStatus polls an order until it reaches a terminal status or the count
 * runs out. It then refreshes GlobalUser, and finishPoll compares the refreshed coin balance and
 * VIP pass date with a snapshot taken before the refresh.
 */
package com.garmemex.app.core.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.httpcore.internal.HttpMethod;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.prilanor.android.httpcore.internal.PollingConfig;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.entity.OrderInfoEntity;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.module.userinfo.entity.CoinHistoryEntity;
import com.garmemex.app.module.userinfo.entity.MDraftsEntity;
import com.garmemex.app.module.userinfo.entity.UserRecordInfoEntity;

import java.util.HashMap;
import java.util.Map;

public class CheckoutHttpClient extends LocalHttpClientBase {

    public CheckoutHttpClient(ViewComponent component) {
        super(component);
    }

    //充值记录
    public void getChargeHistory(String masterId, String sign, int pageSize, final HttpClientBase.SidArrayCallback<UserRecordInfoEntity> callback) {
        Map<String, String> param = new HashMap<>();

        // The caller's sign goes out as type and masterId as sid; the other-history and
        // purchase-history calls build the same three parameters.
        param.put("type", sign);
        param.put("sid", masterId);
        param.put("pagesize", String.valueOf(pageSize));

        engine.get(generateAPIUrl("checkout/history/charge"), param, callback);
    }

    /**
     * 通知后台充值成功
     *
     * @param orderNo  订单号
     * @param callback 回调
     */
    public void notifyChargeSucceed(String orderNo, HttpClientBase.VoidCallback callback) {
        Map<String, String> param = new HashMap<>();

        param.put("orderNo", orderNo);

        engine.get(generateAPIUrl("checkout/notification/charge_succeed"), param, callback);
    }

    //其他记录
    public void getOtherHistory(String masterId, String sign, int pageSize, final HttpClientBase.SidArrayCallback<UserRecordInfoEntity> callback) {
        Map<String, String> param = new HashMap<>();

        param.put("type", sign);
        param.put("sid", masterId);
        param.put("pagesize", String.valueOf(pageSize));

        engine.get(generateAPIUrl("checkout/history/other"), param, callback);
    }

    public void getPurchaseHistory(String masterId, String sign, int pageSize, final HttpClientBase.SidArrayCallback<UserRecordInfoEntity> callback) {
        Map<String, String> param = new HashMap<>();

        param.put("type", sign);
        param.put("sid", masterId);
        param.put("pagesize", String.valueOf(pageSize));

        engine.get(generateAPIUrl("checkout/history/purchase"), param, callback);
    }

    public void getUnfinishedHistory(String surplusType, String sid, int pageSize, final HttpClientBase.SidArrayCallback<MDraftsEntity> callback) {
        Map<String, String> param = new HashMap<>();

        // An empty or null surplusType is sent as all.
        param.put("type", TextUtils.isEmpty(surplusType) ? "all" : surplusType);
        param.put("sid", sid);
        param.put("pagesize", String.valueOf(pageSize));

        engine.get(generateAPIUrl("checkout/history/unfinished"),param,callback);
    }

    public void getCoinConsumeHistory(int pageSize, String sid, final HttpClientBase.SidArrayCallback<CoinHistoryEntity> callback) {
        Map<String, String> param = new HashMap<>();


        // This endpoint takes pageSize in camel case, while the other history calls send the
        // lowercase pagesize.
        param.put("pageSize", String.valueOf(pageSize));
        param.put("sid", sid);

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("checkout/history/coin_consume"), param, callback);
    }

    @Override
    protected boolean onPreExecute(@NonNull HttpRequest req) {
        // Replaces whatever cache config a call set, so even requests built with the engine's
        // default go out uncached.
        req.setCacheConfig(CacheConfig.ofStrategy(CacheStrategy.Disable));
        return super.onPreExecute(req);
    }

    public void confirmOrder(String orderNo, final HttpClientBase.VoidCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        // Sends the device's unique id from Utils along with the order number.
        param.put("uniqueId", Utils.getUniqueId(context));
        engine.post(generateAPIUrl("checkout/order/confirm"), param, callback);
    }

    public void pollOrderStatus(int count, String orderNo, final boolean checkSync, final HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        // The order number is joined onto checkout/orders as a path segment.
        String oderCheckUrl = generateAPIUrl(HttpHelper.joinUrl("checkout/orders", orderNo));
        // Polls up to count times at interval 2000; onSuccess is left empty because results are
        // handled in onPolling and onPollFinish.
        engine.poll(PollingConfig.withCountAndInterval(count, 2000), HttpRequest.of(HttpMethod.GET, oderCheckUrl).setCacheConfig(CacheConfig.ofStrategy(CacheStrategy.Disable)), new HttpClientBase.PojoCallback<String>() {

            String currentStatus() {
                // Reads status from the body of the latest response held by this callback.
                return JSON.parseObject(getEntity()).getString("status");
            }

            void resolveStatus(HttpClientBase.PojoCallback<UserInfoEntity> callback, boolean checkSync) {
                final String status = currentStatus();
                // On a terminal status it snapshots coin (kept as vip) and vipPassDate before
                // refreshUser, so finishPoll can tell whether the refresh changed them.
                if ("succeed".equals(status) || "sys_auto_canceled".equals(status)) {
                    final int vip = GlobalUser.getUserInfo().account.coin;
                    final String vipDate = GlobalUser.getUserInfo().service.vipPassDate;
                    GlobalUser.refreshUser(CheckoutHttpClient.this.context, CheckoutHttpClient.this.handler,
                            () -> finishPoll(checkSync, status, vip, vipDate, callback));
                } else {
                    // Any other status once polling has ended goes to the caller as error code
                    // 20000.
                    callback.onError(new ClientError(1, 20000, "订单等待超时"));
                }
            }

            @Override
            public boolean onError(ClientError error) {
                // Errors reach the caller only after polling has finished; while polls remain, the
                // return value is true.
                if (isPollFinished()) {
                    callback.onError(error);
                }
                return !isPollFinished();
            }

            @Override
            public void onPollFinish(@Nullable HttpResponse response) {
                super.onPollFinish(response);
                // The final status is resolved through postSafe, not inside the poll callback
                // itself.
                postSafe(() -> resolveStatus(callback, checkSync));
            }

            @Override
            public boolean onPolling(@NonNull HttpResponse response) {
                final String status = currentStatus();
                // Answers true for succeed or sys_auto_canceled; any other status is left to the
                // base class.
                if ("succeed".equals(status) || "sys_auto_canceled".equals(status)) {
                    return true;
                } else {
                    return super.onPolling(response);
                }
            }

            @Override
            public void onSuccess(@NonNull String arg) {
            }
        });
    }

    private static void finishPoll(boolean checkSync, String status, int vip, String vipDate, HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        UserInfoEntity entity = GlobalUser.getUserInfo();
        // Example: with checkSync, status succeed, a coin snapshot of 100 and date D, and a
        // refresh that still shows 100 and D, the caller gets pay_server_sync_failed. If the coin
        // became 130 or the date changed, or the status was sys_auto_canceled, or checkSync is
        // false, the refreshed user goes to onSuccess.
        if (checkSync && "succeed".equals(status) && vip == entity.account.coin && vipDate.equals(entity.service.vipPassDate)) {
            callback.onError(new ClientError(1, 0, "pay_server_sync_failed"));
        } else {
            callback.onSuccess(entity);
        }
    }

    /**
     * @param goodId       goodId
     * @param type         类型
     * @param coinPrice    虚拟币支付总价，为-1时不传
     * @param inviteCode   优惠码
     * @param watermarkTid 去水印的tid
     * @param callback     回调
     */
    public void createOrder(String goodId, int type, int coinPrice, String inviteCode, String watermarkTid, String channel, final HttpClientBase.PojoCallback<OrderInfoEntity> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("goodsId", goodId);
        param.put("type", String.valueOf(type));
        // A coinPrice of -1 is left out, and so are an empty inviteCode or watermarkTid, but
        // channel always goes in; createOrder("g1", 2, -1, "", null, "c", cb) posts goodsId=g1,
        // type=2 and channel=c.
        if (coinPrice != -1) {
            param.put("coinPrice", String.valueOf(coinPrice));
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            param.put("inviteCode", inviteCode);
        }
        if (!TextUtils.isEmpty(watermarkTid)) {
            param.put("watermarkOfTopicId", watermarkTid);
        }
        param.put("channel", channel);
        engine.post(generateAPIUrl("checkout/order"), param, callback);
    }


}
