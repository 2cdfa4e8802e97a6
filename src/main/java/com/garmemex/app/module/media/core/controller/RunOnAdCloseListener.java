/*
 * Ad listener that runs its optional runnable whenever the ad closes, after the base close
 * handling, so work can wait until an ad is dismissed.
 */
package com.garmemex.app.module.media.core.controller;

import com.prilanor.anroid.third.ad.core.AdEventListener;

class RunOnAdCloseListener extends AdEventListener {
    final Runnable runnable;

    @Override
    public void onAdClose() {
        super.onAdClose();
        if (this.runnable != null) {
            this.runnable.run();
        }
    }

    RunOnAdCloseListener(MediaCoreProxyController mediaCoreProxyController, Runnable runnable) {
        this.runnable = runnable;
    }
}
