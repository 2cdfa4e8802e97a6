/*
 * Exposes the SquareImageView thumbnail and two TextViews of a FrameLayout-rooted layout as typed
 * fields. Inflation and binding are split, so a view inflated elsewhere can also be bound. In both
 * paths bind checks every required child before the private constructor stores them.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.SquareImageView;

import selnelio.medialib.R;

public final class ListItemVideolistNormalLayoutBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SquareImageView ivThumb;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvSize;

    private ListItemVideolistNormalLayoutBinding(@NonNull FrameLayout rootView, @NonNull SquareImageView ivThumb, @NonNull TextView tvDuration, @NonNull TextView tvSize) {
        this.rootView = rootView;
        this.ivThumb = ivThumb;
        this.tvDuration = tvDuration;
        this.tvSize = tvSize;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListItemVideolistNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemVideolistNormalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters. addView below attaches the root when
        // requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.list_item_videolist_normal_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemVideolistNormalLayoutBinding bind(@NonNull View view) {
        String resourceName;
        // Three nested checks run in the order iv_thumb, tv_duration, tv_size, and id is advanced
        // just before each one. For example, if only tv_size is missing, id equals R.id.tv_size
        // when control falls out of the nesting.
        int id = R.id.iv_thumb;
        SquareImageView ivThumb = ViewBindings.findChildViewById(view, id);
        if (ivThumb != null) {
            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(view, id);
            if (tvDuration != null) {
                id = R.id.tv_size;
                TextView tvSize = ViewBindings.findChildViewById(view, id);
                if (tvSize != null) {
                    // The FrameLayout cast holds only when the view passed to bind is this
                    // layout's root.
                    return new ListItemVideolistNormalLayoutBinding((FrameLayout) view, ivThumb, tvDuration, tvSize);
                }
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
