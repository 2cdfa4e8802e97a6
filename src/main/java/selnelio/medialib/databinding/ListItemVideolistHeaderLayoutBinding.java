package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.SquareImageView;

import selnelio.medialib.R;

/**
 * Binds the header row of the video list: a nested RecyclerView and a SquareImageView. The root
 * must be a LinearLayout.
 */
public final class ListItemVideolistHeaderLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView headRecyclerview;

    @NonNull
    public final SquareImageView ivShoot;

    private ListItemVideolistHeaderLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView, @NonNull SquareImageView squareImageView) {
        this.rootView = linearLayout;
        this.headRecyclerview = recyclerView;
        this.ivShoot = squareImageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListItemVideolistHeaderLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Skipping a parent means the root's layout_* attributes are dropped, and the header takes
        // default params from whatever adds it.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListItemVideolistHeaderLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used for layout params only. It is attached separately, so attachToParent
        // true requires a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.list_item_videolist_header_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListItemVideolistHeaderLayoutBinding bind(@NonNull View view) {
        String resourceName;
        // head_recyclerview is checked first, so when both views are missing, only it is named in
        // the exception.
        int id = R.id.head_recyclerview;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = R.id.iv_shoot;
            SquareImageView squareImageView = (SquareImageView) ViewBindings.findChildViewById(view, id);
            if (squareImageView != null) {
                return new ListItemVideolistHeaderLayoutBinding((LinearLayout) view, recyclerView, squareImageView);
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
