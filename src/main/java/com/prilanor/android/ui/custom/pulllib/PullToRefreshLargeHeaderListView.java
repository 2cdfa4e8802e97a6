/*
 * Gives a list view a tall header: a FrameLayout with a background image is added as a list
 * header, and its extra depth sits above the view's top until it is pulled down. addLargeHeader
 * sets the header's height from the content view's measured height, and onLayout applies a
 * matching negative top margin. Pull events scale the background image, are passed on to
 * pullValueListener for pulls from the start, and on the first event install refresh callbacks
 * that forward to refreshListener. Pulling down leaves the state as it is, while pulling up resets
 * it 400 ms later.
 */
package com.prilanor.android.ui.custom.pulllib;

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
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.ui.R;
import com.selnelio.tools.ViewKits;

public class PullToRefreshLargeHeaderListView extends PullToRefreshListView {

    /**
     * Image inside the header that grows with the pull distance.
     */
    private ImageView largeHeaderBg;
    private FrameLayout internalHeader;
    /**
     * Stays false until 500 ms after the first height computation; until then every size change
     * recomputes the header height.
     */
    private boolean isHeightInit;

    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup.MarginLayoutParams marginParams;

    private PullToRefreshBase.OnPullValueListener<ListView> pullValueListener;
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;

    /**
     * Height in pixels hidden above the top edge; only the XML attribute can change the 500
     * default.
     */
    private int headerDepth = 500;
    /**
     * Stays null unless the AttributeSet constructor resolved it.
     */
    private Drawable headerDrawable;

    /**
     * Ensures the refresh callbacks are installed only once, on the first pull event.
     */
    private boolean isListenerInit;

    /**
     * Each constructor calls this last, so headerDrawable is already set when it is handed to the
     * image.
     */
    private void initView(){
        setIsLargeHeader(true);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        internalHeader = (FrameLayout) layoutInflater.inflate(R.layout.ui_pull_to_refresh_pull_large_header, null);
        largeHeaderBg = internalHeader.findViewById(R.id.large_header_bg);
        layoutParams = internalHeader.getLayoutParams();

        largeHeaderBg.setImageDrawable(headerDrawable);
        getRefreshableView().addHeaderView(internalHeader);

        setOnPullValueListener(new OnPullValueListener<ListView>() {
            @Override
            public void onPullValue(PullToRefreshBase<ListView> refreshView, float value, PullToRefreshBase.Mode direction) {
                // Only pulls from the start reach the caller, with the distance made positive.
                if (direction == PullToRefreshBase.Mode.PULL_FROM_START && pullValueListener != null)
                    pullValueListener.onPullValue(refreshView, Math.abs(value), direction);

                // 重新定义sdk的刷新事件
                if (!isListenerInit) {
                    setOnRefreshListener(new OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Unlike pull-up, the state is left unchanged here, so ending the
                            // refresh is up to the caller's handler.
                            if (refreshListener != null)
                                refreshListener.onPullDownToRefresh(PullToRefreshLargeHeaderListView.this);
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // The reset is scheduled first but runs 400 ms after the caller's
                            // handler has returned.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setState(State.RESET);
                                }
                            }, 400);
                            if (refreshListener != null)
                                refreshListener.onPullUpToRefresh(PullToRefreshLargeHeaderListView.this);
                        }
                    });
                }
                isListenerInit = true;

                // Scale the header background with the pull distance
                largeHeaderBg.setScaleX(Math.abs(value) / 1000f + 1);
                // Example: a value of -250 gives a scale of 1.25 on both axes; a value of 0 gives
                // 1.0.
                largeHeaderBg.setScaleY(Math.abs(value) / 1000f + 1);
            }
        });
    }

    public PullToRefreshLargeHeaderListView(Context context) {
        super(context);
        initView();
    }

    public PullToRefreshLargeHeaderListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        initView();
    }

    public PullToRefreshLargeHeaderListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        initView();
    }

    /**
     * Reads the depth and background from XML; without a drawable attribute the background is
     * white.
     */
    public PullToRefreshLargeHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshLargeHeaderListView);
        headerDepth = a.getDimensionPixelSize(R.styleable.PullToRefreshLargeHeaderListView_headerDepth, headerDepth);
        int large = a.getResourceId(R.styleable.PullToRefreshLargeHeaderListView_headerDrawable, 0);
        if (large != 0) {
            // decodeResource yields null for a non-bitmap resource, and that resource is then
            // loaded as a drawable.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), large);
            // A bitmap resource becomes a BitmapDrawable; any other resource, including a colour,
            // is loaded through the attribute as a drawable.
            if (bitmap != null)
                headerDrawable = new BitmapDrawable(getResources(), bitmap);
            else
                headerDrawable = a.getDrawable(R.styleable.PullToRefreshLargeHeaderListView_headerDrawable);
        } else
            headerDrawable = new ColorDrawable(Color.WHITE);
        // Recycled after both attributes have been read and before initView uses the drawable.
        a.recycle();
        initView();
    }

    /**
     * Content fills the header's width and sits at its bottom, so the extra depth lies above it,
     * where the negative top margin hides it.
     */
    public void addLargeHeader(@NonNull View largeHeader, final boolean ignoreStatusBar) {
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        internalHeader.addView(largeHeader, contentLayoutParams);

        ViewKits.observeViewSize(largeHeader, new ViewKits.OnViewLayoutListener() {
            @Override
            public void onSizeChanged(ViewKits.ViewSize viewSize) {
                if (!isHeightInit) {
                    // Example: content 300 px tall, depth 500 and a 72 px status bar give 872 px;
                    // with ignoreStatusBar true the status bar is left out, giving 800 px.
                    internalHeader.getLayoutParams().height = viewSize.height + headerDepth + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ignoreStatusBar ? DeviceKits.getStatusBarHeight(getContext()) : 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // From KitKat on, the content is moved below the status bar whatever
                        // ignoreStatusBar says.
                        if (largeHeader.getLayoutParams() instanceof  ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) largeHeader.getLayoutParams()).topMargin = DeviceKits.getStatusBarHeight(getContext());
                        }
                    }
                    largeHeader.requestLayout();
                    // Setting the flag after a delay lets size changes in the first 500 ms still
                    // adjust the header.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isHeightInit = true;
                        }
                    }, 500L);
                }
            }
        });
    }

    /**
     * One listener slot; each call replaces the previous listener.
     */
    public void addPullEventListener(PullToRefreshBase.OnPullValueListener<ListView> pullValueListener) {
        this.pullValueListener = pullValueListener;
    }

    public void addRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Applied only when the bounds changed; a depth of 0 keeps the existing margin.
        if (changed) {
            // Shift the view up so the extra header depth stays hidden until pulled
            if (headerDepth != 0
                    && getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    ) {
                marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // Example: a depth of 500 gives a top margin of -500, equal to the extra header
                // height.
                marginParams.topMargin = -headerDepth;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }
}
