/*
 * View holder base that binds its annotated views through ButterKnife when built. It keeps the
 * position and item that RvAdapterBase writes on each bind.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class RvHolderBase<ITEM> extends RecyclerView.ViewHolder {

    protected int position;

    protected ITEM item;

    protected final Context context;

    public RvHolderBase(View itemView) {
        super(itemView);
        // Keeps the application context rather than the view's own context.
        this.context = itemView.getContext().getApplicationContext();
        ButterKnife.bind(this, itemView);
    }

    public ITEM getItem() {
        return item;
    }

    public int getItemPosition() {
        return position;
    }
}
