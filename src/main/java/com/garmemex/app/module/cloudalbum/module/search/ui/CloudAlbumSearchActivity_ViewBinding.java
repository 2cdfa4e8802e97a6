/*
 * Sends clicks on the tvSearchCancel view to the activity's onSearchClick through a debouncing
 * listener. The one-argument constructor uses the window's decor view as the root to search.
 * unbind removes the listener and can run only once.
 */
package com.garmemex.app.module.cloudalbum.module.search.ui;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class CloudAlbumSearchActivity_ViewBinding implements Unbinder {
  private CloudAlbumSearchActivity target;

  private View sourceView;

  @UiThread
  public CloudAlbumSearchActivity_ViewBinding(CloudAlbumSearchActivity target) {
    // Searches the whole window, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAlbumSearchActivity_ViewBinding(final CloudAlbumSearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists under source.
    view = Utils.findRequiredView(source, R.id.tvSearchCancel, "method 'onSearchClick'");
    // Kept so unbind can detach the listener later.
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    CloudAlbumSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener drops the view's reference to the activity.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
