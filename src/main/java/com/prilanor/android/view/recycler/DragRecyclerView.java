/*
 * Supplies DragBase with a RecyclerViewWrapper as its content view. It sets the drag mode to
 * Mode.Both and matches the drag orientation to the wrapper's layout orientation. The wrapper is
 * built from this view's own context and attributes, so attributes declared on this view in XML
 * reach the list.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import com.prilanor.android.view.draglib.DragBase;
import com.prilanor.android.view.draglib.Mode;
import com.prilanor.android.view.draglib.Orientation;

public final class DragRecyclerView extends DragBase<RecyclerViewWrapper> {

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerViewWrapper onCreateOriginView(Context context, AttributeSet attrs) {
        // The mode is set inside the creation callback, before the wrapper exists and before
        // orientation is chosen.
        setMode(Mode.Both);
        RecyclerViewWrapper viewWrapper = new RecyclerViewWrapper(context, attrs);
        // Only a vertical wrapper maps to VERTICAL; every other value gives HORIZONTAL.
        setOrientation(RecyclerViewWrapper.VERTICAL == viewWrapper.getOrientation() ? Orientation.VERTICAL : Orientation.HORIZONTAL);
        return viewWrapper;
    }
}
