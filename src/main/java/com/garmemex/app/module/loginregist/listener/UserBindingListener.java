package com.garmemex.app.module.loginregist.listener;

/**
 * Reports a binding attempt: success or error, plus a separate finish callback.
 */
public interface UserBindingListener {

    void onBindingSuccess();

    void onBindingError(Exception e);

    void onBindingFinish();
}
