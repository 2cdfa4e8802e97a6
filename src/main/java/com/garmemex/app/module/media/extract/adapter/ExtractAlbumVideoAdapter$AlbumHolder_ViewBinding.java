/*
 * Binds an AlbumHolder's thumbnail image and duration text to the views with those ids in source,
 * and throws if either is missing or of the wrong type. unbind nulls both fields.
 */
package com.garmemex.app.module.media.extract.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class ExtractAlbumVideoAdapter$AlbumHolder_ViewBinding implements Unbinder {
  private ExtractAlbumVideoAdapter.AlbumHolder target;

  @UiThread
  public ExtractAlbumVideoAdapter$AlbumHolder_ViewBinding(ExtractAlbumVideoAdapter.AlbumHolder target, View source) {
    this.target = target;

    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.media_iv_album_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.media_tv_album_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    ExtractAlbumVideoAdapter.AlbumHolder target = this.target;
    // After the first unbind target is null, so calling unbind again throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnail = null;
    target.tvDuration = null;
  }
}
