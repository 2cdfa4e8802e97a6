/*
 * Base class for template makers. Overriding makeTpl must call super so that the callback reaches
 * BaseLocalMediaMaker.
 */
package com.prilanor.android.media.ui.modul.tpl.common.maker;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.maker.BaseLocalMediaMaker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;

/**
 * @Description: 模板合成基类
 */

public class BaseTplMaker extends BaseLocalMediaMaker {

    public BaseTplMaker(Context context, String rawPath) {
        super(context, rawPath);
    }
    /**
     * 重写实现各自合成逻辑
     */
    @CallSuper
    public synchronized void makeTpl(String target, @NonNull MediaMakerCallback callback) {
        // Synchronized, so concurrent makeTpl calls on one maker run one at a time.
        super.setCallback(callback);
    }
}
