/*
 * Binds the child album tile's views onto a RecAlbumChildAdapter.ViewHolder and later clears them.
 * The constructor looks up each id in the source view and assigns the result to the matching
 * holder field. A missing view, or one of the wrong class, makes the lookup fail at bind time
 * instead of leaving a null field. unbind drops every field and the stored holder, and it can
 * succeed only once per binding object.
 */
package com.garmemex.app.module.template.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.RoundCornerGifView;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.TimerTextView;

public class RecAlbumChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind runs, then is set to null, which marks the binding as cleared.
   */
  private RecAlbumChildAdapter.ViewHolder target;

  @UiThread
  public RecAlbumChildAdapter$ViewHolder_ViewBinding(RecAlbumChildAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", RoundCornerGifView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.ivHot, "field 'ivHot'", ImageView.class);
    // The holder declares llPrice and rlResidueTime as plain View, so these two lookups skip the
    // class check the other fields get.
    target.llPrice = Utils.findRequiredView(source, R.id.llPrice, "field 'llPrice'");
    target.flPrice = Utils.findRequiredViewAsType(source, R.id.flPrice, "field 'flPrice'", FrameLayout.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.ivPrice, "field 'ivPrice'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.rlResidueTime = Utils.findRequiredView(source, R.id.rl_residueTime, "field 'rlResidueTime'");
    target.tvResidueTime = Utils.findRequiredViewAsType(source, R.id.tv_residueTime, "field 'tvResidueTime'", TimerTextView.class);
    target.tvMoreTop = Utils.findRequiredViewAsType(source, R.id.tvMoreTop, "field 'tvMoreTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecAlbumChildAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivLogo = null;
    target.ivHot = null;
    target.llPrice = null;
    target.flPrice = null;
    target.ivPrice = null;
    target.tvPrice = null;
    target.rlResidueTime = null;
    target.tvResidueTime = null;
    target.tvMoreTop = null;
  }
}
