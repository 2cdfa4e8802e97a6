/*
 * ButterKnife view binding for DisCoverMutPreActivity. The constructor looks up the four annotated
 * views by id, assigns them to the activity's fields and puts a debounced click listener on the
 * use label that calls onViewClicked. unbind clears those fields and the listener, and can succeed
 * only once.
 */
package com.garmemex.app.module.discover.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.ui.SuperViewPager;
import com.garmemex.app.R;

public class DisCoverMutPreActivity_ViewBinding implements Unbinder {
  private DisCoverMutPreActivity target;

  private View tvUsePagerView;

  @UiThread
  public DisCoverMutPreActivity_ViewBinding(DisCoverMutPreActivity target) {
    // Binds against the activity's decor view, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisCoverMutPreActivity_ViewBinding(final DisCoverMutPreActivity target, View source) {
    this.target = target;

    View view;
    target.tv_pager = Utils.findRequiredViewAsType(source, R.id.tv_pager, "field 'tv_pager'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", SuperViewPager.class);
    // The view is also kept in tvUsePagerView so unbind can remove its click listener after the
    // target's fields are cleared.
    view = Utils.findRequiredView(source, R.id.tvUsePager, "field 'tvUsePager' and method 'onViewClicked'");
    target.tvUsePager = Utils.castView(view, R.id.tvUsePager, "field 'tvUsePager'", TextView.class);
    tvUsePagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisCoverMutPreActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pager = null;
    target.viewPager = null;
    target.tvUsePager = null;
    target.rootView = null;

    tvUsePagerView.setOnClickListener(null);
    tvUsePagerView = null;
  }
}
