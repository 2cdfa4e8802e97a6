/*
 * Binds the media_lite_thumb_list_item layout, whose root is a CheckRelativeLayout holding a
 * CheckedView and a RoundCornerImageView. inflate builds the tree and bind resolves the two
 * children in order. bind either returns a complete binding or throws, naming the first absent id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.selnelio.media.widget.CheckRelativeLayout;
import com.selnelio.media.widget.CheckedView;

import selnelio.medialib.R;

public final class MediaLiteThumbListItemBinding implements ViewBinding {
    /**
     * Typed as the custom CheckRelativeLayout, so callers of getRoot reach its own methods without
     * a cast.
     */
    @NonNull
    private final CheckRelativeLayout rootView;

    @NonNull
    public final CheckedView mediaItemCvCheckStyle;

    @NonNull
    public final RoundCornerImageView mediaItemIvThumbnail;

    private MediaLiteThumbListItemBinding(
            @NonNull CheckRelativeLayout rootView,
            @NonNull CheckedView mediaItemCvCheckStyle,
            @NonNull RoundCornerImageView mediaItemIvThumbnail
    ) {
        this.rootView = rootView;
        this.mediaItemCvCheckStyle = mediaItemCvCheckStyle;
        this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    }

    @Override
    @NonNull
    public CheckRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaLiteThumbListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The check-style view is resolved before the thumbnail, so if both are absent the
            // error names media_item_cv_check_style.
            id = R.id.media_item_cv_check_style;
            CheckedView mediaItemCvCheckStyle = ViewBindings.findChildViewById(rootView, id);
            if (mediaItemCvCheckStyle == null) {
                break missingId;
            }

            id = R.id.media_item_iv_thumbnail;
            RoundCornerImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (mediaItemIvThumbnail == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CheckRelativeLayout or a subclass of it;
            // any other root throws ClassCastException here.
            return new MediaLiteThumbListItemBinding((CheckRelativeLayout) rootView, mediaItemCvCheckStyle, mediaItemIvThumbnail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaLiteThumbListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaLiteThumbListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The parent is passed only so layout parameters are derived from it. A null parent is
        // fine unless attachToParent is true, because attaching is done by addView.
        View root = inflater.inflate(R.layout.media_lite_thumb_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
