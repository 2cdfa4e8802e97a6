/*
 * Refresh indicator that shows a progress image while pulled and a rotating image while
 * refreshing. Each phase method first hides both views. It then shows the view it needs only when
 * the owning IDragToRefresh supports refresh. Orientation chooses which layout resource is
 * inflated and the LinearLayout direction.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.RotateImageView;

public final class RotateRefreshLayout extends RefreshLayoutBase {

    protected DragShadeRoundHeadImageView mHeaderImage;
    protected RotateImageView mHeaderLoading;
    private final Matrix mHeaderImageMatrix;

    public RotateRefreshLayout(Context context,Mode direction,IDragToRefresh dragToRefresh) {
        this(context,direction, Orientation.VERTICAL,dragToRefresh);
    }

    /**
     * Inflates into this layout and then looks up both views, so the constructor must call it
     * before using mHeaderImage or mHeaderLoading.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate( Orientation.VERTICAL == mOrientation ? R.layout.ui_drag_to_refresh_loading_vertical : R.layout.ui_drag_to_refresh_loading_horizonal, this);

        setOrientation( Orientation.VERTICAL == mOrientation ? LinearLayout.VERTICAL :
				LinearLayout.HORIZONTAL);

        mHeaderLoading = (RotateImageView) findViewById(R.id.drag_refresh_image);
        mHeaderImage = (DragShadeRoundHeadImageView) findViewById(R.id.drag_progress_image);

        // If refresh is unsupported, both views start hidden and the phase methods keep them
        // hidden.
        if( !mDragToRefresh.isSupportRefresh()){
            hideAllViews();
        }
    }

    @Override
    public void hideAllViews(){
        mHeaderLoading.setVisibility(View.INVISIBLE);
        mHeaderLoading.stop();
        mHeaderImage.setVisibility(View.INVISIBLE);
    }


    @Override
    public void pull(float alpha, Mode direction) {
        hideAllViews();
        if( mDragToRefresh.isSupportRefresh()) {
            mHeaderImage.setVisibility(View.VISIBLE);
        }
        // The progress value is applied even when the image stays hidden.
        mHeaderImage.setProgress(alpha);
    }

    @Override
    public void refreshing(Mode direction) {
        hideAllViews();
        if( mDragToRefresh.isSupportRefresh()) {
            mHeaderLoading.setVisibility(View.VISIBLE);
            // Only this phase starts the rotation; hideAllViews stops it again on the next pull or
            // reset.
            mHeaderLoading.start();
        }
    }

    @Override
    public void reset(Mode direction) {
        hideAllViews();
        if( mDragToRefresh.isSupportRefresh())
            mHeaderImage.setVisibility(View.VISIBLE);
    }

    /**
     * super runs first so that mOrientation and mDragToRefresh are set before initView reads them.
     */
    public RotateRefreshLayout(Context context,Mode direction, Orientation orientation,IDragToRefresh dragToRefresh) {
        super(context,orientation,direction,dragToRefresh);
        initView();
        mHeaderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mHeaderImageMatrix = new Matrix();
        mHeaderImage.setImageMatrix(mHeaderImageMatrix);
        mHeaderImage.setMainColor(R.color.orange);
        mHeaderLoading.setAutoPlay(false);
    }

}
