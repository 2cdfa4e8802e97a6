/*
 * Binds tvImport and llSearch from the source view into the fragment and wires taps on the search
 * row to topicSearch. unbind undoes this: it clears both fields, removes the click listener, and
 * throws if called a second time.
 */
package com.garmemex.app.module.media.music.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class BaseMusicListFragment_ViewBinding implements Unbinder {
  private BaseMusicListFragment target;

  private View searchView;

  @UiThread
  public BaseMusicListFragment_ViewBinding(final BaseMusicListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id or the view has another type.
    target.tvImport = Utils.findRequiredViewAsType(source, R.id.tvImport, "field 'tvImport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'topicSearch'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    // Kept so unbind can remove the click listener later.
    searchView = view;
    // Rapid repeat taps are debounced. Each click goes through a ClickSession: onPreClick always
    // sees it, and onPostClick runs only when session.proceed(true) returns true.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        // Wraps the topicSearch call; it returns null because the handler has no result.
        MethodExecutor executor = new MethodExecutor("topicSearch") {
          @Override
          protected Object execute() {
            target.topicSearch();
            return null;
          }
        };
        String[] names = new String[0];
        // Built with no conditions or names, so nothing extra is checked before proceed decides.
        ClickSession session = new ClickSession(target, p0, "", names, conditions, executor, false);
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
    BaseMusicListFragment target = this.target;
    // A second unbind hits this, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvImport = null;
    target.llSearch = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
