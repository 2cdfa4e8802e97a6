package com.prilanor.android.data;

/**
 * Thrown when an override did not call through to its super method.
 */
public class SuperNotCalledException extends RuntimeException {

    public SuperNotCalledException(String message) {
        super(message);
    }
}
