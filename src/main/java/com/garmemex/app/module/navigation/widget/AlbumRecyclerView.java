/*
 * Makes a horizontal list with nested scrolling turned off, in which each item is followed by a
 * 10dp white gap. Only the constructor that takes an AttributeSet applies this setup. Android uses
 * that constructor when it inflates the view from layout XML. The constructor that takes only a
 * Context keeps the wrapper's defaults.
 */
package com.garmemex.app.module.navigation.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.module.navigation.widget.recycle.CommonItemDecoration;
import com.garmemex.app.module.navigation.widget.recycle.ScrollLinearLayoutManager;

public class AlbumRecyclerView extends RecyclerViewWrapper {

    private static final String TAG = "AlbumRecyclerView";

    Logcat logcat = Logcat.forTag(TAG);

    Context mContext;

    public AlbumRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public AlbumRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;


        LinearLayoutManager layoutManager = new ScrollLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setNestedScrollingEnabled(false);
        // FOCUS_BLOCK_DESCENDANTS stops item views from taking focus, so focus stays on the list
        // itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Existing decorations are removed first, so only the one added below applies.
        OpenHelper.clearItemDecorations(this);
        addItemDecoration(new CommonItemDecoration() {
            @Override
            public Decoration getDecoration(final int position) {
                // Every position gets the same decoration, and the position is ignored: a right
                // offset of 10dp converted to pixels for this context's density, filled white.
                ColorDecoration decoration = new ColorDecoration();
                decoration.right = ScreenUtils.dpToPx(AlbumRecyclerView.this.mContext, 10);
                decoration.color = Color.WHITE;

                return decoration;
            }
        });
    }
}
