/*
 * Connects the views of one cloud album manager list row to the fields of its holder, and later
 * releases them. The constructor looks up each view in the row by its resource id. It throws if a
 * view is missing or has the wrong type. unbind clears every field, and it may run only once for
 * each binding.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.adapter;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class CloudAlbumManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields are filled in. unbind sets it to null, which marks the bindings
   * as cleared.
   */
  private CloudAlbumManagerAdapter.ViewHolder target;

  @UiThread
  public CloudAlbumManagerAdapter$ViewHolder_ViewBinding(CloudAlbumManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name goes into the error that is thrown when source has no view with this
    // id. vLine needs no type check because it is kept as a plain View.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_item_cloud_album_manager_head, "field 'ivHead'", ImageView.class);
    target.llLock = Utils.findRequiredViewAsType(source, R.id.ll_item_cloud_album_manager_lock, "field 'llLock'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_cloud_album_manager_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_item_cloud_album_manager_tag, "field 'tvTag'", TextView.class);
    target.tvPending = Utils.findRequiredViewAsType(source, R.id.tv_item_cloud_album_manager_pending, "field 'tvPending'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_item_cloud_album_manager_new, "field 'tvNew'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_item_cloud_album_manager_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudAlbumManagerAdapter.ViewHolder target = this.target;
    // A second call to unbind finds the target already null and throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer keeps the
    // holder alive.
    this.target = null;

    target.vLine = null;
    target.ivHead = null;
    target.llLock = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvPending = null;
    target.tvNew = null;
    target.tvTotal = null;
  }
}
