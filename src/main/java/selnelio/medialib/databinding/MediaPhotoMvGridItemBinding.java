/*
 * Binds the media_photo_mv_grid_item layout, a CheckedRelativeLayout root with two required
 * ImageViews. inflate builds the tree and delegates to bind, which finds mediaIvMvPhoto and then
 * mediaIvMvRemove. bind constructs the binding only when both exist and otherwise throws with the
 * name of the first missing id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.CheckedRelativeLayout;

import selnelio.medialib.R;

public final class MediaPhotoMvGridItemBinding implements ViewBinding {
    @NonNull
    private final CheckedRelativeLayout rootView;

    @NonNull
    public final ImageView mediaIvMvPhoto;

    @NonNull
    public final ImageView mediaIvMvRemove;

    private MediaPhotoMvGridItemBinding(
            @NonNull CheckedRelativeLayout rootView,
            @NonNull ImageView mediaIvMvPhoto,
            @NonNull ImageView mediaIvMvRemove
    ) {
        this.rootView = rootView;
        this.mediaIvMvPhoto = mediaIvMvPhoto;
        this.mediaIvMvRemove = mediaIvMvRemove;
    }

    @Override
    @NonNull
    public CheckedRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaPhotoMvGridItemBinding bind(@NonNull View rootView) {
        // Carries the id being searched, so the error path after the block reports the view that
        // was actually missing rather than the last one listed.
        int id;
        missingId:
        {
            id = R.id.media_iv_mv_photo;
            ImageView mediaIvMvPhoto = ViewBindings.findChildViewById(rootView, id);
            if (mediaIvMvPhoto == null) {
                break missingId;
            }

            id = R.id.media_iv_mv_remove;
            ImageView mediaIvMvRemove = ViewBindings.findChildViewById(rootView, id);
            if (mediaIvMvRemove == null) {
                break missingId;
            }

            // The root must be a CheckedRelativeLayout; otherwise the cast throws
            // ClassCastException, after both children have already been found.
            return new MediaPhotoMvGridItemBinding((CheckedRelativeLayout) rootView, mediaIvMvPhoto, mediaIvMvRemove);
        }
        // Resolving the name turns the integer id into a readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaPhotoMvGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaPhotoMvGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Attachment is done separately by addView, so parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.media_photo_mv_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
