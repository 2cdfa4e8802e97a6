/*
 * Shows the progress state of an auto-load footer or header: one spinning image for loading and
 * one text line for complete, failed or fully loaded. The constructor inflates the layout into
 * this frame and sizes it along the given orientation. Every state method first hides both views
 * and then shows only the one it needs, so at most one is visible at a time. Texts and the
 * drawable come from setLoadingStyle, which keeps earlier values for any null argument.
 */
package com.prilanor.android.view.draglib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilanor.android.view.common.RotateImageView;

@SuppressLint("ViewConstructor")
public class AutoLoadLayout extends FrameLayout implements IAutoLoadLayout {
    private String mLoadFully;
    private String mLoadFailed;
    private TextView mTvMessage;
    private RotateImageView mIvLoading;
    private Drawable mLoadDrawable;
    private final Orientation mOrientation;

    public AutoLoadLayout(Context context, Orientation orientation) {
        this(context, null, orientation);
    }

    public TextView getHintView() {
        return mTvMessage;
    }

    public ImageView getLoadView() {
        return mIvLoading;
    }

    @Override
    public void hideAllViews() {
        mIvLoading.setVisibility(GONE);
        mTvMessage.setVisibility(GONE);
    }

    /**
     * initLoading must run first, because inflating adds the child that getChildAt(0) reads.
     * Horizontal gives wrap width and full height; vertical gives the reverse. The existing params
     * object is edited in place.
     */
    public AutoLoadLayout(Context context, AttributeSet attrs, Orientation orientation) {
        super(context, attrs);
        mOrientation = orientation;
        initLoading();

        final ViewGroup.LayoutParams params = getChildAt(0).getLayoutParams();
        if (Orientation.HORIZONTAL == orientation) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void initLoading() {
        // Inflating with this as the parent attaches the layout's root as child 0. The ids looked
        // up below must exist in that layout.
        inflate(getContext(), R.layout.darg_auto_loading_layout, this);
        mTvMessage = findViewById(R.id.drag_tv_loading);
        mIvLoading = findViewById(R.id.drag_iv_loading);
        mIvLoading.setImageDrawable(mLoadDrawable);
        // Starts hidden and not clickable, the same as after resetLoading.
        resetLoading();
    }

    @Override
    public void onLoading() {
        hideAllViews();
        mIvLoading.setVisibility(VISIBLE);
    }

    /**
     * Does not set any text, so whatever text was set last is shown again.
     */
    public void onLoadingComplete() {
        hideAllViews();
        mTvMessage.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadingFailed() {
        hideAllViews();
        mTvMessage.setText(mLoadFailed);
        mTvMessage.setVisibility(VISIBLE);
        // The failed state is the only one that turns clicking on; onLoadingFully and resetLoading
        // turn it off again.
        setClickable(true);
    }

    @Override
    public void onLoadingFully() {
        hideAllViews();
        mTvMessage.setText(mLoadFully);
        mTvMessage.setVisibility(VISIBLE);
        setClickable(false);
    }

    @Override
    public void resetLoading() {
        hideAllViews();
        setClickable(false);
    }

    @Override
    public void setLoadingStyle(Drawable loadDrawable, String loadFully, String loadFailed) {
        // A null argument keeps the earlier value. The drawable is applied again whenever one has
        // ever been set, even if this call passed null for it.
        if (loadDrawable != null) {
            mLoadDrawable = loadDrawable;
        }

        if (loadFully != null) {
            mLoadFully = loadFully;
        }

        if (loadFailed != null) {
            mLoadFailed = loadFailed;
        }

        if(mLoadDrawable != null) {
            mIvLoading.setImageDrawable(mLoadDrawable);
        }
    }

    @Override
    public ViewGroup getView() {
        return this;
    }
}
