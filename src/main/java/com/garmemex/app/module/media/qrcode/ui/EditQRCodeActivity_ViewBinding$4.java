/*
 * Click listener that EditQRCodeActivity_ViewBinding sets on the upload text. Each debounced click
 * builds a ClickSession with no conditions, an empty name and an executor that calls
 * onViewClicked. The activity's onPreClick and onPostClick hooks then run around the session.
 */
package com.garmemex.app.module.media.qrcode.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class EditQRCodeActivity_ViewBinding$4 extends DebouncingOnClickListener {
  final EditQRCodeActivity activity;

  EditQRCodeActivity_ViewBinding$4(EditQRCodeActivity_ViewBinding binding,
      EditQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    Condition[] conds = new Condition[] {
    };
    ClickSession session = new ClickSession(this.activity, view, "", new String[] {}, conds,
        new EditQRCodeActivity_ViewBinding$4$1(this, "onViewClicked", view), false);
    // onPreClick is always called first. onPostClick follows only if session.proceed(true) is true.
    this.activity.onPreClick(session);
    if(session.proceed(true)) {
      this.activity.onPostClick(session);
    }
  }
}
