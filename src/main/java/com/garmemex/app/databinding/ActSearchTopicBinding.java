/*
 * Binds the act_search_topic layout to typed fields: the same eight child views, types and lookup
 * order as the music search screen, but read from a different layout resource. Both inflate
 * overloads end in bind, and bind can also wrap a root that other code inflated. A root lacking
 * any of the eight ids makes bind throw, so an instance always holds all eight views.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public final class ActSearchTopicBinding implements ViewBinding {
  /**
   * getRoot hands this back typed as LinearLayout, which bind guarantees by casting the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flContentHot;

  @NonNull
  public final FrameLayout flHistory;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final LinearLayout llSearchContent;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final ActionTitleBar title;

  @NonNull
  public final TextView tvSearchContent;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private ActSearchTopicBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flContentHot, @NonNull FrameLayout flHistory,
      @NonNull FrameLayout flTitle, @NonNull LinearLayout llSearchContent,
      @NonNull ScrollView svContent, @NonNull ActionTitleBar title,
      @NonNull TextView tvSearchContent) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flContentHot = flContentHot;
    this.flHistory = flHistory;
    this.flTitle = flTitle;
    this.llSearchContent = llSearchContent;
    this.svContent = svContent;
    this.title = title;
    this.tvSearchContent = tvSearchContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSearchTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container turns the root's own layout attributes into layout parameters,
    // and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSearchTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred here, because inflating with a parent and true would return the
    // parent rather than the layout root, and the parent is not what bind expects.
    View root = inflater.inflate(R.layout.act_search_topic, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSearchTopicBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break leaves it naming the view that was missing.
    int id;
    missingId: {
      id = R.id.fl_content;
      // findChildViewById searches the views under rootView; a null result for any id ends the
      // block.
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_content_hot;
      FrameLayout flContentHot = ViewBindings.findChildViewById(rootView, id);
      if (flContentHot == null) {
        break missingId;
      }

      id = R.id.fl_history;
      FrameLayout flHistory = ViewBindings.findChildViewById(rootView, id);
      if (flHistory == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ll_search_content;
      LinearLayout llSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (llSearchContent == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.title;
      ActionTitleBar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_search_content;
      TextView tvSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchContent == null) {
        break missingId;
      }

      return new ActSearchTopicBinding((LinearLayout) rootView, flContent, flContentHot,
          flHistory, flTitle, llSearchContent, svContent, title, tvSearchContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the package, type and entry, so when the last lookup fails the
    // message ends in :id/tv_search_content.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
