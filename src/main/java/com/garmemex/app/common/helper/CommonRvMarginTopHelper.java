package com.garmemex.app.common.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.basic.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.garmemex.app.basic.adapter.RecyclerViewAdapterHelper;

public class CommonRvMarginTopHelper {
    /**
     * Replaces the view's adapter with a header/footer wrapper around the given adapter, then adds
     * a white spacer as header so the list starts marginTop dp lower.
     */
    public static void setupRecyclerMarginTop(Context context,
                                              DragRefreshRecyclerView dragRefreshRecyclerView,
                                              RecyclerView.Adapter adapter, int marginTop) {
        HeaderAndFooterRecyclerViewAdapter hfAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        dragRefreshRecyclerView.setAdapter(hfAdapter);
        View view = new View(context);
        // marginTop is in dp, e.g. 10 dp at a density of 3 gives a 30 px tall header.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, marginTop)));
        view.setBackgroundColor(Color.WHITE);
        RecyclerViewAdapterHelper.addHeaderViewIfNone(dragRefreshRecyclerView.getOriginView(), view);
    }

}
