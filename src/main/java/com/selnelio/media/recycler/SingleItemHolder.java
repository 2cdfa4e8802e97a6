/*
 * Concrete holder that adds nothing to RecyclerItemHolder's tagging and click wiring.
 */
package com.selnelio.media.recycler;

import android.view.View;

/**
 * 不带额外逻辑的ViewHolder
 * */
public final class SingleItemHolder extends RecyclerItemHolder {

    public SingleItemHolder(View itemView) {
        super(itemView);
    }
}
