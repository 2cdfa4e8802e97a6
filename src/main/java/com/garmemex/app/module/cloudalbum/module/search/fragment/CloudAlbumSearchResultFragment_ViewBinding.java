/*
 * Links the result fragment's recyclerView field to the drrv_cloud_album_result view through
 * ButterKnife and clears that link on unbind.
 */
package com.garmemex.app.module.cloudalbum.module.search.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView;

public class CloudAlbumSearchResultFragment_ViewBinding implements Unbinder {
  private CloudAlbumSearchResultFragment target;

  @UiThread
  public CloudAlbumSearchResultFragment_ViewBinding(CloudAlbumSearchResultFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a LocalDragRefreshRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drrv_cloud_album_result, "field 'recyclerView'", LocalDragRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudAlbumSearchResultFragment target = this.target;
    // target is nulled before the field, so a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
