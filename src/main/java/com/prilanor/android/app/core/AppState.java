/*
 * Holds one private instance that wraps an empty Bundle in a StringBundle for runtime state.
 */
package com.prilanor.android.app.core;

import android.os.Bundle;

import com.prilanor.android.data.StringBundle;

/**
 * 应用的运行数据
 */
public class AppState {
    // 禁止修改
    private static AppState instance = new AppState();
    private final StringBundle state;

    private AppState() {
        state = new StringBundle(new Bundle());
    }
}
