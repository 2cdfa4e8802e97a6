/*
 * Draws a rotate-style refresh indicator. While the wrapper is dragging or resetting, each pull
 * redraws a partial ring into a reused offscreen bitmap shown in the progress image, with sweep
 * and opacity growing with progress. Refreshing swaps that for the loading image, and reset shows
 * the progress image again. End-mode instances are held to a fixed 50dp along the drag axis. When
 * the wrapper reports no refresh support, both images start hidden, and refreshing and reset leave
 * them hidden.
 */
package com.prilanor.android.view.draglib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.prilanor.android.view.common.RotateImageView;
import com.prilanor.android.view.common.ViewKits;

@SuppressWarnings("unused")
public class RotateRefreshLayout extends RefreshLayoutBase {
    protected RotateImageView mHeaderLoading;
    protected ImageView mHeaderImage;
    private Matrix mHeaderImageMatrix = new Matrix();
    /**
     * A 25dp square ARGB bitmap, created once and redrawn on every pull; mDrawCanvas draws into
     * it.
     */
    private Bitmap mCanvasBitmap;
    private float mRadius;
    private float mCenterP;
    private RectF mRectF;
    private Paint mPaint = new Paint();
    private Canvas mDrawCanvas;

    public RotateRefreshLayout(Context cxt, Mode mode, Orientation orientation, IDragToRefresh dragToRefresh) {
        super(cxt, mode, orientation, dragToRefresh);
        LinearLayout.inflate(cxt, Orientation.VERTICAL == mOrientation ? R.layout.drag_loading_vertical : R.layout.drag_loading_horizonal, this);
        setOrientation(Orientation.VERTICAL == mOrientation ? VERTICAL : HORIZONTAL);

        mHeaderLoading = findViewById(R.id.drag_refresh_image);
        mHeaderImage = findViewById(R.id.drag_progress_image);
        setLoadingDrawable(getResources().getDrawable(R.mipmap.darg_loading_red));
        mHeaderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mHeaderImage.setImageMatrix(mHeaderImageMatrix);

        mCanvasBitmap = Bitmap.createBitmap(ViewKits.dipToPx(getContext(), 25), ViewKits.dipToPx(getContext(), 25), Bitmap.Config.ARGB_8888);
        mRadius = ViewKits.dipToPx(getContext(), 6);
        mCenterP = ViewKits.dipToPx(getContext(), 25) / 2f;
        mDrawCanvas = new Canvas(mCanvasBitmap);
        // A square of side 2 × 6dp centered at 12.5dp in the bitmap, bounding the arc drawn in
        // pull.
        mRectF = new RectF(mCenterP - mRadius, mCenterP - mRadius,
                mCenterP + mRadius, mCenterP + mRadius);
        setRoundColor(0xFFFF3A46);
        mPaint.setStrokeWidth(ViewKits.dipToPx(getContext(), 3));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        if (!dragToRefresh.isSupportRefresh()) {
            hideAllViews();
        }
    }


    @Override
    public int getViewSize() {
        int refreshSize = ViewKits.dipToPx(getContext(), 50);
        // End indicators always report 50dp; other modes use the measured size or its 50dp
        // fallback.
        return !getMode().equals(Mode.End) ? super.getViewSize() : refreshSize;
    }

    public void hideAllViews() {
        mHeaderLoading.setVisibility(View.INVISIBLE);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In End mode the size along the wrapper's default orientation is forced to exactly 50dp,
        // which matches getViewSize; other modes keep the parent's spec.
        int endSpec = MeasureSpec.makeMeasureSpec(ViewKits.dipToPx(getContext(), 50), MeasureSpec.EXACTLY);
        if (Orientation.VERTICAL == mDragToRefresh.getDefaultOrientation()) {
            super.onMeasure(widthMeasureSpec, getMode().equals(Mode.End) ? endSpec : heightMeasureSpec);
        } else {
            super.onMeasure(getMode().equals(Mode.End) ? endSpec : widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void pull(float progress, Mode mode) {
        super.pull(progress, mode);
        if (State.Dragging == mDragToRefresh.getState() || State.Reset == mDragToRefresh.getState()) {
            hideAllViews();
            float sweepAngle = 360f * progress;
            // Clears the reused bitmap first so the previous arc does not stay visible under the
            // new one.
            mDrawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // Opacity follows progress and is capped at full once progress reaches 1, e.g.
            // progress 0.5 gives alpha 127.
            mPaint.setAlpha((int) ((progress < 1 ? progress : 1) * 255));
            // The sweep is scaled by 1.2, so progress 0.5 draws 216 degrees and the ring closes at
            // about 0.83.
            mDrawCanvas.drawArc(mRectF, 0, sweepAngle * 1.2f, false, mPaint);
            mHeaderImage.setImageBitmap(mCanvasBitmap);
            mHeaderImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void refreshing(Mode mode) {
        super.refreshing(mode);
        hideAllViews();
        if (mDragToRefresh.isSupportRefresh()) {
            mHeaderLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reset(Mode mode) {
        super.reset(mode);
        hideAllViews();
        // Only the progress image is shown again; it keeps the last image set on it, such as the
        // most recent arc.
        if (mDragToRefresh.isSupportRefresh()) {
            mHeaderImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置动画图片
     *
     * @param drawable 新的图片资源
     */
    public void setLoadingDrawable(@Nullable Drawable drawable) {
        // Null falls back to the default loading drawable, so this call never leaves the loading
        // image empty.
        if (drawable != null) {
            mHeaderLoading.setImageDrawable(drawable);
        } else {
            mHeaderLoading.setImageDrawable(getResources().getDrawable(R.mipmap.darg_loading_red));
        }
    }

    /**
     * 设置进度条颜色
     *
     * @param color 进度条当前颜色
     */
    public void setRoundColor(@ColorInt int color) {
        mPaint.setColor(color);
    }


}
