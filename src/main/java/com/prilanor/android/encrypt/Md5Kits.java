package com.prilanor.android.encrypt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 hex digits.
 */
public final class Md5Kits {

    private Md5Kits() {
    }

    /**
     * The MD5 of the UTF-8 bytes of text, in upper-case hex when upperCase is set; "" for null.
     */
    @NonNull
    public static String md5(@Nullable String text, boolean upperCase) {
        if (null == text) {
            return "";
        }
        return toHex(digest(text.getBytes(StandardCharsets.UTF_8)), upperCase);
    }

    @NonNull
    public static String encode(@Nullable String text, boolean upperCase) {
        return md5(text, upperCase);
    }

    @NonNull
    public static byte[] digest(@NonNull byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    public static String toHex(@NonNull byte[] bytes, boolean upperCase) {
        char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = digits[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = digits[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
