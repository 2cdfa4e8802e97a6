/*
 * Connects the discover-preview layout to typed view references. Either inflate method builds the
 * tree from R.layout.act_discover_preview and passes its root to bind. bind finds three required
 * children and wraps them in a new object with the RelativeLayout root. The root is stored twice:
 * once behind getRoot() and once as a public field.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.SuperViewPager;
import com.garmemex.app.R;

public final class ActDiscoverPreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView_;

    /**
     * bind stores the same RelativeLayout here as in rootView_, so this field and getRoot() always
     * return the same view.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvPager;

    @NonNull
    public final TextView tvUsePager;

    @NonNull
    public final SuperViewPager viewPager;

    private ActDiscoverPreviewBinding(@NonNull RelativeLayout rootView_,
            @NonNull RelativeLayout rootView, @NonNull TextView tvPager, @NonNull TextView tvUsePager,
            @NonNull SuperViewPager viewPager) {
        this.rootView_ = rootView_;
        this.rootView = rootView;
        this.tvPager = tvPager;
        this.tvUsePager = tvUsePager;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static ActDiscoverPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attaching give a detached root without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActDiscoverPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_discover_preview, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, since it is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActDiscoverPreviewBinding bind(@NonNull View rootView) {
        // Required views are looked up in order; the first missing one leaves the block with its id.
        int id;
        missingId: {
            // The root is cast before any child is searched, so a root that is not a
            // RelativeLayout fails with a ClassCastException. That failure never reaches the
            // missing-id path.
            RelativeLayout rootView_ = (RelativeLayout) rootView;

            // For example, if tv_pager is found but tvUsePager is not, id is left as
            // R.id.tvUsePager and viewPager is never looked up.
            id = R.id.tv_pager;
            TextView tvPager = ViewBindings.findChildViewById(rootView, id);
            if (tvPager == null) {
                break missingId;
            }

            id = R.id.tvUsePager;
            TextView tvUsePager = ViewBindings.findChildViewById(rootView, id);
            if (tvUsePager == null) {
                break missingId;
            }

            id = R.id.viewPager;
            SuperViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is passed for both root parameters of the constructor.
            return new ActDiscoverPreviewBinding(rootView_, rootView_, tvPager, tvUsePager, viewPager);
        }
        // The name of the first missing id, in package:type/entry form, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
