package com.selnelio.tools.security;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * One-way hashes of texts and files as hex (the hash names files, keys and request tokens).
 */
public final class EncryptKits {

    private EncryptKits() {
    }

    /**
     * The MD5 of text as 32 hex digits, upper case when upperCase is set; "" for null.
     */
    @NonNull
    public static String encrypt(@Nullable String text, boolean upperCase) {
        return hash(text, HashType.MD5, upperCase);
    }

    @NonNull
    public static String digest(@Nullable String text, boolean upperCase) {
        return encrypt(text, upperCase);
    }

    @NonNull
    public static String md5(@Nullable String text, boolean upperCase) {
        return encrypt(text, upperCase);
    }

    @NonNull
    public static String hash(@Nullable String text, boolean upperCase) {
        return encrypt(text, upperCase);
    }

    @NonNull
    public static String hash(@Nullable String text, @NonNull HashType type, boolean upperCase) {
        if (null == text) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(type.algorithm);
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)), upperCase);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The hash of the file's bytes; "" when it cannot be read.
     */
    @NonNull
    public static String hashFile(@Nullable String path, @NonNull HashType type, boolean upperCase) {
        if (null == path || !new File(path).isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance(type.algorithm);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest(), upperCase);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Encrypts or decrypts a file in place with the app's file key. That key is hidden in this
     * build (the caller passes a placeholder), so no file is changed and false is returned.
     */
    public static boolean crypt(@NonNull char[] key, @NonNull File file, boolean encrypt) {
        return false;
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
