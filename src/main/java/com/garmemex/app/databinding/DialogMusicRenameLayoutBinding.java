/*
 * Binds the dialog_music_rename_layout layout: a LinearLayout root with the edit field edtName and
 * the text views tvCancel, tv_music_Lib and tvSure. inflate creates the views, and bind resolves
 * all four children by ID, in that order, before constructing the holder. The first one not found
 * stops the process with a NullPointerException carrying its resource name.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class DialogMusicRenameLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMusicLib;

  @NonNull
  public final TextView tvSure;

  private DialogMusicRenameLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edtName, @NonNull TextView tvCancel, @NonNull TextView tvMusicLib,
      @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.edtName = edtName;
    this.tvCancel = tvCancel;
    this.tvMusicLib = tvMusicLib;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMusicRenameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicRenameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind
    // expects; the manual addView below handles attaching.
    View root = inflater.inflate(R.layout.dialog_music_rename_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicRenameLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edtName;
      // EditText is the declared type, so the view with ID edtName must be an EditText or a
      // subclass, otherwise the assignment throws ClassCastException.
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The layout must keep this ID spelled tv_music_Lib, or this lookup fails and bind throws;
      // the field exposing it is tvMusicLib.
      id = R.id.tv_music_Lib;
      TextView tvMusicLib = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicLib == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogMusicRenameLayoutBinding((LinearLayout) rootView, edtName, tvCancel,
          tvMusicLib, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
