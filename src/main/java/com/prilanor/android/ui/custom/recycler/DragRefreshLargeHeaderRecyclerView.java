/*
 * Drag-to-refresh recycler view in Mode.End that puts an inflated FrameLayout into the wrapped
 * list's header, with a background image that grows as the user drags. addLargeHeader places a
 * caller's view at the bottom of that header and sizes the header to the view's height plus
 * headerDepth and, unless fullscreen, the status bar height. onLayout pulls the whole widget up by
 * headerDepth with a negative top margin and enlarges its height to match. Both resizes stop once
 * headerInit is set, 500 ms after addLargeHeader's first size callback.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.OnPullEventListener;
import com.prilanor.android.ui.custom.draglib.OnStateChangedListener;
import com.prilanor.android.ui.custom.draglib.State;
import com.selnelio.tools.ViewKits;

public class DragRefreshLargeHeaderRecyclerView extends DragRefreshRecyclerView implements OnStateChangedListener<RecyclerViewWrapper> {

	/**
	 * Extra header pixels kept above the visible area; 500 px unless the header_depth attribute
	 * overrides it.
	 */
	private int headerDepth = 500;
	private Drawable headerDrawable;
	/**
	 * Stays false until the delayed runnable in addLargeHeader runs; while false, onLayout and the
	 * size observer keep resizing.
	 */
	private boolean headerInit;

	public DragRefreshLargeHeaderRecyclerView(Context context) {
		super(context);
		initView();
	}

	public DragRefreshLargeHeaderRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragRefreshLargeHeaderRecyclerView);
		headerDepth = array.getDimensionPixelSize(R.styleable.DragRefreshLargeHeaderRecyclerView_header_depth, headerDepth);

		int resId = array.getResourceId(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable, 0);
		// decodeResource returns null for a non-bitmap resource, so the id is then loaded as a
		// drawable, which also covers colour resources.
		if (resId != 0) {
			Bitmap map = BitmapFactory.decodeResource(getResources(), resId);
			if (map != null) {
				headerDrawable = new BitmapDrawable(getResources(), map);
			} else {
				headerDrawable = getResources().getDrawable(resId);
			}
		} else {
			// Without a header_drawable attribute the background is plain white; the one-argument
			// constructor skips this, so headerDrawable stays null there.
			headerDrawable = new ColorDrawable(Color.WHITE);
		}

		array.recycle();
		initView();
	}

	/**
	 * Runs at the end of both constructors, after headerDrawable is resolved, because the
	 * background image is set from it here.
	 */
	private void initView() {
		setMode(Mode.End);
		setStateChangedListener(this);
		internalHeader = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ui_pull_to_refresh_pull_large_header, null);
		largeHeaderBg = (ImageView) internalHeader.findViewById(R.id.large_header_bg);
		largeHeaderBg.setImageDrawable(headerDrawable);
		addOnPullEventListener(new OnPullEventListener<RecyclerViewWrapper>() {
			@Override
			public void pull(RecyclerViewWrapper ref, float dragDistance, Mode direction) {
				// Scale grows by 1 per 1000 px of drag in either direction, e.g. a dragDistance of
				// -300 gives 1.3 on both axes.
				largeHeaderBg.setScaleX(Math.abs(dragDistance) / 1000 + 1);
				largeHeaderBg.setScaleY(Math.abs(dragDistance) / 1000 + 1);
				if (mIsDockedTop && mLargeView != null) {
				}
			}
		});

		// The header is added to the wrapped list once per instance; addLargeHeader only adds
		// children to it.
		getOriginView().addHeader(internalHeader);
	}

	private View mLargeView;
	private int mLargeViewOriginHeight;
	private FrameLayout internalHeader;
	private boolean mIsDockedTop;
	private ImageView largeHeaderBg;

	/**
	 * Must run after construction, since internalHeader is created in initView.
	 */
	public void addLargeHeader(@NonNull final View largeView, final boolean fullscreen) {
		setMode(Mode.End);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		internalHeader.addView(largeView, params);
		mLargeView = largeView;
		ViewKits.observeViewSize(largeView, new ViewKits.OnViewLayoutListener() {
			private boolean offsetApplied;

			@Override
			public void onSizeChanged(ViewKits.ViewSize size) {
				if (!headerInit) {
					mLargeViewOriginHeight = largeView.getMeasuredHeight();
					// Example: a 400 px view, the default depth of 500 and a 60 px status bar give
					// 960 px when not fullscreen, 900 when fullscreen.
					internalHeader.getLayoutParams().height = mLargeViewOriginHeight + headerDepth +
							(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !fullscreen ? DeviceKits.getStatusBarHeight(getContext()) : 0);
					if (!offsetApplied) {
					offsetApplied = true;
					// This shift by the status bar height ignores fullscreen and only works when
					// the parent gave margin-capable layout params.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && largeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
						((ViewGroup.MarginLayoutParams) largeView.getLayoutParams()).topMargin = ((ViewGroup.MarginLayoutParams) largeView.getLayoutParams()).topMargin + DeviceKits.getStatusBarHeight(getContext());
					}

					// Until this runnable sets headerInit, every size change recomputes the height;
					// the status bar offset and this runnable are applied only once.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							headerInit = true;
							largeView.requestLayout();
						}
					}, 500);
					}
				}
			}
		});
	}

	@Override
	protected void initLayoutProxy() {
		super.initLayoutProxy();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only acts on a changed layout before headerInit, with non-zero depth, and when the
		// parent's params carry margins.
		if (changed && !headerInit && headerDepth != 0 && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = -headerDepth;
			// Example: mOriginMeasuredHeight 1000, depth 500 and a refresh layout of 100 give 1700
			// here and 1500 for the wrapped list.
			getLayoutParams().height = mOriginMeasuredHeight + headerDepth + 2 * mHeaderRefreshLayout.getViewSize();
			getOriginView().getLayoutParams().height = getLayoutParams().height - 2 * mHeaderRefreshLayout.getViewSize();
		}
	}

	/**
	 * Only read inside the pull listener in initView.
	 */
	public void setHeaderDockedTop(boolean dockTop) {
		mIsDockedTop = dockTop;
	}

	@Override
	public void changed(RecyclerViewWrapper ref, State state) {
		logcat.i("State: " + state);
	}
}
