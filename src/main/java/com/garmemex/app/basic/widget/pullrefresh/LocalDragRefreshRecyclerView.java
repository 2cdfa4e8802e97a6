/*
 * Drag-to-refresh recycler view that supplies its own pull header and footer, using the logo
 * refresh layout at both ends.
 */
package com.garmemex.app.basic.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.prilanor.android.module.common.widget.refresh.FeiTuiLogoRefreshLayout;
import com.prilanor.android.view.draglib.Mode;
import com.prilanor.android.view.draglib.RefreshLayoutBase;
import com.prilanor.android.view.recycler.DragRefreshRecyclerView;

public class LocalDragRefreshRecyclerView extends DragRefreshRecyclerView {
	public LocalDragRefreshRecyclerView(Context context) {
		super(context);
	}

	public LocalDragRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this XML-inflation constructor sets a reset duration; the one-argument constructor
		// keeps the parent's default.
		setResetDuration(920);
	}

	@Override
	protected RefreshLayoutBase generateRefreshLayout(Mode mode) {
		// Any mode other than Start or End gets no refresh layout (null).
		if (mode == Mode.Start || mode == Mode.End) {
			return new FeiTuiLogoRefreshLayout(getContext(), mode, getDefaultOrientation(), this);
		}
		return null;
	}
}
