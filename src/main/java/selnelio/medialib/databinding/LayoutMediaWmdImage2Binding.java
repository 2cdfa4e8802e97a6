/*
 * Binds the views of one inflated image layout to typed fields, so callers reach its two
 * AppCompatImageView checks, three ImageFilterView images and LinearLayout root without repeated
 * lookups. Both inflate overloads build the view tree and hand its root to bind. bind finds every
 * required child by id and throws if any is absent; otherwise it builds the binding. Each field is
 * assigned once in the private constructor, so a returned instance never holds a missing view.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class LayoutMediaWmdImage2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView check1;

  @NonNull
  public final AppCompatImageView check2;

  @NonNull
  public final ImageFilterView ivAdd;

  @NonNull
  public final ImageFilterView ivImg1;

  @NonNull
  public final ImageFilterView ivImg2;

  private LayoutMediaWmdImage2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView check1, @NonNull AppCompatImageView check2,
      @NonNull ImageFilterView ivAdd, @NonNull ImageFilterView ivImg1,
      @NonNull ImageFilterView ivImg2) {
    this.rootView = rootView;
    this.check1 = check1;
    this.check2 = check2;
    this.ivAdd = ivAdd;
    this.ivImg1 = ivImg1;
    this.ivImg2 = ivImg2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaWmdImage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaWmdImage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the parent only supplies layout parameters.
    // Attaching happens by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_media_wmd_image_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaWmdImage2Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported if that view is missing.
    int id;
    // A break leaves id on the first missing view. For example, with check1 and check2 present but
    // iv_add absent, the message names iv_add, and iv_img1 and iv_img2 are never looked up.
    missingId: {
      id = R.id.check1;
      AppCompatImageView check1 = ViewBindings.findChildViewById(rootView, id);
      if (check1 == null) {
        break missingId;
      }

      id = R.id.check2;
      AppCompatImageView check2 = ViewBindings.findChildViewById(rootView, id);
      if (check2 == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageFilterView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_img1;
      ImageFilterView ivImg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg1 == null) {
        break missingId;
      }

      id = R.id.iv_img2;
      ImageFilterView ivImg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg2 == null) {
        break missingId;
      }

      // The cast assumes the passed view is the layout's LinearLayout root; any other root type
      // fails here with a ClassCastException.
      return new LayoutMediaWmdImage2Binding((LinearLayout) rootView, check1, check2, ivAdd, ivImg1,
          ivImg2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
