/*
 * Wires the resend label of the code-login fragment on top of the base login bindings; unbind
 * clears this layer's reference and listener before the base class's.
 */
package com.garmemex.app.module.loginregist.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class VerCodeLoginFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  private VerCodeLoginFragment target3;

  private View viewResend;

  @UiThread
  public VerCodeLoginFragment_ViewBinding(final VerCodeLoginFragment target, View source) {
    super(target, source);

    this.target3 = target;

    View view = Utils.findRequiredView(source, R.id.tv_resend, "method 'getCode'");
    this.viewResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // isReady and then checkInput must both return true before getCode runs with the clicked
        // view cast to TextView.
        if(!target.isReady()){
          return;
        }
        if(!target.checkInput()){
          return;
        }
        target.getCode(Utils.castParam(v,"doClick",0,"getCode",0,TextView.class));
      }

    });
  }

  @Override
  public void unbind() {
    VerCodeLoginFragment target = this.target3;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    this.viewResend.setOnClickListener(null);
    this.viewResend = null;
    super.unbind();
  }
}
