/*
 * Connects the internal browser layout to typed references. Either inflate method builds the tree
 * from R.layout.act_internal_broswer and passes its root to bind. bind finds a FrameLayout content
 * container and a status background view, then wraps them with the RelativeLayout root in a new
 * binding.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ActInternalBroswerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout fragContent;

    @NonNull
    public final View viewStatusBg;

    private ActInternalBroswerBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout fragContent, @NonNull View viewStatusBg) {
        this.rootView = rootView;
        this.fragContent = fragContent;
        this.viewStatusBg = viewStatusBg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActInternalBroswerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attaching return a detached root without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActInternalBroswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params here; attaching, when asked for, is done by hand
        // below and needs a non-null parent.
        View root = inflater.inflate(R.layout.act_internal_broswer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActInternalBroswerBinding bind(@NonNull View rootView) {
        // Required views are looked up in order; the first missing one leaves the block with its id.
        int id;
        // For example, if frag_content is found but view_status_bg is not, id holds
        // R.id.view_status_bg and the message names it.
        missingId: {
            id = R.id.frag_content;
            FrameLayout fragContent = ViewBindings.findChildViewById(rootView, id);
            if (fragContent == null) {
                break missingId;
            }

            id = R.id.view_status_bg;
            // The variable is a plain View, so a view of any class with this id is accepted.
            View viewStatusBg = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBg == null) {
                break missingId;
            }

            // The RelativeLayout cast comes after both lookups succeed; a root of another type
            // fails here with a ClassCastException.
            return new ActInternalBroswerBinding((RelativeLayout) rootView, fragContent, viewStatusBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
