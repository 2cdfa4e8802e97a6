/*
 * Binds the item_list_main_tpl_album layout: a LinearLayout root with an AlbumRecyclerView and two
 * TextViews, tvClass and tvMore. inflate creates the tree, optionally attaches it to a parent, and
 * passes it to bind. bind resolves the three children in order and either returns the holder or
 * throws an NPE naming the first missing id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.module.navigation.widget.AlbumRecyclerView;

public final class ItemListMainTplAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlbumRecyclerView recyclerView;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvMore;

  /**
   * Private, so every instance comes from bind with all three children resolved and non-null.
   */
  private ItemListMainTplAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull AlbumRecyclerView recyclerView, @NonNull TextView tvClass,
      @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvClass = tvClass;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until it is
   * added somewhere.
   */
  @NonNull
  public static ItemListMainTplAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListMainTplAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so attachToParent alone controls whether
    // parent receives it.
    View root = inflater.inflate(R.layout.item_list_main_tpl_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListMainTplAlbumBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // Lookups run recyclerView, then tvClass, then tvMore. If tvClass and tvMore are both
      // absent, the block exits at tvClass and only that id is reported.
      id = R.id.recyclerView;
      AlbumRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvClass;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all three lookups, so a root of another type fails with
      // ClassCastException rather than the missing-id error.
      return new ItemListMainTplAlbumBinding((LinearLayout) rootView, recyclerView, tvClass, tvMore);
    }
    // id holds the id of the failed lookup, which getResourceName expands into the full name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
