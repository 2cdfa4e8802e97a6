package com.prilanor.android.encrypt;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * RC4 over UTF-8 text; the cipher text travels as Base64 (no line breaks).
 */
public final class Rc4Kits {

    private Rc4Kits() {
    }

    @Nullable
    public static String encrypt(@Nullable String content, @NonNull String key) {
        if (null == content) {
            return null;
        }
        byte[] bytes = crypt(content.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Nullable
    public static String decrypt(@Nullable String content, @NonNull String key) {
        if (null == content) {
            return null;
        }
        byte[] bytes = crypt(Base64.decode(content, Base64.NO_WRAP), key.getBytes(StandardCharsets.UTF_8));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * RC4 is symmetric: the same call encrypts and decrypts.
     */
    @NonNull
    public static byte[] crypt(@NonNull byte[] data, @NonNull byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        if (key.length > 0) {
            for (int i = 0; i < 256; i++) {
                j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
                int t = s[i];
                s[i] = s[j];
                s[j] = t;
            }
        }
        byte[] out = new byte[data.length];
        int i = 0;
        j = 0;
        for (int n = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }
}
