/*
 * ButterKnife binder that fills the fragment's two bound view fields from the inflated layout and
 * sends taps on the top button to move2Top through a click session. The constructor does every
 * lookup and throws at once if a required view is missing or has the wrong type. unbind clears the
 * fields and the click listener and may run only once per binding.
 */
package com.garmemex.app.module.template.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.garmemex.app.R;

public class MainTplTypeTabFragment_ViewBinding implements Unbinder {
  private MainTplTypeTabFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View ivTopClickView;

  @UiThread
  public MainTplTypeTabFragment_ViewBinding(final MainTplTypeTabFragment target, View source) {
    this.target = target;

    View view;
    target.dragRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_refresh_rv_view, "field 'dragRefreshRecyclerView'", DragRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivTop, "field 'ivTop' and method 'move2Top'");
    target.ivTop = Utils.castView(view, R.id.ivTop, "field 'ivTop'", ImageView.class);
    ivTopClickView = view;
    // Clicks are debounced. onPreClick always runs first, and onPostClick runs only when
    // session.proceed(true) returns true.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // No conditions and no names are passed, so the session carries only the executor that
        // calls move2Top.
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("move2Top") {
          @Override
          protected Object execute() {
            target.move2Top();
            return null;
          }
        };
        String[] names = new String[0];
        ClickSession session = new ClickSession(target, clickedView, "", names, conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTplTypeTabFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragRefreshRecyclerView = null;
    target.ivTop = null;

    ivTopClickView.setOnClickListener(null);
    ivTopClickView = null;
  }
}
