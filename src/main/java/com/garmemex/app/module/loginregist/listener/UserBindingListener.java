package com.garmemex.app.module.loginregist.listener;

/**
 * Reports a binding attempt: success, error or cancel.
 */
public interface UserBindingListener {

    void onBindSuccess();

    void onBindError(Exception e);

    void onBindCancel();
}
