/*
 * Binds one folder row of the album list: inflate builds the row from its layout resource, and
 * bind finds the thumbnail image and the two text views by ID and wraps them together with the
 * root. The fields are set once in the private constructor, so instances come only from inflate or
 * bind.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

/**
 * 不可修改, 自动生成, Viewbinding Class
 * for：相册或文件夹展示列表中的文件夹
 */
@SuppressWarnings("unused")
public final class RecyclerItemAlbumMediaBucketBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAlbumBucketThumb;

  @NonNull
  public final AppCompatTextView tvAlbumBucketImgCount;

  @NonNull
  public final AppCompatTextView tvAlbumBucketName;

  /**
   * Only bind calls this, and only after all three child views have been found.
   */
  private RecyclerItemAlbumMediaBucketBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAlbumBucketThumb,
      @NonNull AppCompatTextView tvAlbumBucketImgCount,
      @NonNull AppCompatTextView tvAlbumBucketName) {
    this.rootView = rootView;
    this.ivAlbumBucketThumb = ivAlbumBucketThumb;
    this.tvAlbumBucketImgCount = tvAlbumBucketImgCount;
    this.tvAlbumBucketName = tvAlbumBucketName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemAlbumMediaBucketBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating with no parent means no parent layout params are applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemAlbumMediaBucketBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the method returns the
    // row itself rather than the parent; parent must be non-null whenever attachToParent is true,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.recycler_item_album_media_bucket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemAlbumMediaBucketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID into id before it searches, so a break leaves id on the first
    // missing child; for example, if the name view is missing, id holds R.id.tv_album_bucket_name
    // and the exception names it.
    missingId: {
      id = R.id.iv_album_bucket_thumb;
      AppCompatImageView ivAlbumBucketThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumBucketThumb == null) {
        break missingId;
      }

      id = R.id.tv_album_bucket_img_count;
      AppCompatTextView tvAlbumBucketImgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumBucketImgCount == null) {
        break missingId;
      }

      id = R.id.tv_album_bucket_name;
      AppCompatTextView tvAlbumBucketName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumBucketName == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; any other root type throws ClassCastException.
      return new RecyclerItemAlbumMediaBucketBinding((ConstraintLayout) rootView,
          ivAlbumBucketThumb, tvAlbumBucketImgCount, tvAlbumBucketName);
    }
    // Turns the numeric ID into its resource name so the error message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
