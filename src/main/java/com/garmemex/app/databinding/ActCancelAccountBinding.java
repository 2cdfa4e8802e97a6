/*
 * Connects the cancel-account layout to typed view references. Either inflate method builds the
 * tree from R.layout.act_cancel_account and passes its root to bind. bind resolves eleven required
 * children in a fixed order, then wraps them with the RelativeLayout root in a new object whose
 * fields never change. If any child is absent, no binding is returned and the first missing id is
 * reported. Callers reach the title bar, checkbox, button and text views through the public fields
 * and add getRoot() to the screen.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

/**
 * Each field is assigned once in the private constructor, so binding a different tree needs a new
 * bind call.
 */
public final class ActCancelAccountBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppThemeButton actionNextStep;

    @NonNull
    public final AppCompatCheckBox cbCancelProtocol;

    @NonNull
    public final LinearLayout llCancelProtocol;

    @NonNull
    public final ActionTitleBar titleBar;

    @NonNull
    public final TextView tvCancelAccount;

    @NonNull
    public final TextView tvCancelProtocol;

    @NonNull
    public final TextView tvRemainingGoldCoin;

    @NonNull
    public final TextView tvTopNotice1;

    @NonNull
    public final TextView tvTopNotice2;

    @NonNull
    public final TextView tvUnWithdrawnAmount;

    @NonNull
    public final TextView tvVipOvertime;

    private ActCancelAccountBinding(@NonNull RelativeLayout rootView, @NonNull AppThemeButton actionNextStep,
            @NonNull AppCompatCheckBox cbCancelProtocol, @NonNull LinearLayout llCancelProtocol,
            @NonNull ActionTitleBar titleBar, @NonNull TextView tvCancelAccount,
            @NonNull TextView tvCancelProtocol, @NonNull TextView tvRemainingGoldCoin,
            @NonNull TextView tvTopNotice1, @NonNull TextView tvTopNotice2,
            @NonNull TextView tvUnWithdrawnAmount, @NonNull TextView tvVipOvertime) {
        this.rootView = rootView;
        this.actionNextStep = actionNextStep;
        this.cbCancelProtocol = cbCancelProtocol;
        this.llCancelProtocol = llCancelProtocol;
        this.titleBar = titleBar;
        this.tvCancelAccount = tvCancelAccount;
        this.tvCancelProtocol = tvCancelProtocol;
        this.tvRemainingGoldCoin = tvRemainingGoldCoin;
        this.tvTopNotice1 = tvTopNotice1;
        this.tvTopNotice2 = tvTopNotice2;
        this.tvUnWithdrawnAmount = tvUnWithdrawnAmount;
        this.tvVipOvertime = tvVipOvertime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false returns a detached root with no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lets the inflater build fitting layout params; the root is attached
        // below, and only on request.
        View root = inflater.inflate(R.layout.act_cancel_account, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null because it is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActCancelAccountBinding bind(@NonNull View rootView) {
        // Required views are looked up in order; the first missing one leaves the block with its id.
        int id;
        // For example, if the first four views are found but tv_cancel_account is not, id is left
        // as R.id.tv_cancel_account and the six views after it are never searched.
        missingId: {
            // The ids use underscores while the fields use camelCase, as in
            // R.id.tv_un_withdrawn_amount and tvUnWithdrawnAmount. Renaming an id means changing
            // its lookup here as well as its field and constructor parameter.
            id = R.id.action_next_step;
            // The found view is returned as the variable's type, so a view with this id but
            // another class fails here with a ClassCastException, not the missing-view error.
            AppThemeButton actionNextStep = ViewBindings.findChildViewById(rootView, id);
            if (actionNextStep == null) {
                break missingId;
            }

            id = R.id.cb_cancel_protocol;
            AppCompatCheckBox cbCancelProtocol = ViewBindings.findChildViewById(rootView, id);
            if (cbCancelProtocol == null) {
                break missingId;
            }

            id = R.id.ll_cancel_protocol;
            LinearLayout llCancelProtocol = ViewBindings.findChildViewById(rootView, id);
            if (llCancelProtocol == null) {
                break missingId;
            }

            id = R.id.title_bar;
            ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_cancel_account;
            TextView tvCancelAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelAccount == null) {
                break missingId;
            }

            id = R.id.tv_cancel_protocol;
            TextView tvCancelProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelProtocol == null) {
                break missingId;
            }

            id = R.id.tv_remaining_gold_coin;
            TextView tvRemainingGoldCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvRemainingGoldCoin == null) {
                break missingId;
            }

            id = R.id.tv_top_notice1;
            TextView tvTopNotice1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTopNotice1 == null) {
                break missingId;
            }

            id = R.id.tv_top_notice2;
            TextView tvTopNotice2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTopNotice2 == null) {
                break missingId;
            }

            id = R.id.tv_un_withdrawn_amount;
            TextView tvUnWithdrawnAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvUnWithdrawnAmount == null) {
                break missingId;
            }

            id = R.id.tv_vip_overtime;
            TextView tvVipOvertime = ViewBindings.findChildViewById(rootView, id);
            if (tvVipOvertime == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all eleven lookups succeed; a root of
            // another type fails here with a ClassCastException.
            return new ActCancelAccountBinding((RelativeLayout) rootView, actionNextStep,
                    cbCancelProtocol, llCancelProtocol, titleBar, tvCancelAccount, tvCancelProtocol,
                    tvRemainingGoldCoin, tvTopNotice1, tvTopNotice2, tvUnWithdrawnAmount,
                    tvVipOvertime);
        }
        // getResourceName turns the failing id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Because of this throw, a returned binding never holds a null view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
