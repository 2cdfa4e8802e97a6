/*
 * Hosts one rendering view, either a SurfaceView or a TextureView, plus an overlay panel inside a
 * RelativeLayout, and shapes them by aspect ratio. The container first fixes its own size from
 * mRatio and mMeasureMode. Each child's onMeasure then reads that measured size and the shared fit
 * mode to choose its exact size, translation and clip, and stores the computed offset in
 * mRenderTrans or mPanelTrans so caller offsets can be added on top. Setters change shared fields
 * and call postLayout so the next measure pass applies them. A single SurfaceCallbacks instance
 * receives the surface lifecycle from whichever view is in use, keeps mSurface, mHolder, mTexture,
 * mSurfaceSize and mAvailable current, and forwards events to an optional SurfaceCallback.
 */
package com.prilanor.android.view.core.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.prilanor.android.data.Size2D;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.view.core.PanelView;
import com.prilanor.android.view.core.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

/**
 * Children are always added with MATCH_PARENT params. Their real size comes from their own
 * onMeasure overrides, and the full-width branch also writes height into those params.
 */
public class SurfaceContainer extends RelativeLayout {
    private final static Logcat LOGCAT = Logcat.forClass(SurfaceContainer.class);

    /**
     * Values for mWrapperType. injectSurface builds an InternalSurfaceView for SURFACE_VIEW and an
     * InternalTextureView for TEXTURE_VIEW; any other value leaves mRenderView unchanged.
     */
    public final static int SURFACE_VIEW = 1;

    public final static int TEXTURE_VIEW = 2;

    /**
     * Fit modes read by every inner view's onMeasure. FIT_CROP and FIT_CENTER size the child from
     * a Helper rectangle, and any other value, FIT_FILL included, takes the full-width branch.
     */
    public final static int FIT_CENTER = 1;

    // 裁剪显示，可在isClipForCrop中设置显示内容是否裁剪
    public final static int FIT_CROP = 2;

    // 按宽度铺满，高度由比例计算
    public final static int FIT_FILL = 3;

    // 高度填充
    public final static int MEASURE_HEIGHT = 1;

    // 宽度填充
    public final static int MEASURE_WIDTH = 2;

    /**
     * Source-retained marker annotations with no value constraint attached, so they document which
     * int constants a member expects but nothing is checked at compile time.
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SurfaceWrapperType {
    }

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FitMode {
    }

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasureMode {
    }

    /**
     * Read only by injectSurface, so changing it after construction must go through setWrapperType
     * for the render view to be rebuilt.
     */
    private int mWrapperType = TEXTURE_VIEW;

    /**
     * Chooses which axis onMeasure derives from the other: MEASURE_HEIGHT computes height from
     * width, and any other value computes width from height.
     */
    private int mMeasureMode = MEASURE_HEIGHT;

    /**
     * Container width/height ratio. A value of zero or below (AUTO sets -1) makes the container
     * keep the size its parent offers.
     */
    private float mRatio = 1.0f;

    /**
     * Drives the render view's onMeasure; a negative value lets that view measure with the specs
     * it is given.
     */
    private float mSurfaceRatio = 1.0f; // 视频实际显示内容的比率

    // SurfaceView或TextureView的缩放比例
    private float mSurfaceScale = 1.0f;

    /**
     * Plays the same role as mSurfaceRatio for the panel's onMeasure, so the panel and the video
     * can be shaped independently.
     */
    private float mPanelRatio = 1.0f;

    /**
     * Capped at 1 by resetPanelScale and applied as scaleX/scaleY both when the panel is built and
     * when it is reset.
     */
    private float mPanelScale = 1.0f;

    /**
     * Only consulted in the FIT_CROP branch. When true, a child larger than the container gets
     * clip bounds the size of the container.
     */
    private boolean mIsClipForCrop = false;

    /**
     * Two z-order keys, render first and panel second. When the first is greater the render view
     * sits above the panel; otherwise the panel is on top. The default {0,1} keeps the panel on
     * top.
     */
    private int[] mLayerIndex = new int[]{0, 1};

    private int mFitMode = FIT_CENTER;

    /**
     * The current InternalSurfaceView or InternalTextureView, null after dismissSurface, and
     * passed as sourceView in every listener call.
     */
    private View mRenderView;

    /**
     * When null, black is used wherever the container applies its background.
     */
    private Drawable mBackground;

    /**
     * Created once and re-added on each injectSurface, so panel state survives a surface rebuild.
     */
    private PanelView mPanelView;

    private SurfaceCallback mListener;

    /**
     * Last Surface seen. It is wrapped from the SurfaceTexture on the TextureView path and taken
     * from the holder on the SurfaceView path, and is nulled on destruction.
     */
    private Surface mSurface;

    /**
     * Set only on the SurfaceView path. Together with mTexture it tells isAvailable whether any
     * surface has been reported since the last injectSurface.
     */
    private SurfaceHolder mHolder;

    private SurfaceTexture mTexture;

    /**
     * Surface buffer size stored as (0,0,width,height). getSurfaceSize returns this same instance,
     * and resetSurfaceRatio compares its shape.
     */
    private final Rect mSurfaceSize = new Rect();

    private int mTextureWidth;

    private int mTextureHeight;

    /**
     * Written by the render view's onMeasure from the fit rectangle's left/top.
     */
    private PointF mRenderTrans = new PointF(); // 初始视图的偏移值

    /**
     * Set by setSurfaceTranslate and always added to mRenderTrans.
     */
    private PointF renderTrans = new PointF(); // 调整过的视图的偏移值

    /**
     * Panel counterpart of mRenderTrans, written by the panel's onMeasure.
     */
    private PointF mPanelTrans = new PointF();

    /**
     * Caller offset from setPanelTranslate, added to mPanelTrans.
     */
    private PointF panelTrans = new PointF();

    /**
     * Read by the inner view constructors and by setSurfaceTransparent, so a rebuilt view keeps
     * the chosen transparency.
     */
    private boolean mSurfaceTransparent;

    /**
     * One object serves as both the TextureView listener and the SurfaceHolder callback, so
     * lifecycle handling writes into the same fields whatever the wrapper type.
     */
    private final SurfaceCallbacks mCallbacks = new SurfaceCallbacks();

    /**
     * True between a surface becoming available and its destruction. injectSurface resets it so a
     * rebuilt view starts out unavailable.
     */
    private boolean mAvailable;
    /**
     * Holder path only. It is false until the first surfaceChanged after creation, which lets that
     * call be reported as availability and later calls as size changes; surfaceDestroyed clears
     * it.
     */
    private boolean mSurfacePrepared;

    public SurfaceContainer(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are read into fields before injectSurface, because the inner view
     * constructors copy scale and transparency and injectSurface picks the view class from
     * mWrapperType.
     */
    public SurfaceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 允许子控件绘制超出自身范围
        setClipChildren(false);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SurfaceContainer);
        mWrapperType = ta.getInt(R.styleable.SurfaceContainer_wrapperType, mWrapperType);
        mFitMode = ta.getInt(R.styleable.SurfaceContainer_fitMode, mFitMode);
        mIsClipForCrop = ta.getBoolean(R.styleable.SurfaceContainer_isClipForCrop, mIsClipForCrop);
        mMeasureMode = ta.getInt(R.styleable.SurfaceContainer_measureMode, mMeasureMode);
        mBackground = ta.getDrawable(R.styleable.SurfaceContainer_fillBackground);
        mSurfaceTransparent = ta.getBoolean(R.styleable.SurfaceContainer_surfaceTransparent, mSurfaceTransparent);

        // Maps the aspectRatio enum index to a numeric ratio; an index outside 0..4 leaves mRatio
        // at its 1.0 default.
        int ratio = ta.getInt(R.styleable.SurfaceContainer_aspectRatio, 1);
        switch (ratio) {
            case 0: // AUTO
                mRatio = -1;
                break;
            case 1: // RATIO_1_1
                mRatio = 1;
                break;
            case 2: // RATIO_4_3
                mRatio = 4.0f / 3;
                break;
            case 3: // RATIO_16_9
                mRatio = 16.0f / 9;
                break;
            case 4: // RATIO_9_16
                mRatio = 9.0f / 16;
                break;
        }
        // All three ratios start equal, so the video and the panel share the container's shape
        // until one is reset on its own.
        mSurfaceRatio = mPanelRatio = mRatio;
        ta.recycle();

        injectSurface();
    }

    /**
     * Rebuilds the children from scratch. Availability and stored surface references are cleared
     * first, so isAvailable reports false until the new view's callbacks arrive. removeAllViews
     * then detaches the old render view and the panel, a fresh render view is created, and both
     * are re-added in the order mLayerIndex asks for.
     */
    private void injectSurface() {
        mAvailable = false;
        mTexture = null;
        mHolder = null;

        if (mBackground == null) {
            setBackgroundColor(Color.BLACK);
        } else {
            setBackground(mBackground);
        }
        removeAllViews();

        if (mPanelView == null) {
            mPanelView = new InternalPanelView(getContext());
        }
        // Start/top gravity anchors the children at the top-left corner, so the translations
        // computed in onMeasure count from that corner.
        setGravity(Gravity.START | Gravity.TOP);
        if (SURFACE_VIEW == mWrapperType) {
            SurfaceView view = new InternalSurfaceView(getContext());
            mRenderView = view;
            view.getHolder().addCallback(mCallbacks);
        } else if (TEXTURE_VIEW == mWrapperType) {
            TextureView textureView = new InternalTextureView(getContext());
            mRenderView = textureView;
            textureView.setSurfaceTextureListener(mCallbacks);
        }
        // With both children MATCH_PARENT the view added later draws on top, and bringChildToFront
        // is applied to that same view to keep it last in drawing order. Layer order is only set
        // here, which is why a change to it needs a rebuild.
        if (mLayerIndex[0] > mLayerIndex[1]) {
            addView(mPanelView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mRenderView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bringChildToFront(mRenderView); // 操作面板层叠
        } else {
            addView(mRenderView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mPanelView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bringChildToFront(mPanelView); // 操作面板层叠
        }
        requestLayout();
    }

    /**
     * Requests layout on each child rather than on the container. A child's requestLayout also
     * marks its parent, so the container's onMeasure runs again and every child recomputes size,
     * offset and clip from the updated fields.
     */
    private void postLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.requestLayout();
        }
    }

    /**
     * Detaches the render view and drops the reference while keeping the panel. Afterwards
     * getSourceView returns null, and calls that need mRenderView, such as resetDimension, must
     * wait for recreateSurface. The background is reapplied so the freed area shows the fill.
     */
    public SurfaceContainer dismissSurface() {
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;

            if (mBackground == null) {
                setBackgroundColor(Color.BLACK);
            } else {
                setBackground(mBackground);
            }
        }
        return this;
    }

    public PanelView getPanel() {
        return mPanelView;
    }

    public float getPanelRatio() {
        return mPanelRatio;
    }


    public float getRatio() {
        return mRatio;
    }

    public View getSourceView() {
        return mRenderView;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mHolder;
    }

    public float getSurfaceRatio() {
        return mSurfaceRatio;
    }

    public Rect getSurfaceSize() {
        return mSurfaceSize;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mTexture;
    }

    /**
     * Needs both a stored holder or texture and the mAvailable flag. After destruction mHolder and
     * mTexture keep their last values, so only mAvailable turns the result false.
     */
    public boolean isAvailable() {
        return (getSurfaceHolder() != null || getSurfaceTexture() != null)
                && mAvailable;
    }

    /**
     * True on the SurfaceView path, and false for a TextureView or after dismissSurface.
     */
    public boolean isHolder() {
        return mRenderView instanceof SurfaceView;
    }

    /**
     * Fixes the container's size from mRatio. With MEASURE_HEIGHT, a width of 1080 and ratio 16/9
     * give height (int)(1080/1.777…) = 607; with MEASURE_WIDTH, a height of 1920 and ratio 9/16
     * give width 1080. Only the derived axis becomes EXACTLY, and the other keeps its incoming
     * mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (this.mRatio > 0) {
            if (mMeasureMode == MEASURE_HEIGHT) {
                height = (int) (width / mRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY);
            } else {
                width = (int) (height * mRatio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY);
            }
        }
        // This is set before super.onMeasure because RelativeLayout measures the children inside
        // that call, and their overrides read this container's measured width and height. Without
        // it they would see the previous pass's size.
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Public entry that rebuilds the render view with the current wrapper type, layer order, scale
     * and transparency.
     */
    public SurfaceContainer recreateSurface() {
        injectSurface();;
        Drawable drawable = mBackground;
        if (drawable == null) {
            setBackgroundColor(Color.BLACK); // 默认黑边
        } else {
            setBackground(drawable);
        }
        return this;
    }

    /**
     * 改变显示控件的宽、高
     */
    public SurfaceContainer resetDimension(int width, int height) {
        // Needs a render view, so it cannot directly follow dismissSurface. These params only size
        // the view when mSurfaceRatio is negative, because the fit branches pass their own exact
        // specs.
        mRenderView.getLayoutParams().width = width;
        mRenderView.getLayoutParams().height = height;
        // The ratio is taken from the given size: 1280x720 gives 1.777…. A zero height gives an
        // infinite ratio, or NaN if the width is also zero.
        this.mRatio = 1.0f * width / height;
        postLayout();
        return this;
    }



    /**
     * 重置操作面板比例
     *
     * @param ratio 视频比例
     */
    public SurfaceContainer resetPanelRatio(AspectRatio ratio) {
        // Only the ratio field of AspectRatio is read.
        return resetPanelRatio(ratio.ratio);
    }

    /**
     * 重置操作面板比例
     *
     * @param ratio 视频比例
     */
    public SurfaceContainer resetPanelRatio(float ratio) {
        // curRatio is the panel's current measured shape. Comparing it as well as the stored value
        // lets a call re-lay out when the value is unchanged but the panel has not yet been
        // measured to it. Before the first measure 0/0 gives NaN, which never equals ratio, so
        // layout is requested.
        float curRatio = 1.0f * getPanel().getMeasuredWidth() / getPanel().getMeasuredHeight();
        if (this.mPanelRatio != ratio || curRatio != ratio) {
            this.mPanelRatio = ratio;
            postLayout();
        }
        return this;
    }

    /**
     * 设置操作面板的缩放比例
     */
    public SurfaceContainer resetPanelScale(float scale) {
        // Clamps only from above: 1.5 becomes 1 while 0.5 stays 0.5, and there is no lower bound.
        // The view is touched only when its current scale differs.
        this.mPanelScale = Math.min(scale, 1);
        View view = mPanelView;
        if (view != null && (view.getScaleX() != this.mPanelScale || view.getScaleY() != this.mPanelScale)) {
            mPanelView.setScaleX(mPanelScale);
            mPanelView.setScaleY(mPanelScale);
            postLayout();
        }
        return this;
    }

    /**
     * 重置元素比例
     *
     * @param ratio 视频比例
     */
    public SurfaceContainer resetRatio(AspectRatio ratio) {
        return resetRatio(ratio.ratio);
    }

    /**
     * 重置元素比例
     *
     * @param ratio 视频比例
     */
    public SurfaceContainer resetRatio(float ratio) {
        // Uses the container's own measured shape. An unmeasured container gives NaN and always
        // re-lays out, and a ratio of zero or below switches the container to its parent's offered
        // size.
        float curRatio = 1.0f * getMeasuredWidth() / getMeasuredHeight(); // 视频显示区域比例
        if (this.mRatio != ratio || curRatio != ratio) {
            this.mRatio = ratio;
            postLayout();
        }
        return this;
    }

    /**
     * 重置实际显示内容比例
     *
     * @param ratio 视频比例
     */
    public SurfaceContainer resetSurfaceRatio(AspectRatio ratio) {
        return resetSurfaceRatio(ratio.ratio);
    }

    /**
     * 重置实际显示内容比例
     *
     * @param ratio 视频比例
     */
    public SurfaceContainer resetSurfaceRatio(float ratio) {
        // Compares against the size last reported by the surface callbacks, not the view's
        // measured size. Until a surface reports, mSurfaceSize is empty, curRatio is NaN, and
        // layout is requested.
        Rect rect = getSurfaceSize();
        float curRatio = 1.0f * rect.width() / rect.height(); // 视频显示区域比例
        if (this.mSurfaceRatio != ratio || curRatio != ratio) {
            this.mSurfaceRatio = ratio;
            postLayout();
        }
        return this;
    }

    /**
     * 设置实际显示内容的缩放比例(不超过1)
     */
    public SurfaceContainer resetSurfaceScale(float scale) {
        // Scales only the render view, about its pivot, and clamps the same way as
        // resetPanelScale.
        this.mSurfaceScale = Math.min(scale, 1);
        View view = mRenderView;
        if (view != null && (view.getScaleX() != mSurfaceScale || view.getScaleY() != mSurfaceScale)) {
            mRenderView.setScaleX(mSurfaceScale);
            mRenderView.setScaleY(mSurfaceScale);
            postLayout();
        }
        return this;
    }

    /**
     * Affects only FIT_CROP measurement, and a layout is requested even when the value is
     * unchanged.
     */
    public void set(boolean isClipForCrop) {
        this.mIsClipForCrop = isClipForCrop;
        postLayout();
    }

    /**
     * 设置填充背景ID,默认黑边
     */
    public SurfaceContainer setBackground(@DrawableRes int background) {
        // Overloads View.setBackground with a resource id. The call with mBackground resolves to
        // View.setBackground(Drawable) because its argument is a Drawable. The drawable is kept so
        // that rebuilds and dismissSurface reapply it.
        mBackground = getContext().getResources().getDrawable(background);
        if (mBackground == null) {
            setBackgroundColor(Color.BLACK); // 默认黑边
        } else {
            setBackground(mBackground);
        }
        return this;
    }

    /**
     * 设置填充模式，默认FIT_CENTER
     */
    public SurfaceContainer setFitMode(@FitMode int fitMode) {
        // Only a real change triggers layout, and the new mode takes effect in each child's next
        // onMeasure.
        if (this.mFitMode != fitMode) {
            this.mFitMode = fitMode;
            postLayout();
        }
        return this;
    }

    /**
     * 设置显示层与操作面板的层级顺序，变化时重建Surface
     */
    public SurfaceContainer setLayerIndex(@Size(2) int[] index) {
        // Copies element by element into the existing array up to the shorter length, so a
        // one-element array updates only the render key. Because drawing order is fixed when the
        // views are added, a change rebuilds everything through recreateSurface.
        if (!Arrays.equals(mLayerIndex, index)) {
            for (int i = 0; i < Math.min(index.length, mLayerIndex.length); i++) {
                mLayerIndex[i] = index[i];
            }
            recreateSurface();
        }
        return this;
    }

    /**
     * Used from the next callback on; a surface that is already available is not announced again
     * to a listener set later.
     */
    public SurfaceContainer setListener(SurfaceCallback listener) {
        this.mListener = listener;
        return this;
    }


    /**
     * 设置缩放模式，自适应的宽、高中的一个值作为固定值
     */
    public SurfaceContainer setMeasureMode(@MeasureMode int mode) {
        if (this.mMeasureMode != mode) {
            this.mMeasureMode = mode;
            postLayout();
        }
        return this;
    }

    /**
     * 设置操作面板的偏移坐标
     */
    public SurfaceContainer setPanelTranslate(float tranX, float tranY) {
        // Stores the caller offset in panelTrans and adds it to the offset the panel's onMeasure
        // last computed. With a letterbox offset of 120 and tranY of 30, the panel sits at 150.
        // The next measure recomputes the same sum, so the offset survives later layouts.
        this.panelTrans.set(tranX, tranY);
        View view = mPanelView;
        if (view != null) {
            view.setTranslationX(mPanelTrans.x + tranX);
            view.setTranslationY(mPanelTrans.y + tranY);
            postLayout();
        }
        return this;
    }

    /**
     * 设置实际显示内容的偏移坐标
     */
    public SurfaceContainer setSurfaceTranslate(float tranX, float tranY) {
        // Same scheme as setPanelTranslate, using renderTrans and mRenderTrans on the render view.
        this.renderTrans.set(tranX, tranY);
        View view = mRenderView;
        if (view != null) {
            view.setTranslationX(mRenderTrans.x + tranX);
            view.setTranslationY(mRenderTrans.y + tranY);
            postLayout();
        }
        return this;
    }

    public SurfaceContainer setSurfaceTransparent(boolean transparent) {
        // The XOR passes only when the flag actually changes. A SurfaceView switches its holder's
        // pixel format, and a TextureView switches its opacity.
        if (mSurfaceTransparent ^ transparent) {
            mSurfaceTransparent = transparent;
            if (mRenderView instanceof SurfaceView) {
                ((SurfaceView) mRenderView).getHolder().setFormat(transparent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
            } else if (mRenderView instanceof TextureView) {
                ((TextureView) mRenderView).setOpaque(!transparent);
            }
        }
        return this;
    }

    /**
     * 设置Surface类型,SURFACE_VIEW或TEXTURE_VIEW
     */
    public void setWrapperType(@SurfaceWrapperType int type) {
        // Only an actual change rebuilds, and injectSurface clears mAvailable so the container
        // reads as unavailable until the new view reports its surface.
        if (this.mWrapperType != type) {
            this.mWrapperType = type;
            injectSurface();
        }
    }

    /**
     * Render view for the SurfaceView path. In the fit branches its onMeasure sets size,
     * translation and clip from the container's measured size and mSurfaceRatio rather than from
     * the incoming specs. The scratch Rect, Size2D and RectF fields are reused on every pass
     * instead of being allocated per measure.
     */
    private final class InternalSurfaceView extends SurfaceView {
        private Rect clipRect = new Rect();
        private Size2D ratioSize = new Size2D(0, 0);
        private Size2D viewSize = new Size2D(0, 0);
        private RectF fitRect = new RectF();

        public InternalSurfaceView(Context context) {
            super(context);
            // Copies scale and transparency at construction so that a rebuilt view matches the
            // current settings.
            setScaleX(SurfaceContainer.this.mSurfaceScale);
            setScaleY(SurfaceContainer.this.mSurfaceScale);
            getHolder().setFormat(mSurfaceTransparent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A negative mSurfaceRatio, as AUTO sets, leaves measurement to SurfaceView with the
            // specs RelativeLayout passes.
            if (mSurfaceRatio < 0) { // 自适应
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // 容器参照系数
                int parentWidth = SurfaceContainer.this.getMeasuredWidth();
                int parentHeight = SurfaceContainer.this.getMeasuredHeight();

                if (mFitMode == SurfaceContainer.FIT_CROP) {
                    // 内容的裁剪
                    ratioSize.set(1000, (int) (1000.0f / mSurfaceRatio));
                    viewSize.set(parentWidth, parentHeight);
                    RectF rect = Helper.getInscribedRect(ratioSize, viewSize, fitRect);
                    // Stored so that setSurfaceTranslate can combine it with a new caller offset
                    // without waiting for another measure.
                    mRenderTrans.set(rect.left, rect.top);

                    // 结果参照系数
                    int targetWidth = (int) rect.width();
                    int targetHeight = (int) rect.height();

                    // Position is applied through translation rather than layout, so a rectangle
                    // with negative left or top extends past the container; setClipChildren(false)
                    // lets it draw there.
                    setTranslationX(rect.left + renderTrans.x);
                    setTranslationY(rect.top + renderTrans.y);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));

                    // Clips to a container-sized window on the overflowing axis only. If rect is
                    // 1920x1080 at left -420 in a 1080x1080 container, the clip is
                    // (420,0,1500,1080), which after translation lines up with the container's
                    // edges.
                    if (mIsClipForCrop && (targetWidth > parentWidth || targetHeight > parentHeight)) {
                        int left = targetWidth > parentWidth ? (int) Math.abs(rect.left) : 0;
                        int top = targetHeight > parentHeight ? (int) Math.abs(rect.top) : 0;
                        clipRect.set(left, top, left + parentWidth, top + parentHeight);
                        setClipBounds(clipRect);
                    } else {
                        setClipBounds(null);
                    }
                } else if (mFitMode == SurfaceContainer.FIT_CENTER) {
                    // FIT_CENTER sizes from Helper.getCoverRect and never clips.
                    ratioSize.set(1000, (int) (1000.0f / mSurfaceRatio));
                    viewSize.set(parentWidth, parentHeight);
                    RectF rect = Helper.getCoverRect(ratioSize, viewSize, fitRect);
                    mRenderTrans.set(rect.left, rect.top);

                    int targetWidth = (int) rect.width();
                    int targetHeight = (int) rect.height();

                    setTranslationX(rect.left + renderTrans.x);
                    setTranslationY(rect.top + renderTrans.y);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));

                    setClipBounds(null);
                } else {
                    // Any other mode fills the container's width, derives height from the ratio,
                    // and centres vertically. A 1080x1920 container with 16/9 gives height 607 and
                    // offsetY (1920-607)/2 = 656. Writing params.height also changes what
                    // RelativeLayout uses on the next pass.
                    int targetWidth = parentWidth;
                    int targetHeight = (int) (targetWidth / mSurfaceRatio);
                    ViewGroup.LayoutParams params = this.getLayoutParams();
                    params.height = targetHeight;
                    int offsetY = (parentHeight - targetHeight) / 2;
                    mRenderTrans.set(0, offsetY);
                    setTranslationX(renderTrans.x);
                    setTranslationY(offsetY + renderTrans.y);
                    // Width keeps the incoming spec, which RelativeLayout derives from the
                    // MATCH_PARENT params.
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
                    // Clipping is set only on API 18 and later and outside the layout editor. For
                    // content taller than the container, a 1080x500 container with 16/9 gives
                    // height 607, offsetY -53 and clip (0,53,1080,553), the part that overlaps the
                    // container.
                    if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (offsetY < 0) {
                            clipRect.set(0, -offsetY, getMeasuredWidth(),
                                    -offsetY + parentHeight);
                            setClipBounds(clipRect);
                        } else {
                            setClipBounds(null);
                        }
                    } else {
                        setClipBounds(null);
                    }
                }
            }
        }
    }

    /**
     * Applies the same measurement rules as InternalSurfaceView to the TextureView path. Both
     * write mRenderTrans, and injectSurface keeps only one of them attached at a time.
     */
    private final class InternalTextureView extends TextureView {
        private Rect clipRect = new Rect();
        private Size2D ratioSize = new Size2D(0, 0);
        private Size2D viewSize = new Size2D(0, 0);
        private RectF fitRect = new RectF();

        public InternalTextureView(Context context) {
            super(context);
            setScaleX(mSurfaceScale);
            setScaleY(mSurfaceScale);
            // A non-opaque TextureView lets what lies behind it show through transparent pixels.
            setOpaque(!mSurfaceTransparent);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (mSurfaceRatio < 0) { // 自适应
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // 容器参照系数
                int parentWidth = SurfaceContainer.this.getMeasuredWidth();
                int parentHeight = SurfaceContainer.this.getMeasuredHeight();

                if (mFitMode == FIT_CROP) {
                    // 内容的裁剪
                    ratioSize.set(1000, (int) (1000.0f / mSurfaceRatio));
                    viewSize.set(parentWidth, parentHeight);
                    // Same content-shape rectangle as the SurfaceView path, and its left/top
                    // become the base translation.
                    RectF rect = Helper.getInscribedRect(ratioSize, viewSize, fitRect);
                    mRenderTrans.set(rect.left, rect.top);

                    // 结果参照系数
                    int targetWidth = (int) rect.width();
                    int targetHeight = (int) rect.height();

                    setTranslationX(rect.left + renderTrans.x);
                    setTranslationY(rect.top + renderTrans.y);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));

                    // Same container-sized clip window as the SurfaceView path, set only when the
                    // clip flag is on and an axis overflows.
                    if (mIsClipForCrop && (targetWidth > parentWidth || targetHeight > parentHeight)) {
                        int left = targetWidth > parentWidth ? (int) Math.abs(rect.left) : 0;
                        int top = targetHeight > parentHeight ? (int) Math.abs(rect.top) : 0;
                        clipRect.set(left, top, left + parentWidth, top + parentHeight);
                        setClipBounds(clipRect);
                    } else {
                        setClipBounds(null);
                    }
                } else if (mFitMode == FIT_CENTER) {
                    ratioSize.set(1000, (int) (1000.0f / mSurfaceRatio));
                    viewSize.set(parentWidth, parentHeight);
                    RectF rect = Helper.getCoverRect(ratioSize, viewSize, fitRect);
                    mRenderTrans.set(rect.left, rect.top);

                    int targetWidth = (int) rect.width();
                    int targetHeight = (int) rect.height();

                    setTranslationX(rect.left + renderTrans.x);
                    setTranslationY(rect.top + renderTrans.y);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));

                    setClipBounds(null);
                } else {
                    // Full-width branch: height comes from the ratio, the view is centred
                    // vertically, and params.height is overwritten.
                    int targetWidth = parentWidth;
                    int targetHeight = (int) (targetWidth / mSurfaceRatio);
                    ViewGroup.LayoutParams params = this.getLayoutParams();
                    params.height = targetHeight;
                    int offsetY = (parentHeight - targetHeight) / 2;
                    mRenderTrans.set(0, offsetY);
                    setTranslationX(renderTrans.x);
                    setTranslationY(offsetY + renderTrans.y);
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
                    if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (offsetY < 0) {
                            clipRect.set(0, -offsetY, getMeasuredWidth(), -offsetY + parentHeight);
                            setClipBounds(clipRect);
                        } else {
                            setClipBounds(null);
                        }
                    } else {
                        setClipBounds(null);
                    }
                }
            }
        }
    }

    /**
     * Applies the same three fit branches to the panel using mPanelRatio, mPanelTrans and
     * panelTrans. The overlay can therefore take a different shape or offset from the video while
     * following the same mode and clip flag.
     */
    private final class InternalPanelView extends PanelView {
        private Rect clipRect = new Rect();
        private Size2D ratioSize = new Size2D(0, 0);
        private Size2D viewSize = new Size2D(0, 0);
        private RectF fitRect = new RectF();

        public InternalPanelView(Context context) {
            super(context);
            setScaleX(mPanelScale);
            setScaleY(mPanelScale);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A negative panel ratio lets PanelView measure with its given specs.
            if (mPanelRatio < 0) { // 自适应
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // 容器参照系数
                int parentWidth = SurfaceContainer.this.getMeasuredWidth();
                int parentHeight = SurfaceContainer.this.getMeasuredHeight();

                if (mFitMode == SurfaceContainer.FIT_CROP) {
                    // 内容的裁剪
                    ratioSize.set(1000, (int) (1000.0f / mPanelRatio));
                    viewSize.set(parentWidth, parentHeight);
                    RectF rect = Helper.getInscribedRect(ratioSize, viewSize, fitRect);
                    mPanelTrans.set(rect.left, rect.top);

                    // 结果参照系数
                    int targetWidth = (int) rect.width();
                    int targetHeight = (int) rect.height();

                    setTranslationX(rect.left + panelTrans.x);
                    setTranslationY(rect.top + panelTrans.y);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));

                    if (mIsClipForCrop && (targetWidth > parentWidth || targetHeight > parentHeight)) {
                        int left = targetWidth > parentWidth ? (int) Math.abs(rect.left) : 0;
                        int top = targetHeight > parentHeight ? (int) Math.abs(rect.top) : 0;
                        clipRect.set(left, top, left + parentWidth, top + parentHeight);
                        setClipBounds(clipRect);
                    } else {
                        setClipBounds(null);
                    }
                } else if (mFitMode == SurfaceContainer.FIT_CENTER) {
                    ratioSize.set(1000, (int) (1000.0f / mPanelRatio));
                    viewSize.set(parentWidth, parentHeight);
                    RectF rect = Helper.getCoverRect(ratioSize, viewSize, fitRect);
                    mPanelTrans.set(rect.left, rect.top);

                    int targetWidth = (int) rect.width();
                    int targetHeight = (int) rect.height();

                    setTranslationX(rect.left + panelTrans.x);
                    setTranslationY(rect.top + panelTrans.y);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));

                    setClipBounds(null);
                } else {
                    // Full-width branch for the panel. With mPanelRatio 1 in a 1080x1920
                    // container, height is 1080 and offsetY is 420.
                    int targetWidth = parentWidth;
                    int targetHeight = (int) (targetWidth / mPanelRatio);
                    ViewGroup.LayoutParams params = this.getLayoutParams();
                    params.height = targetHeight;
                    int offsetY = (parentHeight - targetHeight) / 2;
                    mPanelTrans.set(0, offsetY);
                    setTranslationX(panelTrans.x);
                    setTranslationY(offsetY + panelTrans.y);
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
                    if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (offsetY < 0) {
                            clipRect.set(0, -offsetY, getMeasuredWidth(), -offsetY + parentHeight);
                            setClipBounds(clipRect);
                        } else {
                            setClipBounds(null);
                        }
                    } else {
                        setClipBounds(null);
                    }
                }
            }
        }
    }

    /**
     * Listener contract: onSurfaceAvailable must be implemented and the other methods default to
     * no-ops. Each call receives mRenderView as sourceView.
     */
    public static abstract class SurfaceCallback {

        /**
         * Invoked when a {@link Surface} is available.
         */
        public abstract void onSurfaceAvailable(@NonNull View sourceView, @NonNull Surface surface, int width, int height);


        /**
         * Invoked when the {@link Surface} is destroyed.
         *
         * @return true leave it to external release, false need to release
         */
        public boolean onSurfaceDestroyed(@NonNull View sourceView, @NonNull Surface surface) {
            // The default of false makes the container release the texture and the Surface on the
            // TextureView path. The SurfaceView path ignores this return value.
            return false;
        }

        /**
         * Invoked when the {@link Surface} content is updated or needs redrawing.
         */
        public void onSurfaceUpdated(@NonNull View sourceView, @NonNull Surface surface) {

        }

        /**
         * Invoked when the {@link Surface}'s buffers size changed.
         */
        public void onSurfaceSizeChanged(@NonNull View sourceView, @NonNull Surface surface, int width, int height) {
            
        }
    }

    /**
     * Translates the TextureView and SurfaceHolder lifecycles into the single SurfaceCallback
     * shape and keeps the container's surface fields in step with them.
     */
    private class SurfaceCallbacks implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback2 {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Wraps the texture in a new Surface so both paths hand the listener a Surface. The
            // size is recorded before the listener runs, so getSurfaceSize is already current
            // inside it.
            mTexture = surfaceTexture;
            mTextureWidth = width;
            mTextureHeight = height;
            mAvailable = true;
            mSurface = new Surface(surfaceTexture);
            LOGCAT.error("onSurfaceAvailable-->" + surfaceTexture + ": " + width + "; " + height);
            mSurfaceSize.set(0, 0, width, height);
            if (mListener != null) {
                mListener.onSurfaceAvailable(mRenderView, mSurface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // mTexture keeps the destroyed texture, so isAvailable relies on mAvailable turning
            // false.
            mTexture = surfaceTexture;
            LOGCAT.error("onSurfaceDestroy-->" + surfaceTexture);
            if (mListener != null) {
                // 返回true时交给外部释放
                if (!mListener.onSurfaceDestroyed(mRenderView, mSurface)) {
                    surfaceTexture.release();
                    mSurface.release();
                }
                mAvailable = false;
                mSurface = null;
                return false;
            } else {
                mSurface.release();
                mSurface = null;
                mAvailable = false;
                return true;
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
                                                int height) {
            // A different SurfaceTexture instance gets a fresh Surface wrapper, and the same
            // instance keeps the existing Surface.
            if (mTexture != surfaceTexture) {
                mSurface = new Surface(surfaceTexture);
            }
            mTexture = surfaceTexture;
            mTextureWidth = width;
            mTextureHeight = height;
            LOGCAT.debug("onSurfaceUpdate-->" + surfaceTexture + ": " + width + "; " + height);
            mSurfaceSize.set(0, 0, width, height);
            if (mListener != null) {
                mListener.onSurfaceSizeChanged(mRenderView, mSurface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            // TextureView calls this for every new frame, so the listener's onSurfaceUpdated runs
            // once per frame.
            if (mTexture != surfaceTexture) {
                mSurface = new Surface(surfaceTexture);
            }
            mTexture = surfaceTexture;
            if (mListener != null) {
                mListener.onSurfaceUpdated(mRenderView, mSurface);
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            // The holder path announces availability here rather than in surfaceCreated, because
            // this call carries the size. The first call after creation records mSurfaceSize and
            // reports onSurfaceAvailable; later calls report onSurfaceSizeChanged without updating
            // mSurfaceSize.
            mHolder = holder;
            mSurface = holder.getSurface();
            if (!mSurfacePrepared) {
                LOGCAT.error("onSurfaceAvailable-->: " + width + "; " + height);
                mAvailable = true;
                mSurfaceSize.set(0, 0, width, height);
                if (mListener != null) {
                    mListener.onSurfaceAvailable(mRenderView, mSurface, width, height);
                }
            } else {
                LOGCAT.error("onSurfaceUpdate-->: " + width + "; " + height);
                if (mListener != null) {
                    mListener.onSurfaceSizeChanged(mRenderView, mSurface, width, height);
                }
            }
            mSurfacePrepared = true;
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            // Stores the holder and Surface but leaves mAvailable false until surfaceChanged.
            mHolder = holder;
            mSurface = holder.getSurface();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // mSurface is cleared before the listener runs, so the listener gets the Surface from
            // the holder. Its return value is not used and nothing is released here.
            mHolder = holder;
            mSurfacePrepared = false;
            mSurface = null;
            if (mListener != null) {
                LOGCAT.error("onSurfaceDestroy-->" + holder.getSurface());
                mListener.onSurfaceDestroyed(mRenderView, holder.getSurface());
            }
            mAvailable = false;
        }

        @Override
        public void surfaceRedrawNeeded(@NonNull SurfaceHolder holder) {
            // Callback2 redraw requests are forwarded as onSurfaceUpdated, the same event the
            // TextureView path sends per frame.
            mHolder = holder;
            if (mListener != null) {
                LOGCAT.debug("onSurfaceRedraw-->" + holder.getSurface());
                mListener.onSurfaceUpdated(mRenderView, holder.getSurface());
            }
        }
    }

}
