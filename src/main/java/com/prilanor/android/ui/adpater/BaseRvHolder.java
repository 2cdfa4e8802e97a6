/*
 * Base RecyclerView holder that binds ButterKnife-annotated fields against its item view on
 * construction and offers a typed findViewById shortcut.
 */
package com.prilanor.android.ui.adpater;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class BaseRvHolder extends RecyclerView.ViewHolder {

    private View view;

    public BaseRvHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        ButterKnife.bind(this, itemView);
    }

    public final <E extends View> E findView(int id) {
        try {
            return view.findViewById(id);
        } catch (ClassCastException e) {
            throw e;
        }
    }
}
