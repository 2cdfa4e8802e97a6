/*
 * Refresh header that RefreshLayoutBase drives through pull, refreshing and reset. While dragging
 * or reset, it shows ivPull with a level-list frame and scale taken from the drag progress. While
 * refreshing, it shows ivAnim running the frame animation. Every callback first hides both images,
 * and when mDragToRefresh reports no refresh support they stay hidden.
 */
package com.garmemex.app.basic.widget.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.prilanor.android.view.draglib.IDragToRefresh;
import com.prilanor.android.view.draglib.Mode;
import com.prilanor.android.view.draglib.Orientation;
import com.prilanor.android.view.draglib.RefreshLayoutBase;
import com.prilanor.android.view.draglib.State;
import com.garmemex.app.R;

public class PullRefreshAnimLayout extends RefreshLayoutBase {

    private static final String TAG = "PullAnimRefreshLayout";

    private ImageView ivPull, ivAnim;

    public PullRefreshAnimLayout(Context context, Mode mode, IDragToRefresh refresh) {
        super(context, mode, Orientation.VERTICAL, refresh);
        initView(context);
    }

    public PullRefreshAnimLayout(Context context, Mode mode, Orientation orientation,
                                 IDragToRefresh refresh) {
        super(context, mode, orientation, refresh);
        initView(context);
    }

    /**
     * The background must be a LevelListDrawable, or the cast throws. A null background is
     * skipped.
     */
    private void changeImageView(ImageView imageView, int level) {
        LevelListDrawable levelListDrawable = (LevelListDrawable) imageView.getBackground();
        if (levelListDrawable != null) {
            levelListDrawable.setLevel(level);
        }
    }

    /**
     * The two ImageViews must carry ids iv_pull and iv_anim in the inflated layout, because pull,
     * refreshing and reset use them without null checks.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pull_refresh_anim, this);

        setOrientation(VERTICAL);

        ivPull = findViewById(R.id.iv_pull);
        ivAnim = findViewById(R.id.iv_anim);

        if (!mDragToRefresh.isSupportRefresh()) {
            hideAllViews();
        }
    }

    /**
     * Scales above 1 are ignored, so the image keeps its last scale once the drag goes past full
     * size.
     */
    private void scaleImageView(ImageView imageView, float scale) {
        if (scale > 1) {
            return;
        }
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    public void hideAllViews() {
        ivPull.setVisibility(INVISIBLE);
        ivAnim.setVisibility(INVISIBLE);
    }

    @Override
    public void pull(float progress, Mode direction) {
        super.pull(progress, direction);

        // Pull visuals update only in the Dragging or Reset state. Other states leave whatever
        // refreshing or reset last showed.
        if (State.Dragging == mDragToRefresh.getState() || State.Reset == mDragToRefresh.getState()) {
            hideAllViews();
            if (mDragToRefresh.isSupportRefresh()) {
                ivPull.setVisibility(VISIBLE);
                // The level cycles every 2.3 units of progress: a progress of 0.5 gives level 5,
                // and a progress of 2.5 gives 25 % 23, which is level 2.
                changeImageView(ivPull, (int) (progress * 10 % 23));
                // The image grows with the drag: a progress of 1.0 gives scale 0.9, and a progress
                // of 1.2 gives 1.08, which scaleImageView ignores.
                scaleImageView(ivPull, progress * 0.9f);
            }
        }
    }

    @Override
    public void refreshing(Mode direction) {
        super.refreshing(direction);

        hideAllViews();

        if (mDragToRefresh.isSupportRefresh()) {
            ivAnim.setVisibility(VISIBLE);
            // The background is set again on each refresh before the animation starts.
            ivAnim.setBackgroundResource(R.drawable.anim_pull_refresh);
            if (ivAnim.getBackground() != null && ivAnim.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivAnim.getBackground();
                animationDrawable.start();
            }
        }

    }

    /**
     * Reset leaves ivPull visible without changing its level or scale, so it keeps the look from
     * the last pull.
     */
    @Override
    public void reset(Mode direction) {
        super.reset(direction);

        hideAllViews();

        if (mDragToRefresh.isSupportRefresh()) {
            ivPull.setVisibility(VISIBLE);
        }
    }
}
