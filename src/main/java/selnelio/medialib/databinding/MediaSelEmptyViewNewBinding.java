/*
 * Binds the media_sel_empty_view_new layout, a RelativeLayout root holding two required TextViews.
 * The inflate overloads build the tree before calling bind. bind casts the root first, then finds
 * tvRecord and tvUpdate in that order, throwing with the first missing id's resource name.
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

public final class MediaSelEmptyViewNewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Refers to the same object as rootView, because bind passes the root itself here instead of
     * looking up a child.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final TextView tvRecord;

    @NonNull
    public final TextView tvUpdate;

    private MediaSelEmptyViewNewBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlRoot,
            @NonNull TextView tvRecord,
            @NonNull TextView tvUpdate
    ) {
        this.rootView = rootView;
        this.rlRoot = rlRoot;
        this.tvRecord = tvRecord;
        this.tvUpdate = tvUpdate;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaSelEmptyViewNewBinding bind(@NonNull View rootView) {
        // Cast up front, so a root that is not a RelativeLayout fails with ClassCastException
        // before any child is checked. The second cast below then cannot fail.
        RelativeLayout rlRoot = (RelativeLayout) rootView;

        int id;
        missingId:
        {
            // If tv_record and tv_update were both absent, the message names tv_record, since it
            // is checked first.
            id = R.id.tv_record;
            TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvRecord == null) {
                break missingId;
            }

            id = R.id.tv_update;
            TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdate == null) {
                break missingId;
            }

            return new MediaSelEmptyViewNewBinding((RelativeLayout) rootView, rlRoot, tvRecord, tvUpdate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaSelEmptyViewNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaSelEmptyViewNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because attaching is done by
        // addView below.
        View root = inflater.inflate(R.layout.media_sel_empty_view_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
