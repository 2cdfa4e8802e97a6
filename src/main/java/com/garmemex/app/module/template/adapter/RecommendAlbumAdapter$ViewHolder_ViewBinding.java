/*
 * Binds the album section holder's title, its "more" view and its nested RecyclerViewWrapper, and
 * attaches the click handler for "more". Clicks are debounced and then run the holder's getMore
 * through a ClickSession. unbind clears the fields and detaches the listener, and it can run only
 * once.
 */
package com.garmemex.app.module.template.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

public class RecommendAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendAlbumAdapter.ViewHolder target;

  /**
   * Kept separately so unbind can remove the click listener from the same view.
   */
  private View moreView;

  @UiThread
  public RecommendAlbumAdapter$ViewHolder_ViewBinding(final RecommendAlbumAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'getMore'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    moreView = view;
    // The click builds a session with no conditions or parameters whose executor calls getMore on
    // the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("getMore") {
          @Override
          protected Object execute() {
            target.getMore();
            return null;
          }
        };
        String[] params = new String[0];
        new ClickSession(target, p0, "", params, conditions, executor, false).proceed(true);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAlbumAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClass = null;
    target.tvMore = null;
    target.recyclerView = null;

    // Detaching the listener stops the anonymous class from holding the holder after unbind.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
