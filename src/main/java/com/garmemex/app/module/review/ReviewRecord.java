/*
 * Holds one stored verdict: the path, its digest, whether it passed, and a time. AbSourceReview
 * writes it as JSON under the digest and reads it back with getObject.
 */
package com.garmemex.app.module.review;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * description: 资源审核信息
 */
public class ReviewRecord implements Serializable {
    private String path;
    private String md5;
    private boolean success;
    private long timestamps;

    public ReviewRecord(){}

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamps() {
        return timestamps;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }

    public ReviewRecord(@NonNull String path, @NonNull String md5, boolean success) {
        this.path = path;
        this.md5 = md5;
        this.success = success;
        // Set at construction, so each save gets a fresh time, including a pass rewritten at
        // startup.
        this.timestamps = System.currentTimeMillis();
    }
}
