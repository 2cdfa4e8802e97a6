/*
 * Abstract recycler holder that keeps the owning ViewComponent for subclasses and binds the
 * subclass's annotated views from the item view while it is being built.
 */
package com.garmemex.app.basic.ui.extra;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.view.recycler.RvHolderBase;

public abstract class LocalRvHolderBase<ITEM> extends RvHolderBase<ITEM> {
    protected final ViewComponent viewComponent;

    public LocalRvHolderBase(@NonNull View itemView, @NonNull ViewComponent component) {
        super(itemView);
        this.viewComponent = component;
        // The superclass constructor and the field assignment run first, and the binding happens
        // before any subclass constructor body runs, so that body can already use its bound view
        // fields.
        ButterKnife.bind(this, itemView);
    }
}
