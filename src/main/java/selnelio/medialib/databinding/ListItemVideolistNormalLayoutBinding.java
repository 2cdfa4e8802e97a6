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

/**
 * Binds a normal video-list cell: thumbnail, duration text and size text over a FrameLayout root.
 */
public final class ListItemVideolistNormalLayoutBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SquareImageView ivThumb;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvSize;

    private ListItemVideolistNormalLayoutBinding(@NonNull FrameLayout frameLayout, @NonNull SquareImageView squareImageView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.ivThumb = squareImageView;
        this.tvDuration = textView;
        this.tvSize = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListItemVideolistNormalLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListItemVideolistNormalLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating against the parent without attaching keeps its layout params for the cell. A
        // null parent with attachToParent true throws at addView.
        View inflate = layoutInflater.inflate(R.layout.list_item_videolist_normal_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListItemVideolistNormalLayoutBinding bind(@NonNull View view) {
        String resourceName;
        // The nested checks run iv_thumb, tv_duration, tv_size. Each step reassigns id, so the
        // message names the first view not found.
        int id = R.id.iv_thumb;
        SquareImageView squareImageView = (SquareImageView) ViewBindings.findChildViewById(view, id);
        if (squareImageView != null) {
            id = R.id.tv_duration;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.tv_size;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    // The root cast throws ClassCastException if the layout's root is not a
                    // FrameLayout.
                    return new ListItemVideolistNormalLayoutBinding((FrameLayout) view, squareImageView, textView, textView2);
                }
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
