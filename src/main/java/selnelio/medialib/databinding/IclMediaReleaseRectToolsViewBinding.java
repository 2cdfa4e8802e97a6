/*
 * Binds the icl_media_release_rect_tools_view layout, whose LinearLayout root holds a
 * RelativeLayout, three LinearLayouts and one TextView. The inflate overloads and bind form one
 * path: inflating always delegates to bind, and bind constructs the binding only when every child
 * id resolves. The five child fields are public and final, and the root is reachable through
 * getRoot. Each instance therefore holds a fixed, complete set of references for the views under
 * one inflated root.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class IclMediaReleaseRectToolsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout mediaBtnTplRectReleaseShareTiktok;

  @NonNull
  public final LinearLayout mediaFlTplRectReleaseCompress;

  @NonNull
  public final LinearLayout mediaLlRectToolsItemContainer;

  @NonNull
  public final TextView mediaTvTplRectReleaseCompressVideo;

  /**
   * Declared as LinearLayout, so the view carrying this id in the layout must be a LinearLayout or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout mediaTvTplRectReleaseHintGif;

  private IclMediaReleaseRectToolsViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout mediaBtnTplRectReleaseShareTiktok,
      @NonNull LinearLayout mediaFlTplRectReleaseCompress,
      @NonNull LinearLayout mediaLlRectToolsItemContainer,
      @NonNull TextView mediaTvTplRectReleaseCompressVideo,
      @NonNull LinearLayout mediaTvTplRectReleaseHintGif) {
    this.rootView = rootView;
    this.mediaBtnTplRectReleaseShareTiktok = mediaBtnTplRectReleaseShareTiktok;
    this.mediaFlTplRectReleaseCompress = mediaFlTplRectReleaseCompress;
    this.mediaLlRectToolsItemContainer = mediaLlRectToolsItemContainer;
    this.mediaTvTplRectReleaseCompressVideo = mediaTvTplRectReleaseCompressVideo;
    this.mediaTvTplRectReleaseHintGif = mediaTvTplRectReleaseHintGif;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IclMediaReleaseRectToolsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IclMediaReleaseRectToolsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields layout params for parent without returning parent, so bind
    // below receives this layout's root.
    View root = inflater.inflate(R.layout.icl_media_release_rect_tools_view, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; a null parent and true flag throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IclMediaReleaseRectToolsViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A missing child triggers break, which leaves id on that child's resource id and skips the
    // return. If the first lookup succeeds but media_fl_tpl_rect_release_compress is absent, for
    // example, the error names that id and no later lookups run.
    missingId: {
      id = R.id.media_btn_tpl_rect_release_share_tiktok;
      // findChildViewById returns an unchecked generic result, so a view of the wrong class with
      // this id surfaces as ClassCastException on assignment rather than as the missing-view
      // error.
      RelativeLayout mediaBtnTplRectReleaseShareTiktok = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnTplRectReleaseShareTiktok == null) {
        break missingId;
      }

      id = R.id.media_fl_tpl_rect_release_compress;
      LinearLayout mediaFlTplRectReleaseCompress = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlTplRectReleaseCompress == null) {
        break missingId;
      }

      id = R.id.media_ll_rect_tools_item_container;
      LinearLayout mediaLlRectToolsItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlRectToolsItemContainer == null) {
        break missingId;
      }

      id = R.id.media_tv_tpl_rect_release_compress_video;
      TextView mediaTvTplRectReleaseCompressVideo = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvTplRectReleaseCompressVideo == null) {
        break missingId;
      }

      id = R.id.media_tv_tpl_rect_release_hint_gif;
      LinearLayout mediaTvTplRectReleaseHintGif = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvTplRectReleaseHintGif == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout; any other root class makes this cast throw.
      return new IclMediaReleaseRectToolsViewBinding((LinearLayout) rootView,
          mediaBtnTplRectReleaseShareTiktok, mediaFlTplRectReleaseCompress,
          mediaLlRectToolsItemContainer, mediaTvTplRectReleaseCompressVideo,
          mediaTvTplRectReleaseHintGif);
    }
    // Resolves the failing id to its package:type/entry name so the exception identifies which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
