/*
 * Wraps the media_photo_mv_label_item layout, whose whole content is a single TextView root. The
 * binding therefore has no child fields, and getRoot is the only view it exposes.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import selnelio.medialib.R;

public final class MediaPhotoMvLabelItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private MediaPhotoMvLabelItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaPhotoMvLabelItemBinding bind(@NonNull View rootView) {
        // With no children to look up, the only check is an explicit null test. The cast below
        // then requires the root to be a TextView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new MediaPhotoMvLabelItemBinding((TextView) rootView);
    }

    @NonNull
    public static MediaPhotoMvLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaPhotoMvLabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // A null parent is allowed only while attachToParent is false, because attaching is done
        // by parent.addView.
        View root = inflater.inflate(R.layout.media_photo_mv_label_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
