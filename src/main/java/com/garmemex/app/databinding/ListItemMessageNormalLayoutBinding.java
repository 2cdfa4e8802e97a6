/*
 * Binds a message list item rooted in a LinearLayout that holds three ImageViews, an inner
 * LinearLayout and four TextViews. Either inflate overload builds the tree and passes it to bind,
 * which resolves all eight children by id in a fixed order and hands them, with the root, to the
 * private constructor. The resulting binding holds only non-null references; a missing child
 * aborts binding with a NullPointerException that names it.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ListItemMessageNormalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivReddot;

  @NonNull
  public final LinearLayout llContext;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrderno;

  @NonNull
  public final TextView tvTime;

  /**
   * The constructor is private, so instances come only from bind and every field has already
   * passed the null checks there.
   */
  private ListItemMessageNormalLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull ImageView ivIcon, @NonNull ImageView ivReddot,
      @NonNull LinearLayout llContext, @NonNull TextView tvContent, @NonNull TextView tvName,
      @NonNull TextView tvOrderno, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.ivReddot = ivReddot;
    this.llContext = llContext;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvOrderno = tvOrderno;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMessageNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessageNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params during inflation; attaching happens
    // separately, so bind receives the item root. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_message_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessageNormalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run one after another, and each failure records its id and exits the
    // block. For example, if only tv_orderno is missing, the first six lookups succeed, id becomes
    // tv_orderno, and tv_time is never looked up.
    missingId: {
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.iv_arrow);
      if (ivArrow == null) {
        id = R.id.iv_arrow;
        break missingId;
      }
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      ImageView ivReddot = ViewBindings.findChildViewById(rootView, R.id.iv_reddot);
      if (ivReddot == null) {
        id = R.id.iv_reddot;
        break missingId;
      }
      LinearLayout llContext = ViewBindings.findChildViewById(rootView, R.id.ll_context);
      if (llContext == null) {
        id = R.id.ll_context;
        break missingId;
      }
      TextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (tvContent == null) {
        id = R.id.tv_content;
        break missingId;
      }
      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      TextView tvOrderno = ViewBindings.findChildViewById(rootView, R.id.tv_orderno);
      if (tvOrderno == null) {
        id = R.id.tv_orderno;
        break missingId;
      }
      TextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tv_time);
      if (tvTime == null) {
        id = R.id.tv_time;
        break missingId;
      }
      return new ListItemMessageNormalLayoutBinding((LinearLayout) rootView, ivArrow, ivIcon,
          ivReddot, llContext, tvContent, tvName, tvOrderno, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the package-qualified name to the fixed prefix, so the message reads Missing
    // required view with ID: followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
