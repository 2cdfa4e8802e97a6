/*
 * Binds the four views that PushSettingActivity uses and later releases them. The one-argument
 * constructor searches the activity's window decor view. The two-argument constructor looks up
 * each id in the given root and casts it to the field's type; the description string names the
 * field if a required view is missing. unbind clears the target first and then nulls each field,
 * so a second call throws IllegalStateException.
 */
package com.garmemex.app.module.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.module.userinfo.widget.SwitchButton;

public class PushSettingActivity_ViewBinding implements Unbinder {
  private PushSettingActivity target;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.ivInvite = Utils.findRequiredViewAsType(source, R.id.cb_invite, "field 'ivInvite'", SwitchButton.class);
    target.ivCommission = Utils.findRequiredViewAsType(source, R.id.cb_commission, "field 'ivCommission'", SwitchButton.class);
    target.ivBonus = Utils.findRequiredViewAsType(source, R.id.cb_bonus, "field 'ivBonus'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitleBar = null;
    target.ivInvite = null;
    target.ivCommission = null;
    target.ivBonus = null;
  }
}
