/*
 * Binds the views of MusicSearchActivity's layout into its fields and attaches click listeners to
 * the clear button, the search-content row and the cancel button. The constructor finds each view
 * by id under a root view and must run on the UI thread. unbind() undoes each field assignment and
 * listener, and it may be called only once per binding.
 */
package com.garmemex.app.module.serach.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class MusicSearchActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a second unbind call is detected.
   */
  private MusicSearchActivity target;
  /**
   * Views that were given click listeners, kept so that unbind can detach them again.
   */
  private View clearView;
  private View searchBarView;
  private View cancelView;

  @UiThread
  public MusicSearchActivity_ViewBinding(MusicSearchActivity activity) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MusicSearchActivity_ViewBinding(final MusicSearchActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so a layout change is caught at bind time.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.flResult = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flResult'", FrameLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'flHistory'", FrameLayout.class);
    // Views that need both a field and a listener are found only once: the view is cast for the
    // field, and the same View object receives the listener.
    View view = Utils.findRequiredView(source, R.id.fl_clear, "field 'flClear' and method 'clear'");
    target.flClear = Utils.castView(view, R.id.fl_clear, "field 'flClear'", FrameLayout.class);
    clearView = view;
    view.setOnClickListener(new MusicSearchActivity_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.ll_search_content, "field 'llSearchContent' and method 'searchBar'");
    target.llSearchContent = Utils.castView(view, R.id.ll_search_content, "field 'llSearchContent'", LinearLayout.class);
    searchBarView = view;
    view.setOnClickListener(new MusicSearchActivity_ViewBinding$2(this, target));
    target.ll_search_bar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'll_search_bar'", LinearLayout.class);
    target.tvSearchContent = Utils.findRequiredViewAsType(source, R.id.tv_search_content, "field 'tvSearchContent'", TextView.class);
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionTitleBar'", ActionTitleBar.class);
    target.rlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.rl_search_empty, "field 'rlSearchEmpty'", RelativeLayout.class);
    target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    // The cancel view has no field, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new MusicSearchActivity_ViewBinding$3(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.flResult = null;
    target.svContent = null;
    target.flHistory = null;
    target.flClear = null;
    target.llSearchContent = null;
    target.ll_search_bar = null;
    target.tvSearchContent = null;
    target.actionTitleBar = null;
    target.rlSearchEmpty = null;
    target.ivSearchIcon = null;

    // Clearing each listener drops the view's hold on a listener object, which itself holds the
    // activity.
    clearView.setOnClickListener(null);
    clearView = null;
    searchBarView.setOnClickListener(null);
    searchBarView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
