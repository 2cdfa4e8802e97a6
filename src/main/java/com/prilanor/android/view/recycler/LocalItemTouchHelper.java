/*
 * Thin ItemTouchHelper whose package-private constructor limits creation to this package with an
 * ItemTouchHelperCallback; attaching simply delegates to the base class.
 */
package com.prilanor.android.view.recycler;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class LocalItemTouchHelper extends ItemTouchHelper {

    LocalItemTouchHelper(ItemTouchHelperCallback callback) {
        super(callback);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
    }
}
