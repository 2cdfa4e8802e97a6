/*
 * A layout that stacks a video render view (a SurfaceView, a TextureView or a KSYTextureView,
 * chosen by mWrapperType) under a PanelView overlay, and reports the render surface's life cycle
 * to one SurfaceCallback. The container's own height follows mRatio in onMeasure. Each child then
 * sizes itself in its own onMeasure through a ContainerDelegate, using fillMode and the view or
 * surface ratio. The reset and set methods only store values, or apply scale and translation, and
 * then call postLayout, so the new sizes take effect on the next measure pass. Surface state
 * (mHolder, mTexture, available, surfacePrepared, surfaceSize) is written only by the holder and
 * texture callbacks.
 */
package com.prilanor.android.ui.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.PanelView;
import com.prilanor.android.ui.custom.container.AspectRatio;
import com.ksyun.media.player.KSYTextureView;

/**
 * Serves as the SurfaceHolder callback for the SurfaceView type and as the texture listener for
 * the TextureView type; the KSYTextureView type forwards its own texture events to these same
 * methods.
 */
public class SurfaceContainer extends RelativeLayout implements SurfaceHolder.Callback2, TextureView.SurfaceTextureListener {
    private static Logcat logcat = Logcat.forClass(SurfaceContainer.class);
    private PanelView mPanelView;
    private View mRenderView;
    /**
     * Render view type read from the wrapper_type attribute: 1 is SurfaceView, 3 is
     * KSYTextureView, and 2 or any other value is TextureView.
     */
    private int mWrapperType = 2;

    /**
     * Container width divided by height; a value of zero or less makes onMeasure keep the parent's
     * height instead.
     */
    private float mRatio = 1.0f;
    private float mSurfaceRatio = 1.0f;
    private float mSurfaceScale = 1.0f;
    private float mViewRatio = 1.0f;
    private float mViewScale = 1.0f;
    /**
     * Holds the last surface size passed to the listener as (0, 0, width, height); it is set only
     * when a listener is present.
     */
    private Rect surfaceSize = new Rect();

    private boolean surfacePrepared; //是否预备好（surface未销毁时，该变量一直为true）
    private SurfaceHolder mHolder;
    private SurfaceTexture mTexture;
    private boolean available;
    /**
     * Filled only by the texture callbacks, so getSurfaceWidth and getSurfaceHeight stay 0 for the
     * SurfaceView type.
     */
    private int textureWidth, textureHeight;

    /**
     * Offset points passed to the delegates' fitView while measuring; setSurfaceTranslate and
     * setViewTranslate add the caller's offset to them.
     */
    private PointF mRenderTrans = new PointF();
    private PointF renderTrans = new PointF();
    private PointF mPanelTrans = new PointF();
    private PointF panelTrans = new PointF();
    private KSYTextureView ksyTexture;

    private float surfaceTransX = -1;
    private float surfaceTransY = -1;
    private SurfaceCallback mListener;
    private int fillMode = 0;
    private boolean surfaceSizeWithPanelView;
    private Drawable background;

    public SurfaceContainer(Context context) {
        this(context, false);
    }

    public SurfaceContainer(Context context, boolean withPanelPool) {
        this(context, null, withPanelPool);
    }

    public SurfaceContainer(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * The withPanelPool flag is stored before injectSurface runs, so it decides at once whether
     * the render view is sized against the panel and added after a delay.
     */
    public SurfaceContainer(Context context, AttributeSet attrs, boolean withPanelPool) {
        super(context, attrs);
        surfaceSizeWithPanelView = withPanelPool;
        setClipChildren(false);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SurfaceContainer);
        mWrapperType = array.getInt(R.styleable.SurfaceContainer_wrapper_type, mWrapperType);
        background = array.getDrawable(R.styleable.SurfaceContainer_fill_background);

        // Maps the aspectRatio enum: 4 gives 9/16 (0.5625), 3 gives 16/9, 2 gives 4/3, 1 gives -1
        // so the height comes from the parent, and any other value keeps 1.0 unless the value 5
        // check below replaces it.
        final int aspectRatio = array.getInt(R.styleable.SurfaceContainer_aspectRatio, 1);
        if (aspectRatio != 1) {
            switch (aspectRatio) {
                case 4:
                    mRatio = 0.5625f;
                    break;
                case 3:
                    mRatio = 1.7777778f;
                    break;
                case 2:
                    mRatio = 1.3333334f;
                    break;
            }
        } else {
            mRatio = -1.0f;
        }
        // For value 5 the first branch leaves mRatio at 1.0, so this reads the free
        // container_ratio instead.
        if (aspectRatio == 5) {
            mRatio = array.getFloat(R.styleable.SurfaceContainer_container_ratio, 1.0f);
        }
        mViewRatio = array.getFloat(R.styleable.SurfaceContainer_view_ratio, 1.0f);
        mViewScale = array.getFloat(R.styleable.SurfaceContainer_view_scale, 1.0f);
        mSurfaceRatio = array.getFloat(R.styleable.SurfaceContainer_surface_ratio, 1.0f);
        mSurfaceScale = array.getFloat(R.styleable.SurfaceContainer_surface_scale, 1.0f);
        fillMode = array.getInt(R.styleable.SurfaceContainer_surface_fill_mode, 0);
        array.recycle();
        // Children are built only after every attribute is read, because the inner views copy
        // mViewScale and mSurfaceScale in their constructors.
        injectSurface();
    }

    /**
     * 注入SurfaceView或者TextureSurfaceView
     */
    private void injectSurface() {
        // Clears surface state first, because the old render view is removed and its destroy
        // callback may not arrive before the new view reports a surface.
        available = false;
        mHolder = null;
        mTexture = null;
        setBackgroundColor();
        removeAllViews();

        // The panel is created once and reused when the surface is recreated; only the render view
        // is replaced.
        if (mPanelView == null)
            mPanelView = new InternalPanelView(getContext());

        setGravity(Gravity.TOP | Gravity.START);
        // 1: SurfaceView, 2: TextureView, 3: KSYTextureView, 其他: TextureView
        if (1 == mWrapperType) {
            mRenderView = new InternalSurfaceView(getContext());
            ((InternalSurfaceView) mRenderView).getHolder().addCallback(this);
        } else if (2 == mWrapperType) {
            mRenderView = new InternalTextureView(getContext());
            ((InternalTextureView) mRenderView).setSurfaceTextureListener(this);
        } else if (3 == mWrapperType) {
            mRenderView = ksyTexture = new InternalKsyTextureView(getContext());
        } else {
            mRenderView = new InternalTextureView(getContext());
            ((InternalTextureView) mRenderView).setSurfaceTextureListener(this);
        }
        mPanelView.setId(R.id.surface_container_panel_view);
        addView(mPanelView, -1, -1);
        // In panel-sized mode the render view is added about 100 ms later, posted on the panel,
        // and then the panel is raised above it again.
        if (surfaceSizeWithPanelView) {
            mPanelView.postDelayed(() -> {
                if (mRenderView != null) {
                    addView(mRenderView, -1, -1);
                    bringChildToFront(mPanelView);
                }
            }, 100);
        } else {
            addView(mRenderView, -1, -1);
        }
        // Keeps the panel drawn over the render view in child order; the SurfaceView type still
        // shows above it because it calls setZOrderOnTop(true).
        bringChildToFront(mPanelView);
        requestLayout();
    }

    /**
     * Skips the request while a layout is already pending or the view is dirty; otherwise it
     * requests layout on the container and on each child that has no request pending.
     */
    private void postLayout() {
        if (!isLayoutRequested() && !isDirty()) {
            requestLayout();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.isLayoutRequested() && !child.isDirty()) {
                    getChildAt(i).requestLayout();
                }
            }
        }
    }

    public float getRatio() {
        return mRatio;
    }

    public boolean isAvailable() {
        // True only when a holder or texture has been seen and the last callback was available
        // rather than destroyed.
        return (getSurfaceHolder() != null || getSurfaceTexture() != null) && available;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mHolder;
    }

    /**
     * For the texture types this wraps the current SurfaceTexture in a new Surface on every call.
     */
    public Surface getSurface() {
        if (isHolder()) {
            return getSurfaceHolder().getSurface();
        }
        return new Surface(getSurfaceTexture());
    }

    public SurfaceTexture getSurfaceTexture() {
        return mTexture;
    }

    public int getSurfaceWidth() {
        return textureWidth;
    }

    public int getSurfaceHeight() {
        return textureHeight;
    }

    public float getSurfaceRatio() {
        return mSurfaceRatio;
    }

    public float getViewRatio() {
        return mViewRatio;
    }

    public float getSurfaceScale() {
        return mSurfaceScale;
    }

    public void setSurfaceSizeWithPanelView(boolean surfaceSizeWithPanelView) {
        this.surfaceSizeWithPanelView = surfaceSizeWithPanelView;
    }

    /**
     * Clamps the scale to at most 1.0, so 1.5 becomes 1.0 while 0.8 is kept; it has no effect
     * before the panel exists.
     */
    public SurfaceContainer resetViewScale(float viewScale) {
        mViewScale = Math.min(viewScale, 1.0f);
        if (mPanelView != null) {
            mPanelView.setScaleX(mViewScale);
            mPanelView.setScaleY(mViewScale);
            postLayout();
        }
        return this;
    }

    public SurfaceContainer resetViewRatio(float viewRatio) {
        mViewRatio = viewRatio;
        postLayout();
        return this;
    }

    /**
     * Does nothing when the ratio is unchanged; the render view is asked to lay out directly as
     * well, because postLayout may skip it while a layout is pending.
     */
    public synchronized SurfaceContainer resetRatio(float ratio) {
        if (mRatio != ratio) {
            mRatio = ratio;
            postLayout();
            if (mRenderView != null) {
                mRenderView.requestLayout();
            }
        }
        return this;
    }

    public SurfaceContainer resetRatio(AspectRatio ratio) {
        if (mRatio != ratio.ratio) {
            mRatio = ratio.ratio;
            postLayout();
            if (mRenderView != null) {
                mRenderView.requestLayout();
            }
        }
        return this;
    }

    /**
     * 更新view的尺寸 和 缩放比例
     */
    public SurfaceContainer resetViewDimension(int width, int height) {
        // Needs a render view to be present, so calling it after dismissSurface fails; a 1280 by
        // 720 call sets mRatio to 1.7777778, and a zero height gives an infinite ratio, which
        // onMeasure turns into a height of 0.
        mRenderView.getLayoutParams().width = width;
        mRenderView.getLayoutParams().height = height;
        mRatio = width * 1.0f / height;
        postLayout();
        return this;
    }

    public SurfaceContainer resetViewRatio(AspectRatio ratio) {
        mViewRatio = ratio.ratio;
        postLayout();
        return this;
    }

    /**
     * Clamped to at most 1.0, like resetViewScale, and applied to the render view as X and Y
     * scale.
     */
    public SurfaceContainer resetSurfaceScale(float surfaceScale) {
        mSurfaceScale = Math.min(surfaceScale, 1.0f);
        if (mRenderView != null) {
            mRenderView.setScaleX(mSurfaceScale);
            mRenderView.setScaleY(mSurfaceScale);
            postLayout();
        }
        return this;
    }

    public SurfaceContainer resetSurfaceRatio(float surfaceRatio) {
        mSurfaceRatio = surfaceRatio;
        postLayout();
        return this;
    }

    public SurfaceContainer resetSurfaceRatio(AspectRatio ratio) {
        mSurfaceRatio = ratio.ratio;
        postLayout();
        return this;
    }

    public PanelView getViewPanel() {
        return mPanelView;
    }

    public KSYTextureView getKsyTexture() {
        return ksyTexture;
    }

    /**
     * 视频渲染的view
     */
    public View getRenderView() {
        return mRenderView;
    }

    public Rect getSurfaceSize() {
        return surfaceSize;
    }

    public boolean isHolder() {
        return mRenderView instanceof SurfaceView;
    }

    /**
     * Only the render view is removed; the panel stays, and recreateSurface builds a new render
     * view next to it.
     */
    public SurfaceContainer dismissSurface() {
        if (null != mRenderView) {
            removeView(mRenderView);
            mRenderView = null;
            setBackgroundColor();
        }
        return this;
    }

    public SurfaceContainer recreateSurface() {
        injectSurface();
        return this;
    }

    /**
     * Sets absolute translations; setSurfaceTranslate instead adds the caller's offset to
     * mRenderTrans.
     */
    public SurfaceContainer setSurfaceTrans(float x, float y) {
        surfaceTransX = x;
        surfaceTransY = y;
        if (mRenderView != null) {
            mRenderView.setTranslationX(surfaceTransX);
            mRenderView.setTranslationY(surfaceTransY);
            postLayout();
        }
        return this;
    }

    private boolean isUseDefBg;

    public void setUseDefaultBg(boolean useDefaultBg) {
        isUseDefBg = useDefaultBg;
    }

    /**
     * Applies only when the default background is enabled; it uses the fill_background drawable
     * and falls back to black. The constructor runs it before setUseDefaultBg can be called.
     */
    private void setBackgroundColor() {
        if (isUseDefBg) {
            if (background == null) {
                setBackgroundColor(Color.BLACK);
            } else {
                setBackground(background);
            }
        }
    }

    public SurfaceContainer setFillMode(int fillMode) {
        if (this.fillMode != fillMode) {
            this.fillMode = fillMode;
            postLayout();
        }
        return this;
    }

    public SurfaceContainer setSurfaceTranslate(float x, float y) {
        renderTrans.set(x, y);
        if (mRenderView != null) {
            mRenderView.setTranslationX(mRenderTrans.x + x);
            mRenderView.setTranslationY(mRenderTrans.y + y);
            postLayout();
        }
        return this;
    }

    public SurfaceContainer setViewTranslate(float x, float y) {
        panelTrans.set(x, y);
        if (mPanelView != null) {
            mPanelView.setTranslationX(mPanelTrans.x + x);
            mPanelView.setTranslationY(mPanelTrans.y + y);
            postLayout();
        }
        return this;
    }

    /**
     * The drawable is stored every time but is shown only when the default background is enabled.
     */
    public SurfaceContainer setBackground(@DrawableRes int resId) {
        this.background = getContext().getResources().getDrawable(resId);
        setBackgroundColor();
        return this;
    }

    /**
     * The panel's color is posted, so it is applied after any change queued on the panel before
     * this call.
     */
    public void setBackgroundTrans() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        getViewPanel().post(() -> {
            getViewPanel().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        });
    }

    public SurfaceContainer setListener(SurfaceCallback listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the holder is stored here; availability and the listener wait for surfaceChanged,
        // which carries the size.
        mHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
        if (null != mListener) {
            // The first change after a create reports the surface as available and records its
            // size; later changes before a destroy report updates only.
            if (!surfacePrepared) {
                available = true;
                logcat.error("onSurfaceAvailable-->: " + width + "; " + height);
                surfaceSize.set(0, 0, width, height);
                mListener.onSurfaceAvailable(SurfaceContainer.this, holder.getSurface(), width, height);
            } else {
                logcat.error("onSurfaceUpdate-->: " + width + "; " + height);
                mListener.onSurfaceUpdate(SurfaceContainer.this, holder.getSurface(), width, height);
            }
        }
        // Set even when no listener is registered, so a listener added later sees only updates
        // until the surface is destroyed and created again.
        surfacePrepared = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = holder;
        // Cleared before the listener runs, so the next surfaceChanged is reported as available
        // again.
        surfacePrepared = false;
        if (null != mListener) {
            logcat.error("onSurfaceDestroy-->" + holder.getSurface());
            mListener.onSurfaceDestroyed(SurfaceContainer.this, holder.getSurface());
        }
        available = false;
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        mHolder = holder;
        if (mListener != null) {
            logcat.debug("onSurfaceRedraw-->" + holder.getSurface());
            mListener.onSurfaceRedrawNeeded(SurfaceContainer.this, holder.getSurface());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mTexture = surface;
        textureWidth = width;
        textureHeight = height;
        available = true;
        if (null != mListener) {
            logcat.error("onSurfaceAvailable-->" + surface + ": " + width + "; " + height);
            surfaceSize.set(0, 0, width, height);
            mListener.onSurfaceAvailable(SurfaceContainer.this, new Surface(surface), width, height);
        }
    }

    /**
     * With a listener, a false result from onSurfaceDestroyed makes this method release the
     * texture, and returning false keeps TextureView from releasing it a second time; a true
     * result leaves the texture alive for the listener. Without a listener, returning true lets
     * TextureView release it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        mTexture = texture;
        if (null != mListener) {
            logcat.error("onSurfaceDestroy-->" + texture);
            if (!mListener.onSurfaceDestroyed(SurfaceContainer.this, new Surface(texture))) {
                texture.release();
            }
            available = false;
            return false;
        }
        available = false;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mTexture = surface;
        textureWidth = width;
        textureHeight = height;
        if (null != mListener) {
            logcat.debug("onSurfaceUpdate-->" + surface + ": " + width + "; " + height);
            surfaceSize.set(0, 0, width, height);
            mListener.onSurfaceUpdate(SurfaceContainer.this, new Surface(surface), width, height);
        }
    }


    /**
     * Reports only when a different SurfaceTexture instance arrives, not on every frame, using the
     * last known texture size.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (mTexture != surface) {
            mTexture = surface;
            if (null != mListener) {
                mListener.onSurfaceUpdate(SurfaceContainer.this, new Surface(surface), textureWidth, textureHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Forces an exact height of width divided by mRatio; for example, width 1080 with ratio
        // 16/9 gives 607 after the int cast, and the children are then measured against that exact
        // height.
        if (mRatio > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mRatio), MeasureSpec.EXACTLY);
            setMeasuredDimension(width, (int) (width / mRatio));
        } else {
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onSurfaceAvailable is the only method a client must write; the default onSurfaceDestroyed
     * returns false, so the container releases the texture itself.
     */
    public static abstract class SurfaceCallback {
        public void onSurfaceUpdate(@NonNull View container, @NonNull Surface surface, int width, int height) {

        }

        public abstract void onSurfaceAvailable(@NonNull View container, @NonNull Surface surface, int width, int height);

        public boolean onSurfaceDestroyed(@NonNull View container, @NonNull Surface surface) {
            return false;
        }

        public void onSurfaceRedrawNeeded(@NonNull View container, @NonNull Surface surface) {
        }
    }

    private final class InternalPanelView extends PanelView {
        private ContainerDelegate delegate;

        public InternalPanelView(Context context) {
            super(context);
            Rect rect = new Rect();
            delegate = new ContainerDelegate(this);
            setScaleX(mViewScale);
            setScaleY(mViewScale);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Reads fillMode and mViewRatio on every measure, so the setters take effect on the
            // next layout pass; the panel is fitted inside the container.
            delegate.setMode(fillMode);
            delegate.setRatio(mViewRatio);
            int[] newSize = delegate.fitView(SurfaceContainer.this, mPanelTrans, widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(newSize[0], newSize[1]);
            // In panel-sized mode the render view is measured against the panel, so it is asked to
            // lay out again whenever the panel measures.
            if (surfaceSizeWithPanelView && getRenderView() != null) {
                getRenderView().requestLayout();
            }
        }
    }

    private final class InternalSurfaceView extends SurfaceView {
        private ContainerDelegate delegate;

        public InternalSurfaceView(Context context) {
            super(context);
            Rect rect = new Rect();
            delegate = new ContainerDelegate(this);
            setScaleX(mSurfaceScale);
            setScaleY(mSurfaceScale);
            // Places the surface above the window and makes it translucent, so it shows over the
            // panel even though the panel is later in child order.
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            delegate.setMode(fillMode);
            delegate.setRatio(mSurfaceRatio);
            // In panel-sized mode the surface is fitted to the panel and shifted by the panel's
            // current translation, so both stay aligned.
            if (surfaceSizeWithPanelView) {
                delegate.setOffsetX(getViewPanel().getTranslationX());
                delegate.setOffsetY(getViewPanel().getTranslationY());
            }
            int[] newSize = delegate.fitView(surfaceSizeWithPanelView ? getViewPanel() : SurfaceContainer.this, mRenderTrans, widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(newSize[0], newSize[1]);
        }
    }

    private final class InternalTextureView extends TextureView {
        private ContainerDelegate delegate;

        public InternalTextureView(Context context) {
            super(context);
            Rect rect = new Rect();
            delegate = new ContainerDelegate(this);
            setScaleX(mSurfaceScale);
            setScaleY(mSurfaceScale);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            delegate.setMode(fillMode);
            delegate.setRatio(mSurfaceRatio);
            if (surfaceSizeWithPanelView) {
                delegate.setOffsetX(getViewPanel().getTranslationX());
                delegate.setOffsetY(getViewPanel().getTranslationY());
            }
            int[] newSize = delegate.fitView(surfaceSizeWithPanelView ? getViewPanel() : SurfaceContainer.this, mRenderTrans, widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(newSize[0], newSize[1]);
        }
    }


    /**
     * injectSurface attaches no listener to this type, so its texture callbacks call the parent's
     * behavior first and then forward to the container.
     */
    private final class InternalKsyTextureView extends KSYTextureView {
        private ContainerDelegate delegate;

        public InternalKsyTextureView(Context context) {
            super(context);
            Rect rect = new Rect();
            delegate = new ContainerDelegate(this);
            setScaleX(mSurfaceScale);
            setScaleY(mSurfaceScale);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            delegate.setMode(fillMode);
            delegate.setRatio(mSurfaceRatio);
            if (surfaceSizeWithPanelView) {
                delegate.setOffsetX(getViewPanel().getTranslationX());
                delegate.setOffsetY(getViewPanel().getTranslationY());
            }
            int[] newSize = delegate.fitView(surfaceSizeWithPanelView ? getViewPanel() : SurfaceContainer.this, mRenderTrans, widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(newSize[0], newSize[1]);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureAvailable(surface, width, height);
            SurfaceContainer.this.onSurfaceTextureAvailable(surface,width,height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // The || short-circuits, so the container's destroy handling and the listener run only
            // when the parent class returns false.
            return super.onSurfaceTextureDestroyed(texture) || SurfaceContainer.this.onSurfaceTextureDestroyed(texture);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureSizeChanged(surface, width, height);
             SurfaceContainer.this.onSurfaceTextureSizeChanged(surface,width,height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            super.onSurfaceTextureUpdated(surface);
             SurfaceContainer.this.onSurfaceTextureUpdated(surface);
        }
    }
}
