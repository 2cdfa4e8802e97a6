/*
 * Binds EditQRCodeActivity's views into its fields, wires four click listeners, and undoes both in
 * unbind. The constructor looks up each id in the source view and casts it to the field's type.
 * For the back, finish, delete and upload views it also keeps the view and sets one of the four
 * numbered listener classes on it. unbind clears the target first, so a second call throws, then
 * nulls every field and removes the listeners.
 */
package com.garmemex.app.module.media.qrcode.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class EditQRCodeActivity_ViewBinding implements Unbinder {
  private EditQRCodeActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View ivBackView;

  private View tvFinishView;

  private View ivDeleteView;

  private View tvUploadView;

  @UiThread
  public EditQRCodeActivity_ViewBinding(EditQRCodeActivity target) {
    // Binds against the window's decor view, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditQRCodeActivity_ViewBinding(EditQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found first and cast as a separate step, because the same view is also
    // stored and given a listener. The description string names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new EditQRCodeActivity_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new EditQRCodeActivity_ViewBinding$2(this, target));
    // Views without a click handler are found and cast in a single step.
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new EditQRCodeActivity_ViewBinding$3(this, target));
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    target.llQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'llQrcode'", LinearLayout.class);
    target.flQrcode = Utils.findRequiredViewAsType(source, R.id.fl_qrcode, "field 'flQrcode'", FrameLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadView = view;
    view.setOnClickListener(new EditQRCodeActivity_ViewBinding$4(this, target));
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditQRCodeActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail at this check instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvFinish = null;
    target.ivQrcode = null;
    target.ivDelete = null;
    target.ivBottom = null;
    target.llQrcode = null;
    target.flQrcode = null;
    target.tvHint = null;
    target.tvUpload = null;
    target.etRemark = null;
    target.recyclerview = null;

    // Listeners are removed through the saved views, since the target's fields are already null by
    // this point.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
  }
}
