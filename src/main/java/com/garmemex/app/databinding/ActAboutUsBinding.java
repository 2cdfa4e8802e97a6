/*
 * Connects the about-us layout to typed view references. Either inflate method builds the tree
 * from R.layout.act_about_us and passes its root to bind. bind looks up five required children and
 * stores them with the ConstraintLayout root in a new object whose fields never change. Callers
 * reach the views through the public fields and show getRoot().
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ActAboutUsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final ImageFilterView ivLogo;

    @NonNull
    public final AppCompatTextView tvBuild;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvVersion;

    private ActAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack,
            @NonNull ImageFilterView ivLogo, @NonNull AppCompatTextView tvBuild,
            @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvVersion) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivLogo = ivLogo;
        this.tvBuild = tvBuild;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root is returned without parent layout params
        // and without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only shapes the root's layout params; attaching happens separately below.
        View root = inflater.inflate(R.layout.act_about_us, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, since it is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActAboutUsBinding bind(@NonNull View rootView) {
        // Required views are looked up in order; the first missing one leaves the block with its id.
        int id;
        // For example, if ivBack and ivLogo are found but tvBuild is not, id is left as
        // R.id.tvBuild and tvTitle and tvVersion are never looked up.
        missingId: {
            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ImageFilterView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.tvBuild;
            AppCompatTextView tvBuild = ViewBindings.findChildViewById(rootView, id);
            if (tvBuild == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes after all lookups, so a root of another type fails
            // with a ClassCastException only once every child is present.
            return new ActAboutUsBinding((ConstraintLayout) rootView, ivBack, ivLogo, tvBuild, tvTitle,
                    tvVersion);
        }
        // The resource name of the failing id, in package:type/entry form, goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
