/*
 * Binds PreImageFragment's four views from the inflated source view and wires three of them to tap
 * listeners that end in onClick. ivBigImg, llRoot and imageView are stored both in the fragment
 * and in private fields here, so unbind can later detach their listeners. The loading spinner is
 * only assigned. unbind nulls target first, so a repeated call throws IllegalStateException.
 */
package com.garmemex.app.module.discover.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.RotateImageView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garmemex.app.R;

public class PreImageFragment_ViewBinding implements Unbinder {
  private PreImageFragment target;

  private View viewBigImg;

  private View viewRoot;

  private View viewHugeImg;

  @UiThread
  public PreImageFragment_ViewBinding(PreImageFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener: the view is found once, then cast for
    // ivCommon. The description names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.ivBigImg, "field 'ivCommon' and method 'onClick'");
    target.ivCommon = Utils.castView(view, R.id.ivBigImg, "field 'ivCommon'", ImageView.class);
    viewBigImg = view;
    view.setOnClickListener(new PreImageFragment_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.llRoot, "field 'llRoot' and method 'onClick'");
    // llRoot is typed as a plain View, so it is assigned without a cast.
    target.llRoot = view;
    viewRoot = view;
    view.setOnClickListener(new PreImageFragment_ViewBinding$2(this, target));
    view = Utils.findRequiredView(source, R.id.imageView, "field 'ivHugeImg' and method 'onClick'");
    target.ivHugeImg = Utils.castView(view, R.id.imageView, "field 'ivHugeImg'", SubsamplingScaleImageView.class);
    viewHugeImg = view;
    view.setOnClickListener(new PreImageFragment_ViewBinding$3(this, target));
    target.loadView = Utils.findRequiredViewAsType(source, R.id.ui_loading_view, "field 'loadView'", RotateImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared before the listeners are detached, and the views are
    // released after that.
    target.ivCommon = null;
    target.llRoot = null;
    target.ivHugeImg = null;
    target.loadView = null;

    viewBigImg.setOnClickListener(null);
    viewBigImg = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewHugeImg.setOnClickListener(null);
    viewHugeImg = null;
  }
}
