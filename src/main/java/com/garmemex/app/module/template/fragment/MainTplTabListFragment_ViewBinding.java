/*
 * Binds the ivTop view of MainTplTabListFragment and routes its clicks through a debounced
 * listener into move2Top, wrapped in a click session that runs the fragment's pre- and post-click
 * hooks. unbind releases the field and the listener.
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

import com.garmemex.app.R;

public class MainTplTabListFragment_ViewBinding implements Unbinder {
  private MainTplTabListFragment target;

  private View ivTopView;

  @UiThread
  public MainTplTabListFragment_ViewBinding(final MainTplTabListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks ivTop, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.ivTop, "field 'ivTop' and method 'move2Top'");
    target.ivTop = Utils.castView(view, R.id.ivTop, "field 'ivTop'", ImageView.class);
    ivTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[] {};
        // The session has no conditions and no extra arguments; its executor simply calls
        // move2Top.
        ClickSession session = new ClickSession(target, p0, "", new String[] {}, conditions, new MethodExecutor("move2Top") {
           @Override
           protected Object execute() {
             target.move2Top();
             return null;
           }
        }, false);
        target.onPreClick(session);
        // onPostClick is called only when proceed(true) returns true.
        if (session.proceed(true)) {
           target.onPostClick(session);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTplTabListFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTop = null;

    // Removing the listener drops the view's reference to the fragment through the click callback.
    ivTopView.setOnClickListener(null);
    ivTopView = null;
  }
}
