package com.prilanor.android.downloader.download;

import androidx.annotation.NonNull;

/**
 * Why a download failed: a code (the HTTP failure bucket, or 8000 plus the status) and the text
 * for the user.
 */
public class CacheException extends Exception {

    private final int code;

    public CacheException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    @Override
    public String toString() {
        return "CacheException{code=" + code + ", message=" + getMessage() + '}';
    }
}
