/*
 * Binds the settings screen's views into SettingCenterActivity's fields and attaches click
 * handlers that route each click through a ClickSession instead of calling the handler directly.
 * Each listener wraps the activity's handler method in a MethodExecutor, builds one or more
 * Conditions that call back into the activity, then calls onPreClick, session.proceed(true) and,
 * if that returns true, onPostClick. The binding keeps its own reference to every clicked view so
 * that unbind can detach the listeners. Construct it on the UI thread once the layout is in place,
 * and call unbind at most once.
 */
package com.garmemex.app.module.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.MainFunctionItemView;
import com.garmemex.app.module.userinfo.widget.SwitchButton;

/**
 * Implements ButterKnife's Unbinder contract: the constructor does all lookups and listener
 * wiring, and unbind reverses them.
 */
public class SettingCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers are called. It is set in the constructor
   * and nulled by unbind, so a null value marks a binding that has already been cleared.
   */
  private SettingCenterActivity target;

  /**
   * View references held only so unbind can remove their click listeners. The activity also holds
   * most of these views, but those activity fields are nulled in unbind before the listeners are
   * detached.
   */
  private View modifyPasswordView;

  private View cleanCacheView;

  private View aboutUsView;

  private View articleView;

  private View cancelAccountView;

  private View aboutAppView;

  private View changePhoneView;

  private View videoOutputModeView;

  private View debugView;

  private View loginView;

  /**
   * The rl_policy view has no activity field, so this is the only reference the binding has for
   * removing its listener.
   */
  private View policyView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, or each required lookup below fails with an exception.
   */
  @UiThread
  public SettingCenterActivity_ViewBinding(SettingCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingCenterActivity_ViewBinding(final SettingCenterActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each lookup that also needs a click listener.
    View view;
    // findRequiredView throws instead of returning null when the id is not under source, so a
    // missing row stops binding at this point.
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPw' and method 'modifyPw'");
    // castView checks that the found view is a MainFunctionItemView before assigning it to the
    // activity field.
    target.rlModifyPw = Utils.castView(view, R.id.rl_modify_password, "field 'rlModifyPw'", MainFunctionItemView.class);
    modifyPasswordView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick, and the
    // checkLightClick condition adds the activity's own delay check on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        // The array length must equal the number of conditions assigned below. This listener has
        // exactly one.
        Condition[] conditions = new Condition[1];
        // Defers the real handler call so the session can decide whether it runs. The name string
        // identifies the handler to the session.
        MethodExecutor executor = new MethodExecutor("modifyPw") {
          @Override
          protected Object execute() {
            // castParam converts the clicked view to the handler's RelativeLayout parameter. If
            // the view is not a RelativeLayout it throws, with a message naming doClick and
            // modifyPw.
            target.modifyPw(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "modifyPw", 0, RelativeLayout.class));
            // The handler returns void, so the executor always yields null.
            return null;
          }
        };
        // The session is built before its conditions because each condition's closure captures the
        // session. The array goes into the constructor empty and is filled in the next step,
        // always before session.proceed(true) runs.
        final ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        // The condition has no logic of its own and returns whatever target.checkClickDelay
        // reports for this session, so the activity decides whether a click came too soon.
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkClickDelay(session);
          }
        };
        // onPreClick runs on every click that gets past the debouncer. onPostClick runs only when
        // session.proceed(true) returns true.
        target.onPreClick(session);
        // The handler only runs through this call, inside the session, never directly from
        // doClick.
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // Same session pattern as the row above, applied to the cache-cleaning row with the cleanCache
    // handler.
    view = Utils.findRequiredView(source, R.id.rl_cleancache, "field 'rlCleanCache' and method 'cleanCache'");
    target.rlCleanCache = Utils.castView(view, R.id.rl_cleancache, "field 'rlCleanCache'", MainFunctionItemView.class);
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("cleanCache") {
          @Override
          protected Object execute() {
            target.cleanCache(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "cleanCache", 0, RelativeLayout.class));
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
    // Field and handler names are kept exactly as the activity declares them, since the binding
    // writes those fields by name.
    view = Utils.findRequiredView(source, R.id.rl_aboutus, "field 'rlAbountUs' and method 'aboutUs'");
    target.rlAbountUs = Utils.castView(view, R.id.rl_aboutus, "field 'rlAbountUs'", MainFunctionItemView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("aboutUs") {
          @Override
          protected Object execute() {
            target.aboutUs(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "aboutUs", 0, RelativeLayout.class));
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
    // The rl_article view is stored in rlTerms and its clicks go to rules. The id and the member
    // names differ, so search by id when tracing this row.
    view = Utils.findRequiredView(source, R.id.rl_article, "field 'rlTerms' and method 'rules'");
    target.rlTerms = Utils.castView(view, R.id.rl_article, "field 'rlTerms'", MainFunctionItemView.class);
    articleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("rules") {
          @Override
          protected Object execute() {
            target.rules(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "rules", 0, RelativeLayout.class));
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
    // Binds the account-cancellation row. Its click runs cancelAccount under the single delay
    // condition, like the other rows.
    view = Utils.findRequiredView(source, R.id.rl_cancel_account, "field 'rlCancelAccount' and method 'cancelAccount'");
    target.rlCancelAccount = Utils.castView(view, R.id.rl_cancel_account, "field 'rlCancelAccount'", MainFunctionItemView.class);
    cancelAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("cancelAccount") {
          @Override
          protected Object execute() {
            target.cancelAccount(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "cancelAccount", 0, RelativeLayout.class));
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
    // Binds the about-app row to rlAbountApp, with clicks going to abountApp.
    view = Utils.findRequiredView(source, R.id.rl_aboutapp, "field 'rlAbountApp' and method 'abountApp'");
    target.rlAbountApp = Utils.castView(view, R.id.rl_aboutapp, "field 'rlAbountApp'", MainFunctionItemView.class);
    aboutAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("abountApp") {
          @Override
          protected Object execute() {
            target.abountApp(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "abountApp", 0, RelativeLayout.class));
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
    // Binds the phone-change row. Its listener is the only one in this binding with more than one
    // condition.
    view = Utils.findRequiredView(source, R.id.rl_chang_phone, "field 'rl_chang_phone' and method 'changePhone'");
    target.rl_chang_phone = Utils.castView(view, R.id.rl_chang_phone, "field 'rl_chang_phone'", MainFunctionItemView.class);
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        // Sized for two conditions. Both slots are assigned below before proceed(true) is called.
        Condition[] conditions = new Condition[2];
        MethodExecutor executor = new MethodExecutor("changePhone") {
          @Override
          protected Object execute() {
            target.changePhone(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "changePhone", 0, RelativeLayout.class));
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
        // Second condition: asks target.checkNetworkAvailable about this session. It sits after
        // checkLightClick in the array, so it comes second in the session's condition list.
        conditions[1] = new Condition("checkNetwork") {
          @Override
          protected boolean check() {
            return target.checkNetworkAvailable(session);
          }
        };
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // Binds the video output mode row. Its handler takes no parameters, so p0 is never cast or
    // captured, and it is not declared final.
    view = Utils.findRequiredView(source, R.id.mfv_setting_center_video_output_mode, "field 'mfvVideoOutputMode' and method 'performViudeoOutptMode'");
    target.mfvVideoOutputMode = Utils.castView(view, R.id.mfv_setting_center_video_output_mode, "field 'mfvVideoOutputMode'", MainFunctionItemView.class);
    videoOutputModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("performViudeoOutptMode") {
          @Override
          protected Object execute() {
            // No castParam step, because performViudeoOutptMode receives no view.
            target.performViudeoOutptMode();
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
    // Binds the debug row, whose clicks go to debug with the clicked view cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_debug, "field 'rlDebug' and method 'debug'");
    target.rlDebug = Utils.castView(view, R.id.rl_debug, "field 'rlDebug'", MainFunctionItemView.class);
    debugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("debug") {
          @Override
          protected Object execute() {
            target.debug(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "debug", 0, RelativeLayout.class));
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
    // btnLogout is only looked up and typed as TextView. No listener is attached here, so there is
    // no binding field for it and nothing to detach in unbind.
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", TextView.class);
    // The login button is cast to AppThemeButton rather than MainFunctionItemView. Like the video
    // output row, its handler takes no arguments.
    view = Utils.findRequiredView(source, R.id.btn_setting_login, "field 'btnLogIn' and method 'doBtnLoginInClick'");
    target.btnLogIn = Utils.castView(view, R.id.btn_setting_login, "field 'btnLogIn'", AppThemeButton.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("doBtnLoginInClick") {
          @Override
          protected Object execute() {
            target.doBtnLoginInClick();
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
    // The personalized-service row and its switch are bound as plain fields, with no listeners
    // from this binding.
    target.rlPersonalizedService = Utils.findRequiredViewAsType(source, R.id.rl_personalized_service, "field 'rlPersonalizedService'", RelativeLayout.class);
    target.cbPersonalizedService = Utils.findRequiredViewAsType(source, R.id.cb_personalized_service, "field 'cbPersonalizedService'", SwitchButton.class);
    // Binds only a click handler for rl_policy. No activity field receives the view, so the lookup
    // message names just the method.
    view = Utils.findRequiredView(source, R.id.rl_policy, "method 'aboutPolicy'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("aboutPolicy") {
          @Override
          protected Object execute() {
            target.aboutPolicy(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "aboutPolicy", 0, RelativeLayout.class));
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

  @Override
  @CallSuper
  public void unbind() {
    SettingCenterActivity target = this.target;
    // A second call finds target already null and throws, so unbind must be called exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the activity fields are nulled, so the binding counts as released
    // even though the rest of this method still runs.
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity no longer holds views that
    // are about to be discarded.
    target.rlModifyPw = null;
    target.rlCleanCache = null;
    target.rlAbountUs = null;
    target.rlTerms = null;
    target.rlCancelAccount = null;
    target.rlAbountApp = null;
    target.rl_chang_phone = null;
    target.mfvVideoOutputMode = null;
    target.rlDebug = null;
    target.btnLogout = null;
    target.btnLogIn = null;
    target.rlPersonalizedService = null;
    target.cbPersonalizedService = null;

    // Each listener's anonymous classes capture target. Removing the listener stops the view from
    // keeping the activity reachable, and nulling the field drops the binding's own reference to
    // the view.
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    articleView.setOnClickListener(null);
    articleView = null;
    cancelAccountView.setOnClickListener(null);
    cancelAccountView = null;
    aboutAppView.setOnClickListener(null);
    aboutAppView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    videoOutputModeView.setOnClickListener(null);
    videoOutputModeView = null;
    debugView.setOnClickListener(null);
    debugView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    // The policy view is handled last and the same way, even though the activity never had a field
    // for it.
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
