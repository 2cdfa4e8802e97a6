/*
 * Butter Knife binder for BasePullFragment. The constructor looks up three required views in the
 * source view by ID and type and assigns them to the fragment's fields, and unbind clears them.
 */
package com.garmemex.app.module.collection.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.module.navigation.widget.pull.PullHeaderLayout;
import com.garmemex.app.module.navigation.widget.pull.RecyclerViewPullLayout;

public class BasePullFragment_ViewBinding implements Unbinder {
    private BasePullFragment target;

    @UiThread
    public BasePullFragment_ViewBinding(BasePullFragment target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view has another type, naming the field
        // in the message.
        target.mPullNewHeader = Utils.findRequiredViewAsType(source, R.id.extend_header, "field 'mPullNewHeader'", PullHeaderLayout.class);
        target.recyclerViewPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_extend, "field 'recyclerViewPullLayout'", RecyclerViewPullLayout.class);
        target.tvPullGuide = Utils.findRequiredViewAsType(source, R.id.tvPullGuide, "field 'tvPullGuide'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BasePullFragment target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPullNewHeader = null;
        target.recyclerViewPullLayout = null;
        target.tvPullGuide = null;
    }
}
