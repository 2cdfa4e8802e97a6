/*
 * Binds the common_dialog_login_title_layout layout, whose views are placed straight into a
 * caller-supplied parent, to its ActionTitleBar. The parent becomes the binding's root, so getRoot
 * returns that parent rather than a view created from the layout.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public final class CommonDialogLoginTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionTitleBar titleBar;

  private CommonDialogLoginTitleLayoutBinding(@NonNull View rootView,
      @NonNull ActionTitleBar titleBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogLoginTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent is rejected explicitly
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this call attaches the inflated content to it, so bind then searches
    // the parent for title_bar.
    inflater.inflate(R.layout.common_dialog_login_title_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonDialogLoginTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new CommonDialogLoginTitleLayoutBinding(rootView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
