/*
 * Receives the error text that MeipaiApiImpl passes on when an environment check fails.
 */
package com.renvozo.meipaimv.sdk.openapi;

public interface IErrrorCallback {
    public void onError(String errormsg);
}
