/*
 * Listens for connectivity-change broadcasts through a receiver registered on the given activity
 * and reports each one to a listener as connected over wifi, connected over mobile, or
 * disconnected. Registration runs from the constructor, and the inner receiver reads the outer
 * listener and logger fields, so it holds the helper while it stays registered.
 */
package com.prilanor.android.tools.common.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

public class NetworkChanageListenerHelper {

    Logcat logger = Logcat.forClass(NetworkChanageListenerHelper.class);

    /**
     * Created once and reused, so unregisterReceiver removes the same object that was registered.
     */
    private NetWorkStateChangeReceiver receiver;

    private OnNetworkChanageListener listener;

    private Activity activity;

    /**
     * Registration happens at construction when an activity is given, so every such instance needs
     * a matching unregisterReceiver
     * call before the activity goes away.
     */
    public NetworkChanageListenerHelper(@Nullable Activity activity, OnNetworkChanageListener listener) {
        this.activity = activity;
        this.listener = listener;
        registerReceiver();
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new NetWorkStateChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // With a null activity nothing is registered and no callbacks arrive.
        if (activity != null) {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * 取消注册
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            try {
                // Exceptions are caught and printed, so calling this twice, or on a helper that
                // never registered, does not throw.
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网络状态变化的广播接收者
     */
    private class NetWorkStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network counts as disconnected and goes to the else branch.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (listener != null) {
                                listener.onNetworkConnected(true);
                            }
                            logger.error("当前wifi连接可用 ");
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (listener != null) {
                                listener.onNetworkConnected(false);
                            }
                            logger.error("当前移动网络连接可用 ");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onNetworkDisconnected();
                    }
                    logger.error("当前没有网络连接，请确保你已经打开网络 ");
                }
            }
        }
    }

    public interface OnNetworkChanageListener {
        void onNetworkDisconnected();

        /**
         * true means wifi, false means mobile data.
         */
        void onNetworkConnected(boolean wifiOrMobile);
    }
}
