/*
 * Unregisters a bound receiver through the shared BroadcastManager when the component's window
 * focus changes. It fires on both gaining and losing focus and does not remove itself, so each
 * later focus change repeats the call.
 */
package com.prilanor.android.app;

import android.content.BroadcastReceiver;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;

/**
 * 组件回调时注销绑定的广播接收者
 */
class ReceiverUnregisterCallback extends ComponentCallback {

    final BroadcastReceiver receiver;
    final ViewComponent component;

    ReceiverUnregisterCallback(ViewComponent component, BroadcastReceiver receiver) {
        this.component = component;
        this.receiver = receiver;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        BroadcastManager.getInstance(component.getAppContext()).unregisterReceiver(receiver);
    }
}
