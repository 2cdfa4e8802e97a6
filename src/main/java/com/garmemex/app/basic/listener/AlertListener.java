/*
 * Confirm and cancel callbacks for a custom dialog.
 */
package com.garmemex.app.basic.listener;

/**
 * 描述：自定义弹框事件.
 */
public interface AlertListener {
    void onConfirm();
    void onCancel();
}
