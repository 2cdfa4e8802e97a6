package com.prilanor.anroid.third.ad.core;

/**
 * No-op defaults; override the variant you need.
 */
public class DislikeCallback {

    public void onDislike() {}

    public void onDislikeWithReason(int type, String reason) {
    }

    /** The dislike choice was closed without a reason picked. */
    public void onCancel() {}
}
