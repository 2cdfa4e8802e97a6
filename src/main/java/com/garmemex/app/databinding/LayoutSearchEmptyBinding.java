/*
 * Wraps the empty-search layout, exposing its image view and its root RelativeLayout under two
 * names. inflate builds the tree and passes it to bind, which throws with the missing id if
 * iv_emotion is absent.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class LayoutSearchEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEmotion;

  @NonNull
  public final RelativeLayout rlSearchEmpty;

  private LayoutSearchEmptyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEmotion,
      @NonNull RelativeLayout rlSearchEmpty) {
    this.rootView = rootView;
    this.ivEmotion = ivEmotion;
    this.rlSearchEmpty = rlSearchEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and its layout attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchEmptyBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.iv_emotion;
      ImageView ivEmotion = ViewBindings.findChildViewById(rootView, id);
      if (ivEmotion == null) {
        break missingId;
      }

      // rlSearchEmpty and rootView refer to the same object. The cast requires the inflated root
      // to be a RelativeLayout.
      RelativeLayout rlSearchEmpty = (RelativeLayout) rootView;

      return new LayoutSearchEmptyBinding((RelativeLayout) rootView, ivEmotion, rlSearchEmpty);
    }
    // Reached only when iv_emotion is missing. That is the single lookup here, so the message
    // always names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
