/*
 * Header view for pull-to-refresh that switches between two image views: ivPull while the user
 * drags and ivAnim while a refresh runs. During a drag, the pull percent picks ivPull's drawable
 * level and sets its scale. On refresh, ivAnim gets a fresh background and, if that background is
 * an AnimationDrawable, it is started. Each state callback first hides both views and then shows
 * one only when the IDragToRefresh reports refresh support, so without support both stay hidden.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilanor.android.ui.R;

public class PullRefreshAnimLayout extends RefreshLayoutBase {
    private static final String TAG = "PullAnimRefreshLayout";

    private ImageView ivPull;
    private ImageView ivAnim;

    public PullRefreshAnimLayout(Context context, Mode mode, IDragToRefresh dragToRefresh) {
        super(context, Orientation.VERTICAL, mode, dragToRefresh);
        initView(context);
    }

    public PullRefreshAnimLayout(Context context, Mode mode, Orientation orientation, IDragToRefresh dragToRefresh) {
        super(context, orientation, mode, dragToRefresh);
        initView(context);
    }

    /**
     * Selects a frame by setting the level of the view's background; it returns quietly when there
     * is no background, and the cast assumes the background is a LevelListDrawable.
     */
    private void changeImageView(ImageView imageView, int currentIndex) {
        Drawable background = imageView.getBackground();
        if (null == background) return;
        LevelListDrawable frameAnimation = (LevelListDrawable) background;
        frameAnimation.setLevel(currentIndex);
    }

    /**
     * Scales of 1 and below are applied; any larger value is ignored, so the last applied scale
     * stays.
     */
    private void scaleImageView(ImageView imageView, float percent) {
        if (percent > 1) return;
        imageView.setScaleX(percent);
        imageView.setScaleY(percent);
    }

    @Override
    public void hideAllViews() {
        ivPull.setVisibility(INVISIBLE);
        ivAnim.setVisibility(INVISIBLE);
    }

    @Override
    public void refreshing(Mode mode) {
        hideAllViews();
        if (mDragToRefresh.isSupportRefresh()) {
            ivAnim.setVisibility(VISIBLE);

            // The background resource is set again on every refresh, so the animation starts from
            // a fresh drawable.
            ivAnim.setBackgroundResource(R.drawable.anim_pull_refresh);
            if (ivAnim.getBackground() != null && ivAnim.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) ivAnim.getBackground()).start();
            }
        }
    }

    @Override
    public void pull(float percent, Mode mode) {
        hideAllViews();
        if (mDragToRefresh.isSupportRefresh()) {
            ivPull.setVisibility(VISIBLE);
            // Example: percent 0.55 gives level 5 and scale 0.495; percent 2.4 gives level 24 % 23
            // = 1 and scale 2.16, which scaleImageView skips.
            changeImageView(ivPull, ((int) (10 * percent) % 23));
            scaleImageView(ivPull, 0.9f * percent);
        }
    }

    @Override
    public void reset(Mode mode) {
        hideAllViews();
        if (mDragToRefresh.isSupportRefresh()) {
            ivPull.setVisibility(VISIBLE);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pull_refresh_anim, this);

        setOrientation(LinearLayout.VERTICAL);

        ivPull = (ImageView) findViewById(R.id.iv_pull);
        ivAnim = (ImageView) findViewById(R.id.iv_anim);

        // Hides both views at construction when refresh is unsupported, before any callback runs.
        if (!mDragToRefresh.isSupportRefresh()) {
            hideAllViews();
        }
    }
}
