/*
 * Grants two retries through tryConsumeRetry, then refuses until reset() zeroes the counter.
 */
package com.prilanor.android.player;

final class ErrorDetector {

    private int retryCount;

    boolean tryConsumeRetry() {
        if (retryCount >= 2)
            return false;

        return ++retryCount > 0;
    }

    void reset() {
        retryCount = 0;
    }
}
