/*
 * Binds the media_rv_item_bottom_label layout, a RelativeLayout root with one required TextView.
 * inflate builds the tree and bind looks up the label by id, returning a binding or throwing with
 * the resource name when the label is absent.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaRvItemBottomLabelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView mediaTvItemBottomLabel;

    private MediaRvItemBottomLabelBinding(@NonNull RelativeLayout rootView, @NonNull TextView mediaTvItemBottomLabel) {
        this.rootView = rootView;
        this.mediaTvItemBottomLabel = mediaTvItemBottomLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaRvItemBottomLabelBinding bind(@NonNull View rootView) {
        // With one lookup, the failure path can only report media_tv_item_bottom_label.
        int id;
        missingId:
        {
            id = R.id.media_tv_item_bottom_label;
            TextView mediaTvItemBottomLabel = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvItemBottomLabel == null) {
                break missingId;
            }

            // The cast needs the root to be a RelativeLayout; any other root type throws
            // ClassCastException.
            return new MediaRvItemBottomLabelBinding((RelativeLayout) rootView, mediaTvItemBottomLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaRvItemBottomLabelBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the inflated root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaRvItemBottomLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The view is attached by addView only when asked, so a null parent is valid only with
        // attachToParent false.
        View root = inflater.inflate(R.layout.media_rv_item_bottom_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
