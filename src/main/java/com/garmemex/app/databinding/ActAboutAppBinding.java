/*
 * Connects the about-app layout to typed view references. Either inflate method builds the tree
 * from R.layout.act_about_app and hands its root to bind. bind finds eight required children under
 * that root and stores them, together with the ConstraintLayout root, in one object whose fields
 * never change. Callers use the public fields to reach views and add getRoot() to the screen;
 * instances share no state, and each bind call returns a new object for the tree it was given.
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
import com.garmemex.app.basic.widget.MainFunctionItemView;

public final class ActAboutAppBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MainFunctionItemView btnScore;

    @NonNull
    public final MainFunctionItemView btnShare;

    @NonNull
    public final MainFunctionItemView btnUpdate;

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

    private ActAboutAppBinding(@NonNull ConstraintLayout rootView, @NonNull MainFunctionItemView btnScore,
            @NonNull MainFunctionItemView btnShare, @NonNull MainFunctionItemView btnUpdate,
            @NonNull AppCompatImageView ivBack, @NonNull ImageFilterView ivLogo,
            @NonNull AppCompatTextView tvBuild, @NonNull AppCompatTextView tvTitle,
            @NonNull AppCompatTextView tvVersion) {
        this.rootView = rootView;
        this.btnScore = btnScore;
        this.btnShare = btnShare;
        this.btnUpdate = btnUpdate;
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
    public static ActAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and attaching is off, so the root gets no layout params from a parent
        // and stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActAboutAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params for it;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.act_about_app, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null because it is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActAboutAppBinding bind(@NonNull View rootView) {
        // Required views are looked up in order; the first missing one leaves the block with its id.
        int id;
        // id is set before each lookup. For example, if btnScore is found but btnShare is not, the
        // block exits with id equal to R.id.btnShare and the remaining six views are never
        // searched.
        missingId: {
            id = R.id.btnScore;
            // findChildViewById returns the match as the variable's type, so a view with this id
            // but another class fails here with a ClassCastException, not the missing-view error.
            MainFunctionItemView btnScore = ViewBindings.findChildViewById(rootView, id);
            if (btnScore == null) {
                break missingId;
            }

            id = R.id.btnShare;
            MainFunctionItemView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.btnUpdate;
            MainFunctionItemView btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }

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

            // The root is cast only after every child is found, so a root that is not a
            // ConstraintLayout fails here with a ClassCastException.
            return new ActAboutAppBinding((ConstraintLayout) rootView, btnScore, btnShare, btnUpdate,
                    ivBack, ivLogo, tvBuild, tvTitle, tvVersion);
        }
        // getResourceName gives the id in package:type/entry form, so the message names the first
        // view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means every binding that is returned has all of its public fields
        // non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
