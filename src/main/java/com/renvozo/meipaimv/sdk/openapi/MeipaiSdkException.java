package com.renvozo.meipaimv.sdk.openapi;

/**
 * The Meipai app cannot take a request: it is missing, too old, or not the signed original.
 */
public class MeipaiSdkException extends Exception {
    public MeipaiSdkException(String message) {
        super(message);
    }
}
