package com.prilanor.android.httpcommon;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Which API hosts the app talks to: 0 test, 1 pre-release, 2 official, 3 a custom host (set on
 * the debug settings screen). Kept in the app's native.dat with NativeData.
 */
public class DebugConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int MODE_DEBUG = 0;
    public static final int MODE_PREDUCE = 1;
    public static final int MODE_OFFICIAL = 2;
    public static final int MODE_CUSTOM = 3;

    private int mode = MODE_OFFICIAL;
    private String customHost = "";

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isDebug() {
        return mode == MODE_DEBUG;
    }

    public boolean isPreduce() {
        return mode == MODE_PREDUCE;
    }

    public boolean isOfficial() {
        return mode == MODE_OFFICIAL;
    }

    public boolean isCustom() {
        return mode == MODE_CUSTOM;
    }

    @NonNull
    public String getCustomHost() {
        return null == customHost ? "" : customHost;
    }

    public void setCustomHost(String customHost) {
        this.customHost = customHost;
    }

    @NonNull
    @Override
    public String toString() {
        return "DebugConfig{mode=" + mode + ", customHost='" + customHost + "'}";
    }
}
