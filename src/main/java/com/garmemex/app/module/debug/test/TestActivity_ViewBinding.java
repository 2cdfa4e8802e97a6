/*
 * Connects a TestActivity to its six buttons. The constructor looks up btn1 to btn6 under a root
 * view, keeps each view in a field and sets on it the listener class with the matching number.
 * unbind() takes those listeners off again. The binding holds the activity and the six views
 * between these two calls, so unbind is meant to run once, after construction has finished.
 */
package com.garmemex.app.module.debug.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View button1;

  private View button2;

  private View button3;

  private View button4;

  private View button5;

  private View button6;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under the root, and the given text names the
    // method that needed the view, for the error message.
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick1'");
    // Each view is kept in a field so that unbind can remove its listener later.
    button1 = view;
    view.setOnClickListener(new TestActivity_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick2'");
    button2 = view;
    view.setOnClickListener(new TestActivity_ViewBinding$2(this, target));
    view = Utils.findRequiredView(source, R.id.btn3, "method 'onClick3'");
    button3 = view;
    view.setOnClickListener(new TestActivity_ViewBinding$3(this, target));
    view = Utils.findRequiredView(source, R.id.btn4, "method 'onClick4'");
    button4 = view;
    view.setOnClickListener(new TestActivity_ViewBinding$4(this, target));
    view = Utils.findRequiredView(source, R.id.btn5, "method 'onClick5'");
    button5 = view;
    view.setOnClickListener(new TestActivity_ViewBinding$5(this, target));
    view = Utils.findRequiredView(source, R.id.btn6, "method 'onClick6'");
    button6 = view;
    view.setOnClickListener(new TestActivity_ViewBinding$6(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second call throws here instead of running again, since the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the reference to the activity that the listener keeps in its
    // field.
    button1.setOnClickListener(null);
    button1 = null;
    button2.setOnClickListener(null);
    button2 = null;
    button3.setOnClickListener(null);
    button3 = null;
    button4.setOnClickListener(null);
    button4 = null;
    button5.setOnClickListener(null);
    button5 = null;
    button6.setOnClickListener(null);
    button6 = null;
  }
}
