/*
 * Gives a grid a tall header: a FrameLayout with a background image is added as a grid header, and
 * its extra depth sits above the view's top until the user pulls it into sight. The header's
 * height is set from the content view passed to addLargeHeader, and onLayout moves the view up by
 * the same depth with a negative top margin. Each pull event scales the background image, is
 * passed on to pullValueListener for pulls from the start, and on the first event installs refresh
 * callbacks. Those callbacks reset the state at once and then pass the event to refreshListener.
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

import androidx.annotation.NonNull;

import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.EnhanceGridView;
import com.selnelio.tools.ViewKits;

public class PullToRefreshLargeHeaderGridView extends PullToRefreshGridView {

    /**
     * Image inside the header that is scaled with the pull distance.
     */
    private ImageView internalHeaderBg;
    private FrameLayout internalHeader;
    /**
     * Stays false until 200 ms after the first height computation, so size changes in that window
     * also resize the header.
     */
    private boolean isHeightInit;

    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup.MarginLayoutParams marginParams;

    private PullToRefreshBase.OnPullValueListener<EnhanceGridView> pullValueListener;
    private PullToRefreshBase.OnRefreshListener2<EnhanceGridView> refreshListener;
    /**
     * Ensures the refresh callbacks are installed once, on the first pull event.
     */
    private boolean isListenerInit;

    /**
     * Pixels of header kept above the view's top; only the AttributeSet constructor can override
     * the 500 default.
     */
    private int headerDepth = 500;
    /**
     * Only the AttributeSet constructor assigns this, so with the other constructors it is still
     * null when initView runs.
     */
    private Drawable headerDrawable;


    /**
     * Every constructor calls this last, after headerDrawable is resolved, because the drawable is
     * handed to the image here.
     */
    private void initView(){
        setIsLargeHeader(true);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        internalHeader = (FrameLayout) layoutInflater.inflate(R.layout.ui_pull_to_refresh_pull_large_header, null);
        internalHeaderBg = internalHeader.findViewById(R.id.large_header_bg);
        layoutParams = internalHeader.getLayoutParams();

        internalHeaderBg.setImageDrawable(headerDrawable);
        getRefreshableView().addHeaderView(internalHeader);

        setOnPullValueListener(new PullToRefreshBase.OnPullValueListener<EnhanceGridView>() {
            @Override
            public void onPullValue(PullToRefreshBase<EnhanceGridView> refreshView, float value, PullToRefreshBase.Mode direction) {
                // Only pulls from the start reach the external listener, and the value is passed
                // as a positive distance.
                if (direction == PullToRefreshBase.Mode.PULL_FROM_START && pullValueListener != null)
                    pullValueListener.onPullValue(refreshView, Math.abs(value), direction);

                // 重新定义sdk的刷新事件
                if (!isListenerInit) {
                    // Installed on the first pull event rather than in initView, so it is in place
                    // before a pull can trigger a refresh.
                    setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<EnhanceGridView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<EnhanceGridView> refreshView) {
                            // The state goes back to RESET before the caller is told, so the
                            // refreshing indicator ends at once and the caller's handler runs on
                            // an already reset view.
                            setState(PullToRefreshBase.State.RESET);
                            // The wrapper itself is passed on instead of the refreshView argument.
                            if (refreshListener != null)
                                refreshListener.onPullDownToRefresh(PullToRefreshLargeHeaderGridView.this);
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<EnhanceGridView> refreshView) {
                            setState(PullToRefreshBase.State.RESET);
                            if (refreshListener != null)
                                refreshListener.onPullUpToRefresh(PullToRefreshLargeHeaderGridView.this);
                        }
                    });
                }
                isListenerInit = true;

                // Scale the header background with the pull distance
                internalHeaderBg.setScaleX(Math.abs(value) / 1000f + 1);
                // Example: a pull of 300 px in either direction gives a scale of 1.3 on both axes;
                // a value of 0 restores 1.0.
                internalHeaderBg.setScaleY(Math.abs(value) / 1000f + 1);
            }
        });
    }

    public PullToRefreshLargeHeaderGridView(Context context) {
        super(context);
        initView();
    }

    public PullToRefreshLargeHeaderGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        initView();
    }

    public PullToRefreshLargeHeaderGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        initView();
    }

    /**
     * Reads the depth and background from XML, using the list view's styleable so both widgets
     * share one attribute set.
     */
    public PullToRefreshLargeHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshLargeHeaderListView);
        headerDepth = a.getDimensionPixelSize(R.styleable.PullToRefreshLargeHeaderListView_headerDepth, headerDepth);
        int large = a.getResourceId(R.styleable.PullToRefreshLargeHeaderListView_headerDrawable, 0);
        // A resource id of 0 means the attribute is absent, and the background then falls back to
        // white.
        if (large != 0) {
            // decodeResource yields null for a non-bitmap resource, which is then read as a color
            // or loaded as a drawable.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), large);
            if (bitmap != null)
                headerDrawable = new BitmapDrawable(getResources(), bitmap);
            else if ("color".equals(getResources().getResourceTypeName(large)))
                headerDrawable = new ColorDrawable(getResources().getColor(large));
            else
                headerDrawable = a.getDrawable(R.styleable.PullToRefreshLargeHeaderListView_headerDrawable);
        } else
            headerDrawable = new ColorDrawable(Color.WHITE);
        // Recycled only after both attributes have been read, and before initView uses the
        // resolved drawable.
        a.recycle();
        initView();
    }

    /**
     * Content is placed at the bottom centre of the header, so the extra depth lies above it and
     * is the part hidden by the negative top margin.
     */
    public void addLargeHeader(@NonNull View largeHeader, final boolean ignoreStatusBar) {
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        internalHeader.addView(largeHeader, contentLayoutParams);

        ViewKits.observeViewSize(largeHeader, new ViewKits.OnViewLayoutListener() {
            @Override
            public void onSizeChanged(ViewKits.ViewSize viewSize) {
                if (!isHeightInit) {
                    // Example: content 400 px tall, depth 500 and a 60 px status bar give 960 px;
                    // with ignoreStatusBar true, or below KitKat, it gives 900 px.
                    internalHeader.getLayoutParams().height = viewSize.height + headerDepth + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ignoreStatusBar ? DeviceKits.getStatusBarHeight(getContext()) : 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // From KitKat on, the content is pushed below the status bar even when
                        // ignoreStatusBar is true; the params set in addView above are FrameLayout
                        // params, so this check passes unless they were replaced.
                        if (largeHeader.getLayoutParams() instanceof  ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) largeHeader.getLayoutParams()).topMargin = DeviceKits.getStatusBarHeight(getContext());
                        }
                    }
                    // Asks for a new layout so the new header height and margin are applied.
                    largeHeader.requestLayout();
                    // The flag is set after a delay, not at once, so size changes that follow soon
                    // after the first still resize the header.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isHeightInit = true;
                        }
                    }, 200L);
                }
            }
        });
    }

    /**
     * Stores a single listener; a later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void addPullEventListener(PullToRefreshBase.OnPullValueListener<EnhanceGridView> pullValueListener) {
        this.pullValueListener = pullValueListener;
    }

    /**
     * Single slot, like the pull listener; the installed refresh callbacks read it at the time
     * each refresh happens.
     */
    public void addRefreshListener(PullToRefreshBase.OnRefreshListener2<EnhanceGridView> refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only runs when the bounds changed; a depth of 0 leaves the margin alone.
        if (changed) {
            // Shift the view up so the extra header depth stays hidden until pulled
            if (headerDepth != 0
                    && getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    ) {
                marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // Example: a depth of 500 sets the top margin to -500, which lines up with the 500
                // px of extra header height.
                marginParams.topMargin = -headerDepth;
            }
        }
        // The margin is written before the base layout runs.
        super.onLayout(changed, l, t, r, b);
    }
}
