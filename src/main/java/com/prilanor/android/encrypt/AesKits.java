package com.prilanor.android.encrypt;

import androidx.annotation.NonNull;

/**
 * The decoder of the app's encrypted key file (asset t.sec, read by ThirdHelper). The keys it
 * holds stay hidden in this build: no decoding is done here, the call always fails, and
 * ThirdHelper then leaves every key empty.
 */
public final class AesKits {

    private AesKits() {
    }

    @NonNull
    public static byte[] a(@NonNull byte[] encrypted, @NonNull String key) throws Exception {
        throw new UnsupportedOperationException("hidden keys are not decoded in this build");
    }
}
