package com.prilanor.anroid.third.ad.core;

/**
 * Events of a shown ad, reported by the providers after a load. No-op defaults; override only the
 * callbacks you need.
 */
public class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdShow() {
    }

    public void onAdExposure() {
    }

    /**
     * The message is empty or null; the splash passes null.
     */
    public void onAdClick(String message) {
    }

    /**
     * Seconds of a splash countdown, in milliseconds left.
     */
    public void onAdTick(long millisUntilFinished) {
    }

    public void onAdSkip() {
    }

    /**
     * The ad's video played to its end.
     */
    public void onAdComplete() {
    }

    /**
     * A reward ad granted its reward; reported once, after the ad closed or as the SDK verified it.
     */
    public void onAdReward() {
    }

    public void onAdClose() {
    }

    public void onAdError(String message) {
    }
}
