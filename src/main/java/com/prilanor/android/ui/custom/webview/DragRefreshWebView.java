/*
 * Pull-to-refresh container whose content is a WebViewWrapper. It registers itself as the
 * wrapper's scroll listener but leaves all three scroll callbacks empty.
 */
package com.prilanor.android.ui.custom.webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.draglib.DragToRefreshBase;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.RefreshLayoutBase;

/**
 * Description: webView扩展
 */

public class DragRefreshWebView extends DragToRefreshBase<WebViewWrapper> implements ScrollInterface {

    public DragRefreshWebView(Context context) {
        super(context);
    }

    public DragRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RefreshLayoutBase generateRefreshLayout(Mode mode) {
        // Passes the mode straight to DragToRefreshBase.
        return super.generateRefreshLayout(mode);
    }

    @Override
    public WebViewWrapper onCreateOriginView(Context context, AttributeSet attrs) {
        WebViewWrapper webViewWrapper = new WebViewWrapper(context, attrs);
        // Scroll events from the wrapper come back to this view through ScrollInterface.
        webViewWrapper.setScrollInterface(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        typedArray.recycle();
        // Posted so it runs on a later main-thread pass, after construction. It applies to this
        // container, not to the wrapper.
        post(() -> {
            /**
             * 禁用过度滚动  {@link #OVER_SCROLL_NEVER}
             */
            setOverScrollMode(OVER_SCROLL_NEVER);
        });
        return webViewWrapper;
    }

    private final String TAG = "DragRefreshWebView";

    @Override
    public void scrollOverTop() {
    }

    @Override
    public void scrollOverBottom() {
    }

    @Override
    public void onScrollOverChanged(int l, int t, int oldl, int oldt) {
    }
}
