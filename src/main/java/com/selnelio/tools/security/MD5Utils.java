package com.selnelio.tools.security;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * MD5 as 32 lower-case hex digits, of texts and of files.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    @NonNull
    public static String md5(@Nullable String text) {
        return EncryptKits.encrypt(text, false);
    }

    @NonNull
    public static String getMD5(@Nullable String text) {
        return md5(text);
    }

    @NonNull
    public static String digest(@Nullable String text) {
        return md5(text);
    }

    @NonNull
    public static String fileMD5(@Nullable File file) {
        return null == file ? "" : EncryptKits.hashFile(file.getAbsolutePath(), HashType.MD5, false);
    }
}
