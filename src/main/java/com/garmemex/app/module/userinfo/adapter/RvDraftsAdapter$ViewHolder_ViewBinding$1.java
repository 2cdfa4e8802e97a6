/*
 * Debounced click listener for a draft row's delete icon. Each click wraps the holder, the clicked
 * view and an executor for deleteIv in a ClickSession with no conditions, then proceeds with it at
 * once.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class RvDraftsAdapter$ViewHolder_ViewBinding$1 extends DebouncingOnClickListener {
    final RvDraftsAdapter.ViewHolder holder;

    RvDraftsAdapter$ViewHolder_ViewBinding$1(RvDraftsAdapter$ViewHolder_ViewBinding binding, RvDraftsAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void doClick(View view) {
        new ClickSession(this.holder, view, "", new String[0], new Condition[0], new RvDraftsAdapter$ViewHolder_ViewBinding$1$1(this, "deleteIv"), false).proceed(true);
    }
}
