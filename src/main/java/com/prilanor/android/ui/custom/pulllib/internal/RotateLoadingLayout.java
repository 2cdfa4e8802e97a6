/*
 * Draws a pull-to-refresh indicator: an orange ring is painted into a small offscreen bitmap, and
 * that bitmap is shown in the header image, with the arc growing as the user pulls. The
 * constructor builds the bitmap, canvas, paint and ring bounds once. onPullImpl clears the bitmap
 * and redraws a partial arc on each pull step, and resetImpl paints the full ring back. When the
 * layout is a large header pulling from the start, the pull, refresh and reset callbacks make the
 * backgrounds transparent and hide every view instead of drawing.
 */
package com.prilanor.android.ui.custom.pulllib.internal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.pulllib.PullToRefreshBase;
import com.selnelio.tools.ScreenUtils;

public class RotateLoadingLayout extends LoadingLayout {
    static final int ROTATION_ANIMATION_DURATION = 1200;
    private final Matrix mHeaderImageMatrix;

    private final boolean mRotateDrawableWhilePulling;
    private float mRotationPivotX, mRotationPivotY;

    private final Animation mRotateAnimation;

    private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.DISABLED;

    private float radius;//圆半径
    private float center;//圆心位置
    private Bitmap bitmap;//画布
    private Canvas canvas;//画布
    private Paint paint;//画笔
    private RectF rectF;//包裹矩形

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        this.mode = mode;
        // Picks which pull-to-angle mapping onPullImpl uses; it defaults to true when the
        // attribute is absent.
        mRotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        mHeaderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mHeaderImageMatrix = new Matrix();
        mHeaderImage.setImageMatrix(mHeaderImageMatrix);

        mRotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        // The bitmap is a 25dp square and the ring is centred in it. If 25dp maps to 50px, center
        // is 25, radius is 12 and rectF spans 13 to 37. With a 6px stroke the ring reaches 10 to
        // 40, which stays inside the bitmap.
        bitmap = Bitmap.createBitmap(ScreenUtils.dpToPx(this.getContext(), 25f) , ScreenUtils.dpToPx(this.getContext(), 25f) , Bitmap.Config.ARGB_8888);
        radius = ScreenUtils.dpToPx(this.getContext(), 6f) ;//圆半径

        center = (ScreenUtils.dpToPx(this.getContext(), 25f) / 2);//圆心位置
        canvas = new Canvas(bitmap);
        rectF = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint = new Paint();//new 一个画笔
        paint.setColor(this.getContext().getResources().getColor(R.color.orange));//设置颜色
        paint.setStrokeWidth(ScreenUtils.dpToPx(this.getContext(), 3f));//设置画笔的宽度
        paint.setStyle(Paint.Style.STROKE); // 设置样式为空心
        paint.setAntiAlias(true);// 锯齿不显示
    }

    private void resetImageRotation() {

        // The full circle is drawn without clearing first, so it covers any partial arc left from
        // pulling. Resetting the matrix then drops any leftover image transform.
        if (null != canvas) {
            canvas.drawArc(rectF, 0, 360, false, paint);//绘制圆环  false无中间线--不填充，true有中间线--填充
            mHeaderImage.setImageBitmap(bitmap);
        }
        if (null != mHeaderImageMatrix) {
            mHeaderImageMatrix.reset();
            mHeaderImage.setImageMatrix(mHeaderImageMatrix);
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.color.transparent;
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // Pivots sit at half the drawable's intrinsic size, rounded: a 45px-wide drawable
            // gives 23.
            mRotationPivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            mRotationPivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        float angle = 0;
        // A large header pulling from the start shows nothing while pulling; it blanks both images
        // and hides all views.
        if (isLargeHeader && PullToRefreshBase.Mode.PULL_FROM_START == mode) {
            this.setLoadingBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mHeaderProgress.setImageDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.hideAllViews();
        } else {
            if (mRotateDrawableWhilePulling) {
                // Here the angle grows linearly; a scale of 1 gives 90, which becomes a 117° sweep
                // below.
                angle = scaleOfLayout * 90f;
            } else {
                // Here the arc only appears past half a pull. A scale of 0.5 gives 0, 0.75 gives
                // 90, and 1 or more is clamped to 180, a 234° sweep.
                angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
            }

            // CLEAR wipes the previous arc, so the ring shrinks when the pull shrinks; otherwise
            // each step's arc would pile up on the last.
            canvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The arc starts at angle 0 (the right-hand side) and sweeps clockwise by 1.3 times
            // the angle.
            canvas.drawArc(rectF, 0, angle * 1.3f, false, paint);//绘制圆环  false无中间线--不填充，true有中间线--填充
            mHeaderImage.setImageBitmap(bitmap);

            Resources res = getResources();
            // The progress image is decoded from resources again on every pull callback.
            Bitmap progress = BitmapFactory.decodeResource(res, R.mipmap.ui_loading_red);
            BitmapDrawable loadDrawable = new BitmapDrawable(getResources(), progress);
            mHeaderProgress.setImageDrawable(loadDrawable);
        }
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
        // Outside large-header mode, refreshing leaves the last drawn arc as it is.
        if (isLargeHeader && PullToRefreshBase.Mode.PULL_FROM_START == mode) {
            this.setLoadingBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mHeaderProgress.setImageDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.hideAllViews();
        }
    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void resetImpl() {
        // Any running animation on the header image is stopped before its image is restored.
        mHeaderImage.clearAnimation();
        if (isLargeHeader && PullToRefreshBase.Mode.PULL_FROM_START == mode) {
            this.setLoadingBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.hideAllViews();
        } else {
            resetImageRotation();
        }
    }
}
