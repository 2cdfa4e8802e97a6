/*
 * Wraps the media selector screen's inflated layout. It finds sixteen child views by id, holds
 * each in a public final field, and returns the ConstraintLayout root from getRoot. Callers either
 * pass an already inflated view to bind or call an inflate overload. The inflate overloads inflate
 * the layout resource and then go through bind, so both paths share the same lookups and the same
 * failure. The constructor is private, so only bind builds an instance. The result is either
 * complete, with no null field, or bind throws.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.modul.album.widget.MaxHeightRecyclerView;
import com.prilanor.android.module.common.widget.AppThemeButton;

import selnelio.medialib.R;

public final class MediaFragmentMediaSelectorBinding implements ViewBinding {
  /**
   * Private, so it is reached only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline positions its constrained siblings and is not drawn, so this field is for reading
   * or moving that line, for example with setGuidelineBegin.
   */
  @NonNull
  public final Guideline guidelineMediaAlbumPreviewTop;

  @NonNull
  public final AppCompatImageView ivMediaSelectorTitleArrow;

  @NonNull
  public final AppCompatImageView ivMediaSelectorTitleBack;

  /**
   * Layer is a ConstraintLayout helper over the views it references, so a translation, rotation or
   * scale set on it applies to that whole group rather than to one view.
   */
  @NonNull
  public final Layer layerMediaAlbumPreviewGroup;

  @NonNull
  public final Layer layerMediaSelectorTitle;

  @NonNull
  public final Layer layerMediaSelectorTitleBack;

  @NonNull
  public final RecyclerView rvMediaAlbumContent;

  /**
   * Typed as MaxHeightRecyclerView rather than RecyclerView, so callers can use that subclass's
   * own methods without a cast.
   */
  @NonNull
  public final MaxHeightRecyclerView rvMediaAlbumDir;

  @NonNull
  public final RecyclerView rvMediaAlbumPreviewContent;

  @NonNull
  public final AppThemeButton tvMediaAlbumNextStep;

  @NonNull
  public final AppCompatTextView tvMediaAlbumPreviewMaxCount;

  @NonNull
  public final AppCompatTextView tvMediaSelectorTitleText;

  @NonNull
  public final View viewMediaAlbumDirMask;

  @NonNull
  public final View viewMediaAlbumPreviewGroup;

  @NonNull
  public final View viewMediaSelectorTitleBarGroup;

  /**
   * Holds the ViewStub itself. Once the stub's inflate() runs, the stub leaves the hierarchy and
   * this field still refers to the detached stub, so take the inflated view from inflate()'s
   * return value.
   */
  @NonNull
  public final ViewStub vsEmptyData;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * when it arrives.
   */
  private MediaFragmentMediaSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineMediaAlbumPreviewTop,
      @NonNull AppCompatImageView ivMediaSelectorTitleArrow,
      @NonNull AppCompatImageView ivMediaSelectorTitleBack,
      @NonNull Layer layerMediaAlbumPreviewGroup, @NonNull Layer layerMediaSelectorTitle,
      @NonNull Layer layerMediaSelectorTitleBack, @NonNull RecyclerView rvMediaAlbumContent,
      @NonNull MaxHeightRecyclerView rvMediaAlbumDir,
      @NonNull RecyclerView rvMediaAlbumPreviewContent, @NonNull AppThemeButton tvMediaAlbumNextStep,
      @NonNull AppCompatTextView tvMediaAlbumPreviewMaxCount,
      @NonNull AppCompatTextView tvMediaSelectorTitleText, @NonNull View viewMediaAlbumDirMask,
      @NonNull View viewMediaAlbumPreviewGroup, @NonNull View viewMediaSelectorTitleBarGroup,
      @NonNull ViewStub vsEmptyData) {
    this.rootView = rootView;
    this.guidelineMediaAlbumPreviewTop = guidelineMediaAlbumPreviewTop;
    this.ivMediaSelectorTitleArrow = ivMediaSelectorTitleArrow;
    this.ivMediaSelectorTitleBack = ivMediaSelectorTitleBack;
    this.layerMediaAlbumPreviewGroup = layerMediaAlbumPreviewGroup;
    this.layerMediaSelectorTitle = layerMediaSelectorTitle;
    this.layerMediaSelectorTitleBack = layerMediaSelectorTitleBack;
    this.rvMediaAlbumContent = rvMediaAlbumContent;
    this.rvMediaAlbumDir = rvMediaAlbumDir;
    this.rvMediaAlbumPreviewContent = rvMediaAlbumPreviewContent;
    this.tvMediaAlbumNextStep = tvMediaAlbumNextStep;
    this.tvMediaAlbumPreviewMaxCount = tvMediaAlbumPreviewMaxCount;
    this.tvMediaSelectorTitleText = tvMediaSelectorTitleText;
    this.viewMediaAlbumDirMask = viewMediaAlbumDirMask;
    this.viewMediaAlbumPreviewGroup = viewMediaAlbumPreviewGroup;
    this.viewMediaSelectorTitleBarGroup = viewMediaSelectorTitleBarGroup;
    this.vsEmptyData = vsEmptyData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance that bind cast once, so repeated calls give the same object.
    return rootView;
  }

  @NonNull
  public static MediaFragmentMediaSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout params are not built from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentMediaSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is false, so LayoutInflater can build the root's
    // layout params from it. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.media_fragment_media_selector, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView on a null parent throws
      // here.
      parent.addView(root);
    }
    // The lookups run after attaching, so a missing view throws only after root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static MediaFragmentMediaSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so a break leaves id holding the first view that
    // was not found. Later ids are not checked once one fails.
    missingId: {
      id = R.id.guideline_media_album_preview_top;
      // Searches the descendants of rootView for this id and returns null instead of throwing when
      // nothing matches.
      Guideline guidelineMediaAlbumPreviewTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMediaAlbumPreviewTop == null) {
        break missingId;
      }

      id = R.id.iv_media_selector_title_arrow;
      // The returned view is cast to the declared type at this assignment, so a view of another
      // class under this id throws ClassCastException rather than reaching the null check.
      AppCompatImageView ivMediaSelectorTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaSelectorTitleArrow == null) {
        break missingId;
      }

      id = R.id.iv_media_selector_title_back;
      AppCompatImageView ivMediaSelectorTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaSelectorTitleBack == null) {
        break missingId;
      }

      id = R.id.layer_media_album_preview_group;
      Layer layerMediaAlbumPreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (layerMediaAlbumPreviewGroup == null) {
        break missingId;
      }

      id = R.id.layer_media_selector_title;
      Layer layerMediaSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (layerMediaSelectorTitle == null) {
        break missingId;
      }

      id = R.id.layer_media_selector_title_back;
      Layer layerMediaSelectorTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (layerMediaSelectorTitleBack == null) {
        break missingId;
      }

      id = R.id.rv_media_album_content;
      RecyclerView rvMediaAlbumContent = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaAlbumContent == null) {
        break missingId;
      }

      id = R.id.rv_media_album_dir;
      MaxHeightRecyclerView rvMediaAlbumDir = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaAlbumDir == null) {
        break missingId;
      }

      id = R.id.rv_media_album_preview_content;
      RecyclerView rvMediaAlbumPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaAlbumPreviewContent == null) {
        break missingId;
      }

      id = R.id.tv_media_album_next_step;
      AppThemeButton tvMediaAlbumNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaAlbumNextStep == null) {
        break missingId;
      }

      id = R.id.tv_media_album_preview_max_count;
      AppCompatTextView tvMediaAlbumPreviewMaxCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaAlbumPreviewMaxCount == null) {
        break missingId;
      }

      id = R.id.tv_media_selector_title_text;
      AppCompatTextView tvMediaSelectorTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaSelectorTitleText == null) {
        break missingId;
      }

      id = R.id.view_media_album_dir_mask;
      View viewMediaAlbumDirMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMediaAlbumDirMask == null) {
        break missingId;
      }

      id = R.id.view_media_album_preview_group;
      View viewMediaAlbumPreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewMediaAlbumPreviewGroup == null) {
        break missingId;
      }

      id = R.id.view_media_selector_title_bar_group;
      View viewMediaSelectorTitleBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewMediaSelectorTitleBarGroup == null) {
        break missingId;
      }

      id = R.id.vs_empty_data;
      ViewStub vsEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (vsEmptyData == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new MediaFragmentMediaSelectorBinding((ConstraintLayout) rootView,
          guidelineMediaAlbumPreviewTop, ivMediaSelectorTitleArrow, ivMediaSelectorTitleBack,
          layerMediaAlbumPreviewGroup, layerMediaSelectorTitle, layerMediaSelectorTitleBack,
          rvMediaAlbumContent, rvMediaAlbumDir, rvMediaAlbumPreviewContent, tvMediaAlbumNextStep,
          tvMediaAlbumPreviewMaxCount, tvMediaSelectorTitleText, viewMediaAlbumDirMask,
          viewMediaAlbumPreviewGroup, viewMediaSelectorTitleBarGroup, vsEmptyData);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, when
    // the stub is absent, the name ends in id/vs_empty_data.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks one of these ids fails here at bind time, with its name in the message,
    // instead of producing a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
