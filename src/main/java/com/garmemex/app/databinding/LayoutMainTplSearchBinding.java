/*
 * Binds the views of layout_main_tpl_search to typed fields, with a RelativeLayout root. The
 * inflate methods build the layout and pass its root to bind, and bind can also wrap an existing
 * view. bind looks up eight descendants by id in a fixed order, stops at the first absent one and
 * throws a NullPointerException naming its resource. When all eight are found, it casts the root
 * and builds the binding.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class LayoutMainTplSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMainTplShopHistroy;

  @NonNull
  public final ImageView ivMainTplShopHistroyUnread;

  @NonNull
  public final LinearLayout lineMainTplShopMakeEnter;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final ImageView qutuiIvSearch;

  @NonNull
  public final RelativeLayout rlMainTplShopLeftLayout;

  /**
   * Looked up by the id tvDebugInfo, written in camel case unlike the other ids, so the layout
   * must use exactly that spelling.
   */
  @NonNull
  public final TextView tvDebugInfo;

  @NonNull
  public final TextView tvSearch;

  private LayoutMainTplSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMainTplShopHistroy, @NonNull ImageView ivMainTplShopHistroyUnread,
      @NonNull LinearLayout lineMainTplShopMakeEnter, @NonNull LinearLayout llSearch,
      @NonNull ImageView qutuiIvSearch, @NonNull RelativeLayout rlMainTplShopLeftLayout,
      @NonNull TextView tvDebugInfo, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.ivMainTplShopHistroy = ivMainTplShopHistroy;
    this.ivMainTplShopHistroyUnread = ivMainTplShopHistroyUnread;
    this.lineMainTplShopMakeEnter = lineMainTplShopMakeEnter;
    this.llSearch = llSearch;
    this.qutuiIvSearch = qutuiIvSearch;
    this.rlMainTplShopLeftLayout = rlMainTplShopLeftLayout;
    this.tvDebugInfo = tvDebugInfo;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainTplSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainTplSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so bind gets the layout's own root; parent, if non-null, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_main_tpl_search, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since parent is used without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainTplSearchBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is updated before every lookup, so a break leaves it on the missing view.
    missingId: {
      id = R.id.iv_main_tpl_shop_histroy;
      // findChildViewById searches rootView's descendants and returns null when none has the id.
      // Its generic result is cast to ImageView, so a view of another class under this id throws
      // ClassCastException.
      ImageView ivMainTplShopHistroy = ViewBindings.findChildViewById(rootView, id);
      if (ivMainTplShopHistroy == null) {
        break missingId;
      }

      id = R.id.iv_main_tpl_shop_histroy_unread;
      // Checked as a separate required view; a layout that leaves it out fails bind even if
      // iv_main_tpl_shop_histroy is present.
      ImageView ivMainTplShopHistroyUnread = ViewBindings.findChildViewById(rootView, id);
      if (ivMainTplShopHistroyUnread == null) {
        break missingId;
      }

      id = R.id.line_main_tpl_shop_make_enter;
      LinearLayout lineMainTplShopMakeEnter = ViewBindings.findChildViewById(rootView, id);
      if (lineMainTplShopMakeEnter == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.qutui_iv_search;
      ImageView qutuiIvSearch = ViewBindings.findChildViewById(rootView, id);
      if (qutuiIvSearch == null) {
        break missingId;
      }

      id = R.id.rl_main_tpl_shop_left_layout;
      RelativeLayout rlMainTplShopLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMainTplShopLeftLayout == null) {
        break missingId;
      }

      id = R.id.tvDebugInfo;
      TextView tvDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugInfo == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing id is reported before a
      // wrong root type, which throws ClassCastException here.
      return new LayoutMainTplSearchBinding((RelativeLayout) rootView, ivMainTplShopHistroy,
          ivMainTplShopHistroyUnread, lineMainTplShopMakeEnter, llSearch, qutuiIvSearch,
          rlMainTplShopLeftLayout, tvDebugInfo, tvSearch);
    }
    // id still holds the id of the failed lookup; getResourceName turns it into a name such as
    // package:id/tv_search for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
