/*
 * Binds five views of RenderStatusActivity and wires taps on three of them: the homepage icon and
 * the homepage text go to onClickHomepage, and the back icon goes to onBackClick. Each listener
 * gives its ClickSession one condition named "checkLightClick", whose result comes from
 * target.checkClickDelay on that same session. It then calls onPreClick, and calls onPostClick
 * only when session.proceed(true) returns true. unbind may run once; it nulls the activity's
 * fields and removes the three listeners.
 */
package com.garmemex.app.module.media.core.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class RenderStatusActivity_ViewBinding implements Unbinder {
  private RenderStatusActivity target;

  /**
   * Held only so unbind can remove this listener; viewHomepageText and viewBack play the same
   * role.
   */
  private View viewHomepageIcon;

  private View viewHomepageText;

  private View viewBack;

  @UiThread
  public RenderStatusActivity_ViewBinding(RenderStatusActivity target) {
    // Uses the decor view as the root, so all ids are searched in the full window layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenderStatusActivity_ViewBinding(final RenderStatusActivity target, View source) {
    this.target = target;

    View view;
    // The icon and the text share onClickHomepage through identical listeners; the activity sees
    // which one was tapped only through the view argument.
    view = Utils.findRequiredView(source, R.id.ic_homepage, "field 'ivHomepage' and method 'onClickHomepage'");
    target.ivHomepage = Utils.castView(view, R.id.ic_homepage, "field 'ivHomepage'", ImageView.class);
    viewHomepageIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        // The single slot stays null until the condition below is stored, because that condition
        // needs the session that is built next.
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("onClickHomepage") {
          @Override
          protected Object execute() {
            target.onClickHomepage(p0);
            return null;
          }
        };
        // Declared final so the anonymous Condition can capture this exact session.
        final ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        // The condition is created after the session because checkLightClick takes that session.
        // It goes into the array already passed to the constructor, so it must be set before
        // onPreClick runs.
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            // The condition passes only when target.checkClickDelay reports true for this session.
            return target.checkClickDelay(session);
          }
        };
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // layoutRendering and ivCover are looked up without listeners, so unbind only nulls their
    // fields.
    target.layoutRendering = Utils.findRequiredViewAsType(source, R.id.layout_rendering, "field 'layoutRendering'", ConstraintLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_homepage, "field 'tvHomepage' and method 'onClickHomepage'");
    target.tvHomepage = Utils.castView(view, R.id.tv_homepage, "field 'tvHomepage'", TextView.class);
    viewHomepageText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("onClickHomepage") {
          @Override
          protected Object execute() {
            target.onClickHomepage(p0);
            return null;
          }
        };
        final ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkClickDelay(session);
          }
        };
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // The back icon follows the same session pattern with the same condition, but its executor
    // calls onBackClick.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.ic_back, "field 'btnBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("onBackClick") {
          @Override
          protected Object execute() {
            target.onBackClick(p0);
            return null;
          }
        };
        final ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkClickDelay(session);
          }
        };
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  /**
   * Unlike MediaPreviewActivity_ViewBinding this has no CallSuper, and the class is final, so
   * nothing can override it.
   */
  @Override
  public void unbind() {
    RenderStatusActivity target = this.target;
    // The local copy plus early nulling makes a second call throw here rather than dereference
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomepage = null;
    target.layoutRendering = null;
    target.ivCover = null;
    target.tvHomepage = null;
    target.btnBack = null;

    // The listeners capture target, so they are removed to stop the views from keeping the
    // activity reachable.
    viewHomepageIcon.setOnClickListener(null);
    viewHomepageIcon = null;
    viewHomepageText.setOnClickListener(null);
    viewHomepageText = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
