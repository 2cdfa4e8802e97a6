/*
 * Holds typed references to the views of the act_search_music layout. A caller either inflates the
 * layout through an inflate overload, which passes the new root on to bind, or gives bind a root
 * that is already inflated. bind looks up eight required views in a fixed order and stops at the
 * first one it cannot find, throwing with that id's name. Otherwise it builds an instance whose
 * fields never change.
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

public final class ActSearchMusicBinding implements ViewBinding {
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

  private ActSearchMusicBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContent,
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
  public static ActSearchMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSearchMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the call returns the layout root and not the
    // parent. The parent is still passed so that its layout parameters apply to the root.
    View root = inflater.inflate(R.layout.act_search_music, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the root as the value handed to bind; a true flag with a null
      // parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSearchMusicBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.fl_content;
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

      // The cast throws ClassCastException when bind is given a root that is not a LinearLayout,
      // even if all eight children were found.
      return new ActSearchMusicBinding((LinearLayout) rootView, flContent, flContentHot, flHistory,
          flTitle, llSearchContent, svContent, title, tvSearchContent);
    }
    // For example, if fl_content is found but fl_content_hot is not, the break leaves id at
    // R.id.fl_content_hot and the six later lookups never run. The message then carries that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
