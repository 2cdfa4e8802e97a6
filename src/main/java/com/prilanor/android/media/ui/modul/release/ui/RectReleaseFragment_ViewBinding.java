/*
 * Binds the release fragment's views and click handlers to a root view, and undoes this on unbind.
 * The constructor looks up each required view by id and casts it to its field type. The three
 * clickable views are kept here, each with a debouncing listener that calls the matching fragment
 * method. unbind clears the fragment's fields and these listeners, and may run only once.
 */
package com.prilanor.android.media.ui.modul.release.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class RectReleaseFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private RectReleaseFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View compressView;

  private View gifView;

  private View shareTiktokView;

  @UiThread
  public RectReleaseFragment_ViewBinding(final RectReleaseFragment target, View source) {
    this.target = target;

    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.media_iv_saved_check, "field 'ivComplete'", ImageView.class);
    View view;
    // The description names both the field and the click method, so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.media_fl_tpl_rect_release_compress, "field 'vgCompress' and method 'performCompressClick'");
    target.vgCompress = Utils.castView(view, R.id.media_fl_tpl_rect_release_compress, "field 'vgCompress'", ViewGroup.class);
    compressView = view;
    // The debouncing listener drops rapid repeat taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.performCompressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_tv_tpl_rect_release_hint_gif, "field 'vgVideo2Gif' and method 'performVideo2GifClick'");
    target.vgVideo2Gif = Utils.castView(view, R.id.media_tv_tpl_rect_release_hint_gif, "field 'vgVideo2Gif'", ViewGroup.class);
    gifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.performVideo2GifClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_btn_tpl_rect_release_share_tiktok, "field 'btnShareTiktok' and method 'performShareTiktokClick'");
    target.btnShareTiktok = Utils.castView(view, R.id.media_btn_tpl_rect_release_share_tiktok, "field 'btnShareTiktok'", RelativeLayout.class);
    shareTiktokView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.performShareTiktokClick();
      }
    });
    target.llToolsContainer = Utils.findRequiredViewAsType(source, R.id.media_ll_rect_tools_item_container, "field 'llToolsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RectReleaseFragment target = this.target;
    // A second unbind throws, since the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivComplete = null;
    target.vgCompress = null;
    target.vgVideo2Gif = null;
    target.btnShareTiktok = null;
    target.llToolsContainer = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released fragment.
    compressView.setOnClickListener(null);
    compressView = null;
    gifView.setOnClickListener(null);
    gifView = null;
    shareTiktokView.setOnClickListener(null);
    shareTiktokView = null;
  }
}
