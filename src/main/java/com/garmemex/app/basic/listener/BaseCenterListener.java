/*
 * Receives the toast, show-loading and hide-loading requests that BaseController forwards.
 */
package com.garmemex.app.basic.listener;

import androidx.annotation.StringRes;

/**
 * 描述：加载状态与提示回调
 */
public interface BaseCenterListener {
    void showToast2(@StringRes int msg);

    void hideLoading3();

    void showLoading2();
}
