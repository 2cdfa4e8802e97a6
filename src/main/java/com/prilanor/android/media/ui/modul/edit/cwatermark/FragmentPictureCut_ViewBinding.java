/*
 * Binds FragmentPictureCut's surface container and its cancel and finish buttons, and clears them
 * again in unbind. Each button click builds a ClickSession around a MethodExecutor that calls the
 * fragment's method. The fragment's onPreClick sees the session first, and onPostClick runs only
 * when session.proceed(true) returns true.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

public final class FragmentPictureCut_ViewBinding implements Unbinder {
  private FragmentPictureCut target;

  /**
   * Cancel button, kept so unbind can remove its listener.
   */
  private View grap4;

  /**
   * Finish button, kept for the same reason as grap4.
   */
  private View grap5;

  @UiThread
  public FragmentPictureCut_ViewBinding(final FragmentPictureCut target, View source) {
    this.target = target;

    View view = source;
    // The required lookups fail at bind time if the layout lacks the view, naming the field or
    // method in the message.
    target.surfaceContainer = Utils.findRequiredViewAsType(view, R.id.media_sc_surface_container, "field 'surfaceContainer'", SurfaceContainer.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'performCanelClick'");
    grap4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No conditions and no arguments are attached to this session.
        final Condition[] ab = new Condition[0];
        final ClickSession session = new ClickSession(target,p0,"", new String[0],ab, new MethodExecutor("performCanelClick") {
          @Override
          protected Object execute() {
              target.performCanelClick(); return null;
          }
        } ,false);

        // The fragment sees the session before the click method runs.
        target.onPreClick(session);
        if (session.proceed(true))
            target.onPostClick(session);}
    });

    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'performFinshClick'");
    grap5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same session setup as for cancel, but the executor calls performFinshClick.
        final Condition[] ab = new Condition[0];
        final ClickSession session = new ClickSession(target,p0,"", new String[0],ab, new MethodExecutor("performFinshClick") {
          @Override
          protected Object execute() {
              target.performFinshClick(); return null;
          }
        } ,false);

        target.onPreClick(session);
        // onPostClick runs only when proceed returns true.
        if (session.proceed(true))
            target.onPostClick(session);}
    });
  }

  @Override
  public void unbind() {
    FragmentPictureCut target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.surfaceContainer = null;

    // Removing the listeners drops their hold on the fragment before the view references are
    // cleared.
    grap4.setOnClickListener(null);
    grap4 = null;
    grap5.setOnClickListener(null);
    grap5 = null;
  }
}
