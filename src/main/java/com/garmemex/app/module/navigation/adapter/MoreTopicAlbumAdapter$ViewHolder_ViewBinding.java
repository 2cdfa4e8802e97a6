/*
 * Looks up the eleven views of a topic album card and stores them in the holder's fields, and
 * unbind nulls them again; the holder's GIF callback and bound item are not touched here.
 */
package com.garmemex.app.module.navigation.adapter;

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

public class MoreTopicAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreTopicAlbumAdapter.ViewHolder target;

  @UiThread
  public MoreTopicAlbumAdapter$ViewHolder_ViewBinding(MoreTopicAlbumAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every typed lookup fails at bind time if its id is absent or the view has a different type.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", RoundCornerGifView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.ivHot, "field 'ivHot'", ImageView.class);
    // Fields declared as plain View use the untyped lookup, which only checks that the id exists.
    target.llPrice = Utils.findRequiredView(source, R.id.llPrice, "field 'llPrice'");
    target.flPrice = Utils.findRequiredViewAsType(source, R.id.flPrice, "field 'flPrice'", FrameLayout.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.ivPrice, "field 'ivPrice'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // rl_fuceng and tv_residueTime form the countdown overlay that the adapter shows or hides
    // together.
    target.rl_fuceng = Utils.findRequiredView(source, R.id.rl_fuceng, "field 'rl_fuceng'");
    target.tv_residueTime = Utils.findRequiredViewAsType(source, R.id.tv_residueTime, "field 'tv_residueTime'", TimerTextView.class);
    target.llTitle = Utils.findRequiredView(source, R.id.llTitle, "field 'llTitle'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreTopicAlbumAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivLogo = null;
    target.ivHot = null;
    target.llPrice = null;
    target.flPrice = null;
    target.ivPrice = null;
    target.tvPrice = null;
    target.rl_fuceng = null;
    target.tv_residueTime = null;
    target.llTitle = null;
    target.tvTitle = null;
  }
}
