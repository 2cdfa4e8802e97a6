/*
 * Binds the settings detail screen's views to activity fields and routes four clicks to activity
 * methods. iv_cover, tv_name and iv_wechat_qrcode each act as both a field and a click source, and
 * btn_save only triggers save. The two EditText fields, the brief field and the verify switch are
 * bound with no click handling. Every view that gets a listener is kept in this object so unbind
 * can detach it. unbind then nulls all seven fields, and a repeated call throws.
 */
package com.garmemex.app.module.cloudalbum.module.setting.ui;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.view.core.checked.CheckImageView;
import com.garmemex.app.R;

public final class CloudAlbumSettingDetailActivity_ViewBinding implements Unbinder {
  private CloudAlbumSettingDetailActivity target;

  private View coverView;

  private View nameView;

  private View qrcodeView;

  private View saveView;

  @UiThread
  public CloudAlbumSettingDetailActivity_ViewBinding(CloudAlbumSettingDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAlbumSettingDetailActivity_ViewBinding(final CloudAlbumSettingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if iv_cover is missing; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'mCover' and method 'modifyCover'");
    target.mCover = Utils.castView(view, R.id.iv_cover, "field 'mCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyCover();
      }
    });
    // tv_name is both displayed through mName and clickable through modifyName.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mName' and method 'modifyName'");
    target.mName = Utils.castView(view, R.id.tv_name, "field 'mName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyName();
      }
    });
    // Input views are bound only as fields; their values are not read in this class.
    target.mWechatNo = Utils.findRequiredViewAsType(source, R.id.et_wechat_no, "field 'mWechatNo'", EditText.class);
    target.mPhoneNo = Utils.findRequiredViewAsType(source, R.id.et_phone_no, "field 'mPhoneNo'", EditText.class);
    target.mVerifySwitch = Utils.findRequiredViewAsType(source, R.id.civ_verify_switch, "field 'mVerifySwitch'", CheckImageView.class);
    // Same pattern as the cover: one lookup feeds the field, the type check and the listener.
    view = Utils.findRequiredView(source, R.id.iv_wechat_qrcode, "field 'mQrcode' and method 'modifyQrcode'");
    target.mQrcode = Utils.castView(view, R.id.iv_wechat_qrcode, "field 'mQrcode'", ImageView.class);
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyQrcode();
      }
    });
    target.mMyBrief = Utils.findRequiredViewAsType(source, R.id.et_my_brief, "field 'mMyBrief'", EditText.class);
    // The save button has no field, so only saveView keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a repeated unbind fail instead of touching null views.
    CloudAlbumSettingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven bound fields are cleared, including those with no listener.
    target.mCover = null;
    target.mName = null;
    target.mWechatNo = null;
    target.mPhoneNo = null;
    target.mVerifySwitch = null;
    target.mQrcode = null;
    target.mMyBrief = null;

    // Each kept view loses its listener, ending the last link from these views back to the
    // activity.
    coverView.setOnClickListener(null);
    coverView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
