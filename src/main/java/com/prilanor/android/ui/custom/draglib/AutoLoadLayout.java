/*
 * Loading indicator with four visual states: everything hidden, a spinning icon, a failure message
 * and a fully-loaded message. Every state method starts with hideAllViews, so the states exclude
 * each other and the latest call wins. The constructor inflates the layout and binds the views,
 * and setLoadingStyle later supplies the icon and both message strings.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.RotateImageView;

public class AutoLoadLayout extends FrameLayout implements IAutoLoadLayout {
    private TextView mTvMessage;
    private FrameLayout mFlLoading;
    private RotateImageView mIvLoading;

    private Drawable mLoadDrawable;
    private String mLoadFully;
    private String mLoadFailed;

    public AutoLoadLayout(Context context) {
        this(context, null);
    }

    public AutoLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the constructor, before any caller can reach setLoadingStyle.
        initLoading();
    }

    @Override
    public View getView() {
        return this;
    }

    public void hideAllViews() {
        mTvMessage.setVisibility(View.GONE);
        mFlLoading.setVisibility(View.GONE);
        mIvLoading.setVisibility(View.GONE);
    }

    public void initLoading() {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_auto_loading_layout, this);
        mTvMessage = findViewById(R.id.ui_tv_loading);
        mFlLoading = findViewById(R.id.ui_fl_loading);
        mIvLoading = findViewById(R.id.ui_iv_loading);
        // At construction mLoadDrawable is still null, so the icon stays empty until
        // setLoadingStyle provides one.
        mIvLoading.setImageDrawable(mLoadDrawable);
        resetLoading();
    }

    @Override
    public void onLoading() {
        hideAllViews();
        // The container and the icon are both shown because hideAllViews hid each of them
        // separately.
        mFlLoading.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.VISIBLE);
    }

    public void onLoadingComplete() {
        hideAllViews();
    }

    @Override
    public void onLoadingFailed() {
        hideAllViews();
        // Unlike onLoadingFully, no emptiness check is made; a null message gives an empty but
        // visible text line.
        mTvMessage.setText(mLoadFailed);
        mTvMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFully() {
        hideAllViews();
        // With a null or empty fully-loaded message, the call leaves all views hidden.
        if (!TextUtils.isEmpty(mLoadFully)) {
            mTvMessage.setText(mLoadFully);
            mTvMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetLoading() {
        hideAllViews();
    }

    @Override
    public void setLoadingStyle(Drawable loadDrawable, String loadFully, String loadFailed) {
        mLoadDrawable = loadDrawable;
        mLoadFully = loadFully;
        mLoadFailed = loadFailed;

        // A null drawable keeps the image already shown, although mLoadDrawable itself is still
        // overwritten with null.
        if (loadDrawable != null) {
            mIvLoading.setImageDrawable(mLoadDrawable);
        }
    }
}
