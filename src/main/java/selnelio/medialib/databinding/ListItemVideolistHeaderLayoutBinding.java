/*
 * Gives typed access to the two children of an inflated LinearLayout layout: a RecyclerView and a
 * SquareImageView. The inflate overloads build the tree and pass its root to bind. bind resolves
 * both children and constructs the binding only when both exist.
 */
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

public final class ListItemVideolistHeaderLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView headRecyclerview;

    @NonNull
    public final SquareImageView ivShoot;

    private ListItemVideolistHeaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView headRecyclerview, @NonNull SquareImageView ivShoot) {
        this.rootView = rootView;
        this.headRecyclerview = headRecyclerview;
        this.ivShoot = ivShoot;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListItemVideolistHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemVideolistHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards keeps the returned root as the
        // inflated layout. When attachToParent is true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.list_item_videolist_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemVideolistHeaderLayoutBinding bind(@NonNull View view) {
        String resourceName;
        // head_recyclerview is checked first, so when both children are missing the message names
        // head_recyclerview, not iv_shoot.
        int id = R.id.head_recyclerview;
        RecyclerView headRecyclerview = ViewBindings.findChildViewById(view, id);
        if (headRecyclerview != null) {
            id = R.id.iv_shoot;
            SquareImageView ivShoot = ViewBindings.findChildViewById(view, id);
            if (ivShoot != null) {
                return new ListItemVideolistHeaderLayoutBinding((LinearLayout) view, headRecyclerview, ivShoot);
            }
        }
        // getResourceName turns the numeric id into its package:type/name form, so the exception
        // says which child the layout lacks.
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
