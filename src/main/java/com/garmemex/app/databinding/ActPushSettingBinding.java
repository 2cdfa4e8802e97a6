/*
 * Connects the push-setting layout to typed view references. Either inflate method builds the tree
 * from R.layout.act_push_setting and hands its root to bind. bind resolves three SwitchButton
 * toggles, two FrameLayout containers and the title bar in a fixed order, then wraps them with the
 * RelativeLayout root in a new binding whose fields never change. A missing child stops the lookup
 * and throws with that view's id.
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
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.module.userinfo.widget.SwitchButton;

public final class ActPushSettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SwitchButton cbBonus;

    @NonNull
    public final SwitchButton cbCommission;

    @NonNull
    public final SwitchButton cbInvite;

    @NonNull
    public final FrameLayout flCommission;

    @NonNull
    public final FrameLayout flInvite;

    @NonNull
    public final ActionTitleBar titleBar;

    private ActPushSettingBinding(@NonNull RelativeLayout rootView, @NonNull SwitchButton cbBonus,
            @NonNull SwitchButton cbCommission, @NonNull SwitchButton cbInvite,
            @NonNull FrameLayout flCommission, @NonNull FrameLayout flInvite,
            @NonNull ActionTitleBar titleBar) {
        this.rootView = rootView;
        this.cbBonus = cbBonus;
        this.cbCommission = cbCommission;
        this.cbInvite = cbInvite;
        this.flCommission = flCommission;
        this.flInvite = flInvite;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and attaching is off, so the root comes back detached and without
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActPushSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the root's layout params; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.act_push_setting, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since it is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActPushSettingBinding bind(@NonNull View rootView) {
        // Required views are looked up in order; the first missing one leaves the block with its id.
        int id;
        // For example, if the three switches are found but fl_commission is not, id is left as
        // R.id.fl_commission and fl_invite and title_bar are never searched.
        missingId: {
            id = R.id.cb_bonus;
            // A view with this id but another class fails here with a ClassCastException, not the
            // missing-view error.
            SwitchButton cbBonus = ViewBindings.findChildViewById(rootView, id);
            if (cbBonus == null) {
                break missingId;
            }

            id = R.id.cb_commission;
            SwitchButton cbCommission = ViewBindings.findChildViewById(rootView, id);
            if (cbCommission == null) {
                break missingId;
            }

            id = R.id.cb_invite;
            SwitchButton cbInvite = ViewBindings.findChildViewById(rootView, id);
            if (cbInvite == null) {
                break missingId;
            }

            id = R.id.fl_commission;
            FrameLayout flCommission = ViewBindings.findChildViewById(rootView, id);
            if (flCommission == null) {
                break missingId;
            }

            id = R.id.fl_invite;
            FrameLayout flInvite = ViewBindings.findChildViewById(rootView, id);
            if (flInvite == null) {
                break missingId;
            }

            id = R.id.title_bar;
            ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast only after all six children are found; a root that is not a
            // RelativeLayout fails here with a ClassCastException.
            return new ActPushSettingBinding((RelativeLayout) rootView, cbBonus, cbCommission,
                    cbInvite, flCommission, flInvite, titleBar);
        }
        // getResourceName turns the failing id into its package:type/entry name, so the exception
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
