/*
 * Runnable that calls onTick only while running is true. state starts at 1, and both setMetaData
 * and onTick have empty bodies here.
 */
package com.prilanor.android.media.ui.core.player;

import android.os.Handler;
import android.os.Looper;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.entity.MetaData;

final class StateWatchDog implements Runnable {

    boolean running;
    int state;

    StateWatchDog() {
        Logcat.forObject(this);
        new Handler(Looper.getMainLooper());
        state = 1;
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (isRunning()) {
            onTick();
        }
    }

    public void setMetaData(MetaData metaData) {
    }

    void onTick() {
    }
}
