/*
 * Wires MediaAdvanceAdjustDialog to its inflated layout. The constructor looks up each seek bar
 * and text view in source, assigns them to the dialog's fields, and attaches the close and
 * start-compress click listeners. unbind reverses this once by nulling the fields and detaching
 * the listeners.
 */
package com.prilanor.android.media.ui.modul.compress.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class MediaAdvanceAdjustDialog_ViewBinding implements Unbinder {
  private MediaAdvanceAdjustDialog target;

  private View closeView;

  private View compressView;

  @UiThread
  public MediaAdvanceAdjustDialog_ViewBinding(final MediaAdvanceAdjustDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.sbSize = Utils.findRequiredViewAsType(source, R.id.media_sb_compress_size, "field 'sbSize'", SeekBar.class);
    target.sbVideo = Utils.findRequiredViewAsType(source, R.id.media_sb_compress_bitrate, "field 'sbVideo'", SeekBar.class);
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.media_sb_compress_volume, "field 'sbVolume'", SeekBar.class);
    target.tvOriginSize = Utils.findRequiredViewAsType(source, R.id.media_tv_origin_size, "field 'tvOriginSize'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.media_tv_size, "field 'tvSize'", TextView.class);
    target.tvBitrate = Utils.findRequiredViewAsType(source, R.id.media_tv_bitrate, "field 'tvBitrate'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.media_tv_volume, "field 'tvVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.media_iv_top_bar, "method 'performCloseClick'");
    // The clicked views are kept so that unbind can detach their listeners.
    closeView = view;
    view.setOnClickListener(new MediaAdvanceAdjustDialog_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.media_tv_start_compress, "method 'performComoressClick'");
    compressView = view;
    view.setOnClickListener(new MediaAdvanceAdjustDialog_ViewBinding$2(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaAdvanceAdjustDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbSize = null;
    target.sbVideo = null;
    target.sbVolume = null;
    target.tvOriginSize = null;
    target.tvSize = null;
    target.tvBitrate = null;
    target.tvVolume = null;

    // Each listener holds the dialog, so detaching them stops the view tree from keeping the
    // dialog reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    compressView.setOnClickListener(null);
    compressView = null;
  }
}
