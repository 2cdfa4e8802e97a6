/*
 * Callback contract for a coin payment: success with a message, and completion.
 */
package com.prilanor.android.module.listener;

public interface CoinPaySuccessListener {
    void onPaySucceeded(String msg);

    void onPayFinished();
}
