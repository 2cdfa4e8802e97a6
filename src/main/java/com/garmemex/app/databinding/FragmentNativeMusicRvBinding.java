/*
 * Binds the views of the fragment_native_music_rv layout, a search row above a list, to typed
 * final fields. inflate creates the tree and hands its root to bind, which finds each required
 * child in order. bind throws a NullPointerException naming the first id it cannot find, and
 * builds the binding only when all are present.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragmentNativeMusicRvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * Filled from the root itself rather than by id lookup, so it is identical to rootView.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RecyclerView rvNativemusic;

  private FragmentNativeMusicRvBinding(@NonNull RelativeLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView, @NonNull EditText etSearch,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llSearch, @NonNull RelativeLayout rlRoot,
      @NonNull RecyclerView rvNativemusic) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.llSearch = llSearch;
    this.rlRoot = rlRoot;
    this.rvNativemusic = rvNativemusic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeMusicRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeMusicRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned because attachToRoot is false; parent, if given, only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_native_music_rv, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeMusicRvBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // On a failed check, the break carries id out of the block to the error path below.
    missingId: {
      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      // The cast comes after the four lookups above, so those missing views are reported before a
      // wrong root type is.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rv_nativemusic;
      // rv_nativemusic is the last required view; if it alone is absent, the error names it.
      RecyclerView rvNativemusic = ViewBindings.findChildViewById(rootView, id);
      if (rvNativemusic == null) {
        break missingId;
      }

      return new FragmentNativeMusicRvBinding((RelativeLayout) rootView, commonRefreshStateView,
          etSearch, ivSearch, llSearch, rlRoot, rvNativemusic);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
