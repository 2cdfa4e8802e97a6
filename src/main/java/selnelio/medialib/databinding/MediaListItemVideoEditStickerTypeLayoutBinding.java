/*
 * Binds the media_list_item_video_edit_sticker_type_layout layout, a LinearLayout root holding one
 * required SuperTextView. The inflate overloads create the tree and pass it to bind, which looks
 * up the text view by id and throws if it is absent. A returned binding therefore always holds
 * both views.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.SuperTextView;

import selnelio.medialib.R;

public final class MediaListItemVideoEditStickerTypeLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SuperTextView mediaTvStickerTypeName;

    private MediaListItemVideoEditStickerTypeLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull SuperTextView mediaTvStickerTypeName
    ) {
        this.rootView = rootView;
        this.mediaTvStickerTypeName = mediaTvStickerTypeName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaListItemVideoEditStickerTypeLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // With a single lookup, id can only name media_tv_sticker_type_name when the error
            // path is taken.
            id = R.id.media_tv_sticker_type_name;
            SuperTextView mediaTvStickerTypeName = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvStickerTypeName == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the inflated layout's root is not a
            // LinearLayout.
            return new MediaListItemVideoEditStickerTypeLayoutBinding((LinearLayout) rootView, mediaTvStickerTypeName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaListItemVideoEditStickerTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaListItemVideoEditStickerTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, and attaching happens below only when asked. A null
        // parent with attachToParent true therefore fails in addView.
        View root = inflater.inflate(R.layout.media_list_item_video_edit_sticker_type_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
