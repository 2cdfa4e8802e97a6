/*
 * Wraps the frag_main_emoji tree, a RelativeLayout root holding a PagerSlidingTabStrip and a
 * ViewPager, so callers reach both through fields. The inflate overloads build the tree and pass
 * it to bind. bind resolves bottom_bar and then fl_content, and throws with the resource name of
 * the first one that is absent.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;

/**
 * View binding for the R.layout.frag_main_emoji layout file.
 */
public final class FragMainEmojiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PagerSlidingTabStrip bottomBar;

  @NonNull
  public final ViewPager flContent;

  private FragMainEmojiBinding(@NonNull RelativeLayout rootView,
      @NonNull PagerSlidingTabStrip bottomBar, @NonNull ViewPager flContent) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMainEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to set the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMainEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is left to the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_main_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMainEmojiBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that could not be found.
    int id;
    missingId: {
      // bottom_bar is checked first, so if both views are missing the exception names bottom_bar.
      id = R.id.bottom_bar;
      PagerSlidingTabStrip bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.fl_content;
      ViewPager flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      return new FragMainEmojiBinding((RelativeLayout) rootView, bottomBar, flContent);
    }
    // getResourceName turns the int id back into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
