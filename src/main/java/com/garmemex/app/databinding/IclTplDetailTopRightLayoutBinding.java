/*
 * Binds the views of the icl_tpl_detail_top_right_layout resource: a LinearLayout root with two
 * LinearLayout children whose ids are tv_tpl_detail_right_share and tv_tpl_detail_right_store.
 * Both inflate overloads build the view tree, add it to the parent only when asked, and hand the
 * root to bind. bind looks up each child and builds an immutable holder of final references, so
 * callers read the fields instead of searching the tree themselves.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class IclTplDetailTopRightLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout iclTplDetailTopRightContainer;

  @NonNull
  public final LinearLayout tvTplDetailRightShare;

  @NonNull
  public final LinearLayout tvTplDetailRightStore;

  /**
   * Private, so every instance comes from bind with all three views already resolved and non-null.
   */
  private IclTplDetailTopRightLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout iclTplDetailTopRightContainer,
      @NonNull LinearLayout tvTplDetailRightShare, @NonNull LinearLayout tvTplDetailRightStore) {
    this.rootView = rootView;
    this.iclTplDetailTopRightContainer = iclTplDetailTopRightContainer;
    this.tvTplDetailRightShare = tvTplDetailRightShare;
    this.tvTplDetailRightStore = tvTplDetailRightStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IclTplDetailTopRightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IclTplDetailTopRightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still gives the root layout params from that
    // parent, while attachToParent alone decides whether the view is added to it.
    View root = inflater.inflate(R.layout.icl_tpl_detail_top_right_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IclTplDetailTopRightLayoutBinding bind(@NonNull View rootView) {

    // The root is also exposed as iclTplDetailTopRightContainer, so this field and getRoot return
    // the same object. The cast runs before any lookup, so a root of another type fails with
    // ClassCastException before any id is checked.
    LinearLayout iclTplDetailTopRightContainer = (LinearLayout) rootView;

    int id;
    // id always holds the id being searched. When a lookup returns null and the code breaks out of
    // the block, the message below names the first missing view. For example, if the share child
    // exists but the store child does not, the error names tv_tpl_detail_right_store.
    missingId: {
      id = R.id.tv_tpl_detail_right_share;
      LinearLayout tvTplDetailRightShare = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailRightShare == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_right_store;
      LinearLayout tvTplDetailRightStore = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailRightStore == null) {
        break missingId;
      }

      return new IclTplDetailTopRightLayoutBinding((LinearLayout) rootView,
          iclTplDetailTopRightContainer, tvTplDetailRightShare, tvTplDetailRightStore);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
