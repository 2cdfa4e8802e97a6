/*
 * Callback pair reporting a coin payment outcome; success carries an aid.
 */
package com.garmemex.app.module.detail.listener;

public interface CoinPaySuccessListener {
    void onPaySuccess(String aid);

    void onPayFailed();
}
