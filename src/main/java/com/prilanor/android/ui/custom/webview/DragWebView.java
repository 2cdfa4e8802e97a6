/*
 * Drag container around a WebViewWrapper, with dragging enabled at both ends and the orientation
 * read from XML. Scroll callbacks from the wrapper arrive here but do nothing.
 */
package com.prilanor.android.ui.custom.webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.draglib.DragBase;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.Orientation;

/**
 * Description: webView扩展
 */

public class DragWebView extends DragBase<WebViewWrapper> implements ScrollInterface {

    public DragWebView(Context context) {
        super(context);
    }

    public DragWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WebViewWrapper onCreateOriginView(Context context, AttributeSet attrs) {
        setMode(Mode.Both);
        WebViewWrapper webViewWrapper = new WebViewWrapper(context, attrs);
        // Sends the wrapper's scroll events to this view.
        webViewWrapper.setScrollInterface(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        // When the attribute is absent, the current orientation's value is the default, so the
        // layout keeps mOrientation. A value of 0 gives horizontal and any other value gives
        // vertical.
        int orientationValue = typedArray.getInt(R.styleable.DragView_drag_orientation_old, mOrientation.value);
        setOrientation(orientationValue == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        typedArray.recycle();
        return webViewWrapper;
    }

    private final String TAG = "DragWebView";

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
