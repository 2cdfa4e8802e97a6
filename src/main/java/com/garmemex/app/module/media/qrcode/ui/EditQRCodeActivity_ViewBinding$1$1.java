/*
 * Wraps one onViewClicked call for the click session built in EditQRCodeActivity_ViewBinding$1.
 * execute passes the stored view to the activity and returns null.
 */
package com.garmemex.app.module.media.qrcode.ui;

import android.view.View;

import butterknife.internal.MethodExecutor;

class EditQRCodeActivity_ViewBinding$1$1 extends MethodExecutor {
  final EditQRCodeActivity_ViewBinding$1 listener;

  final View view;

  EditQRCodeActivity_ViewBinding$1$1(EditQRCodeActivity_ViewBinding$1 listener, String methodName,
      View view) {
    super(methodName);
    this.listener = listener;
    this.view = view;
  }

  @Override
  protected Object execute() {
    listener.activity.onViewClicked(view);
    return null;
  }
}
