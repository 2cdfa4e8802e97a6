package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.prilanor.android.module.common.core.http.LocalHttpClientBase;

import org.jetbrains.annotations.NotNull;

public class FeedHttpClient extends LocalHttpClientBase {

    /**
     * Standalone constructor with API version "1.0". This client defines no requests of its own.
     */
    public FeedHttpClient(@NotNull Context context, @Nullable Handler handler) {
        super(context, handler, "1.0");
    }
}
