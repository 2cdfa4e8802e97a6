/*
 * Builds a pull-to-refresh layout that stacks a header container, the content view supplied by
 * onCreateOriginView and a footer container in one LinearLayout, and scrolls that stack as a unit
 * so pulling past the content's edge reveals a header or footer. Touch events go through onTouch,
 * which moves mState from Reset to Ready to Dragging, calls onPull to offset the stack while
 * dragging, and on release calls either onRefreshing or reset. onRefreshing calls the refresh
 * listener, and the caller later ends the refresh with onRefreshComplete, which scrolls back to
 * the resting offset of one header size. Smooth moves use the shared mScroller, which
 * DragContainer.computeScroll advances each frame.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;
import com.prilanor.android.view.common.ViewKits;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个可自动拖动释放加载刷新的基类布局；集成有刷新头与加载尾
 */
public abstract class DragToRefreshBase<T extends View> extends IDragToRefresh<T> implements View.OnTouchListener {

    /**
     * Passes pull progress, refreshing and reset on to the layouts registered in
     * addHeaderAndFootLayout.
     */
    private RefreshLayoutProxy mProxy;
    /** 使用一个滑动容器包裹头部、原始view、尾部; 以便统一滑动 */
    private DragContainer mRefreshContainer;
    /**
     * Started by smoothScrollBy and advanced in DragContainer.computeScroll, which does not apply
     * it while Dragging.
     */
    private Scroller mScroller;
    /**
     * Finger distance divided by bounceFactor, in pixels; e.g. a 150 px pull with a bounceFactor
     * of 3 gives 50.
     */
    private int mPullScrollValue;
    /**
     * Raw screen coordinates on the drag axis for this event and the previous one; isReadyPull
     * uses their difference as the direction of movement.
     */
    private float currentCoordinate, lastCoordinate;// 某一主轴坐标
    private List<OnPullEventListener<T>> mPullEventListener = new ArrayList<>();
    protected OnRefreshListener<T> mRefreshListener;
    protected OnStateChangedListener<T> mStateChangedListener;

    protected FrameLayout mHeadContainer;
    protected FrameLayout mFootContainer;
    protected RefreshLayoutBase mHeaderRefreshLayout;
    protected RefreshLayoutBase mFooterRefreshLayout;
    /**
     * Direction of the current gesture, chosen on the first move; stays Never when neither edge
     * can be pulled.
     */
    protected Mode mDragDirect = Mode.Never;
    protected State mState = State.Reset;
    /**
     * When true, default layouts are built in initLayoutProxy and attached in injectProxy.
     */
    public boolean isAutoLoadStyle = true;
    /**
     * Set on the move that enters Ready; the pull distance is measured from here, and it is zeroed
     * on release or reset.
     */
    private float startCoordinate;// 拖动起始坐标
    
    /**
     * Content size minus padding, recomputed in onLayout only when the layout changed.
     */
    protected int mOriginMeasuredWidth;
    protected int mOriginMeasuredHeight;

    @LayoutType
    private int mLayoutType = STYLE_DEF;
    public static final int STYLE_DEF = 0;
    public static final int STYLE_Anm = 1;

    /**
     * Set in onRefreshing; onRefreshComplete uses it to line the reset up with the header's
     * animation cycle.
     */
    public long refreshStartTime;

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface LayoutType {
    }

    /**
     * With no mode given, the layout pulls from the start edge, unless the drag_mode attribute
     * overrides it.
     */
    public DragToRefreshBase(Context context) {
        this(context, Mode.Start);
    }

    public DragToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.Start);
    }

    public DragToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    /**
     * onCreateOriginView runs before the attributes are read, so subclasses see the mode passed in
     * here. initLayoutProxy has to run before injectProxy, because it creates mProxy and the
     * default layouts that injectProxy attaches.
     */
    protected DragToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        mRefreshContainer = new DragContainer(context);
        mOriginView = onCreateOriginView(context, attrs);
        if (null != mOriginView) {
            mOriginView.setId(-1);
        }
        this.mScroller = new Scroller(context);
        this.mDragMode = mode;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragToRefreshBase);
        isAutoLoadStyle = array.getBoolean(R.styleable.DragToRefreshBase_auto_load_style, isAutoLoadStyle);
        mLayoutType = array.getInt(R.styleable.DragToRefreshBase_refresh_style, mLayoutType);
        // An attribute that is present overrides the mode argument; an absent one keeps it.
        this.mDragMode = Mode.getMode(array.getInt(R.styleable.DragToRefreshBase_drag_mode, this.mDragMode.value));
        array.recycle();

        initLayoutProxy();
        injectProxy();
    }

    /**
     * Raw coordinates are relative to the screen, so they don't shift while the container being
     * touched scrolls underneath the finger.
     */
    private float getCoordinate(@NonNull MotionEvent event) {
        if (Orientation.VERTICAL == getDefaultOrientation()) {
            return event.getRawY();
        } else return event.getRawX();
    }

    /**
     * This is the resting scroll offset that hides the header: the header size plus 1 dp, e.g. 60
     * px + 3 px = 63 on a 3x screen. It is 0 when there is no header.
     */
    private final int getHeaderRefreshLayoutViewSize() {
        return mHeaderRefreshLayout == null ? 0 : mHeaderRefreshLayout.getViewSize() + ScreenUtils.dpToPx(getContext(), 1.0F);
    }

    /**
     * 注入刷新布局
     */
    private void injectProxy() {
        // Order matters: header, content, footer. Scrolling the stack by one header size then puts
        // the content at the visible top.
        mHeadContainer = new FrameLayout(getContext());
        mRefreshContainer.addView(mHeadContainer, generateLayoutParams(getDefaultOrientation()));

        mRefreshContainer.addView(mOriginView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mFootContainer = new FrameLayout(getContext());
        mRefreshContainer.addView(mFootContainer, generateLayoutParams(
                getDefaultOrientation()));

        // Without auto style, layouts are attached later through addHeaderRefreshLayout or
        // addFootRefreshLayout.
        if (isAutoLoadStyle) {
            addHeaderAndFootLayout(mHeaderRefreshLayout, mFooterRefreshLayout);
        }

        // The same listener is set on the content and on this layout, so a drag that starts on
        // either reaches onTouch.
        mOriginView.setOnTouchListener(this);
        setOnTouchListener(this);

        addView(mRefreshContainer);
        mRefreshContainer.requestLayout();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (changed) {
            // 需要重新设置父容器的宽高
            int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            // 取较小值
            mOriginMeasuredHeight = getMeasuredHeight() < measuredHeight ? getMeasuredHeight() : measuredHeight;
            mOriginMeasuredWidth = getMeasuredWidth() < measuredWidth ? getMeasuredWidth() : measuredWidth;

            // The stack is given the content size plus two header sizes, so the header and footer
            // slots fit above and below; e.g. content 1000 and header size 63 give 1126. The
            // footer gets the header's size too.
            if (Orientation.VERTICAL == getDefaultOrientation() && mOriginView.getMeasuredHeight() != 0) {
                mRefreshContainer.getLayoutParams().height = mOriginMeasuredHeight + getHeaderRefreshLayoutViewSize() * 2;
                mOriginView.getLayoutParams().height = mOriginMeasuredHeight;
                if (null != mFooterRefreshLayout && mFooterRefreshLayout.getLayoutParams() != null)
                    mFooterRefreshLayout.getLayoutParams().height = getHeaderRefreshLayoutViewSize();
            } else if (mOriginView.getMeasuredWidth() != 0) {

                mRefreshContainer.getLayoutParams().width = mOriginMeasuredWidth + getHeaderRefreshLayoutViewSize() * 2;
                mOriginView.getLayoutParams().width = mOriginMeasuredWidth;
                if (null != mFooterRefreshLayout)
                    mFooterRefreshLayout.getLayoutParams().width = getHeaderRefreshLayoutViewSize();
            }

            if (SystemKits.isMi5c()) {
                mOriginView.postDelayed(() -> mOriginView.requestLayout(), 500);
            } else mOriginView.requestLayout();
            // Jumps past the header so the layout rests showing the content.
            _scrollTo(getHeaderRefreshLayoutViewSize(), false);
        }

        setMinTriggerDis(ViewKits.dipToPx(getContext(), 30.0F));

        // The children are laid out from the layout's own left and top, over the content size, so
        // the taller stack extends past the visible bounds.
        super.onLayout(changed, l, t, r + mOriginMeasuredWidth, t + mOriginMeasuredHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is running, the rest of the gesture is taken from the children.
        return super.onInterceptTouchEvent(ev) || State.Dragging == mState;
    }

    /**
     * Returns true, consuming the event, only while Dragging; otherwise the content keeps
     * scrolling normally. A Disable mode skips all handling.
     */
    @Override
    public final boolean onTouch(View v, @NonNull MotionEvent event) {
        if (Mode.Disable == mDragMode) return false;
        this.currentCoordinate = getCoordinate(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:// 移动事件，此时需要判断移动状态
                // 1. 如果是重置状态(Reset)，主要是首次进入状态，此时一般需要记录起始按下点
                // 这个时候的滑动其实并未产生滑动效果，只修改了状态，为了方便下一次滑动的判断
                // 而已，所以此时不需要滑动处理；直接跳出（不修改上一次的坐标）
                if (State.Reset == mState && isSupportDrag()) {
                    // 首次滑动，记录起始值角点
                    startCoordinate = getCoordinate(event);
                    // 当前滑动方向
                    mDragDirect = isReadyPull(Mode.Start) ? Mode.Start : isReadyPull(Mode.End) ? Mode.End : Mode.Never;
                    // The first move only picks a direction. If neither edge is pullable, the
                    // state stays Reset and the next move tries again.
                    if (mDragDirect != Mode.Never) mState = State.Ready;
                    break;

                    // 2. 如果是准备(Ready)滑动，则应该切换为拖动Draging
                    // 对拖动进行瞬间判断：开始拖动还是释放，释放Ready/Dragging | Refreshing
                } else if ((State.Ready == mState || State.Dragging == mState) && isSupportDrag()) {

                    // 2.1 向下拉，并且是初次下拉（初次滑动包括反复多次都保证是向下），并且滚动视图未顶到顶部时有效
                    if ((Mode.Start == mDragDirect && 0 < getCoordinate(event) - startCoordinate) || // 初次 向下
                            (Mode.End == mDragDirect && 0 > getCoordinate(event) - startCoordinate)) { // 算次 向上

                        // 2.2 开始拖动|下拉中, 2将向上拉或者向下拉；1.向下拉时向上回缩值；2.向上拉时向下回容值
                        if ((Mode.Start == mDragDirect && 0 > getCoordinate(event) - lastCoordinate) || // 向上
                                (Mode.End == mDragDirect && 0 < getCoordinate(event) - lastCoordinate))// 向下

                            onPull(getCoordinate(event) - startCoordinate, this.mDragDirect, true);

                            // 2.3 拉进行时正常拉伸
                        else onPull(getCoordinate(event) - startCoordinate, this.mDragDirect, false);
                        // The code above runs only while the finger is still past startCoordinate
                        // in the pull direction. onPull gets the signed distance, and isReverse is
                        // true when the latest step moved back. E.g. for Start, with start 500,
                        // previous 620 and current 600, the distance is 100 and the step is -20,
                        // so isReverse is true.
                        break;
                    }
                    // 2.1. 触发多次后，被认为是ScrollView在滚动，此时已经在下拉过程中
                    // (并且如果此时返回到了刚进炒作时的位置，此时会切换为重置，状态便可以重新切换)
                }
                // Reached when the finger crosses back over startCoordinate, and also for any move
                // while Refreshing. Either way the layout resets and the content scrolls again.
                if (State.Reset != mState && isSupportDrag()) {// 2.2. 实际上是因为其他原因拉回视图
                    startCoordinate = 0;
                    reset(this.mDragDirect);
                }
                break;

            case MotionEvent.ACTION_UP:// 释放事件 | ACTION_CANCEL
            case MotionEvent.ACTION_CANCEL:
                // The finger distance is compared with minTrigger (through dpToPx) times
                // bounceFactor, which is the same as comparing the scrolled value with minTrigger.
                // E.g. if that gives 90 px and bounceFactor is 2, the release must be more than
                // 180 px from the start.
                if (isSupportDrag() && State.Dragging == mState && ScreenUtils.dpToPx(getContext(), (int) minTrigger) * bounceFactor
                        < Math.abs(getCoordinate(event) - this.startCoordinate)) {// 1. 在释放时已经超出了最小刷新触发值，认为处于刷新状态
                    onRefreshing(this.mDragDirect);
                } else if (State.Reset != mState) {//  2. 其他认为被重置
                    // A short release, or a release while Ready or Refreshing, resets the layout.
                    reset(this.mDragDirect);
                }
                this.startCoordinate = 0;
                break;
        }
        // Updated after every event, including the move that entered Ready, so the next
        // isReadyPull compares against it.
        this.lastCoordinate = getCoordinate(event);
        return State.Dragging == mState;
    }

    /**
     * 重置滚动状态
     */
    private void scroll(State state, boolean smooth) {
        // Cancels any running animation so the new target is measured from the current position.
        mScroller.abortAnimation();
        switch (state) {
            // 1. 拖动中, 此键dragDirec几乎不可能为Never, 拖动距离由下往上
            case Dragging:
                switch (mDragDirect) {
                    // 下拉, 返回正方向
                    case Start: {
                        // Scrolls to header size minus pull; e.g. 63 - 40 = 23 shows 40 px of
                        // header.
                        _scrollTo(-(mPullScrollValue - getHeaderRefreshLayoutViewSize()), smooth);
                        break;
                    }
                    case End: {
                        // Scrolls past the resting offset by the pull, so the content slides
                        // toward the footer.
                        _scrollTo(mPullScrollValue + getHeaderRefreshLayoutViewSize(), smooth);
                        break;
                    }
                }
                break;
            // 2. 刷新中, 值仅与刷新方向有关
            case Refreshing:
                switch (mDragDirect) {
                    case Start: {
                        // Offset 0 shows the whole header while it refreshes.
                        _scrollTo(0, smooth);
                        break;
                    }
                    case End: {
                        _scrollTo(mProxy.getViewSize(), smooth);
                        break;
                    }
                }
                break;

            // 3. 被重置, 默认为从头部往下进行滚动, 其他视图实现
            case Reset: {
                // Only a start-edge reset scrolls the content back to its start, through the
                // overridable scrollToImpl.
                if (Mode.Start == mDragDirect) {
                    scrollToImpl(mDragDirect);
                }
                _scrollTo(getHeaderRefreshLayoutViewSize(), smooth);
                break;
            }
        }
        // Redraws so that a smooth scroll started above reaches computeScroll.
        postInvalidate();
    }

    /**
     * Hook for subclasses; the default scrolls the content to 0,0 only for Start.
     */
    protected void scrollToImpl(Mode direct) {
        // 下拉方向重置时将原始view滚动回起点
        if (Mode.Start == direct) {
            mOriginView.scrollTo(0, 0);
        }
    }

    /**
     * A smooth scroll animates through mScroller; otherwise the stack jumps at once. Only the axis
     * of the orientation moves.
     */
    protected void _scrollTo(float pull, boolean smooth) {
        if (Orientation.VERTICAL == getDefaultOrientation()) {
            if (smooth) {
                smoothScrollTo(0, (int) pull);
            } else mRefreshContainer.scrollTo(0, (int) pull);
        } else {
            if (smooth) {
                smoothScrollTo((int) pull, 0);
            } else mRefreshContainer.scrollTo((int) pull, 0);
        }
    }

    /**
     * Turns the absolute target into a delta from the stack's current scroll.
     */
    private void smoothScrollTo(int fx, int fy) {
        smoothScrollBy(fx - mRefreshContainer.getScrollX(), fy - mRefreshContainer.getScrollY());
    }

    private void smoothScrollBy(int dx, int dy) {
        // resetDuration sets the animation length; the invalidate starts the computeScroll frames.
        mScroller.startScroll(mRefreshContainer.getScrollX(), mRefreshContainer.getScrollY(), dx, dy, resetDuration);
        mRefreshContainer.postInvalidate();
    }

    @Override
    protected void onPull(float pull, Mode direct, boolean isReverse) {
        this.mDragDirect = direct;
        // Only the size of the pull is used; the direction comes from the direct argument.
        mPullScrollValue = (int) (Math.abs(pull) / bounceFactor);// 计算内部滑动值
        logcat.debug(direct + ": " + mPullScrollValue + "; isReverse: " + isReverse);
        // Listeners and the proxy are still told about the pull when dragging is not supported;
        // only the scroll is skipped.
        if (isSupportDrag()) {
            scroll(State.Dragging, false);
        }

        // Progress as a fraction of the trigger distance; e.g. 50 / 90 ≈ 0.56, so the trigger is
        // reached at 1.0.
        mProxy.pull(mPullScrollValue * 1f / ScreenUtils.dpToPx(getContext(), (int) minTrigger), this.mDragDirect);

        for (OnPullEventListener<T> listener : mPullEventListener) {
            listener.pull(mOriginView, mPullScrollValue, direct);
        }

        // The state listener is told only on entering Dragging, not on every move.
        if (State.Dragging != mState) {
            if (null != mStateChangedListener)
                mStateChangedListener.changed(mOriginView, State.Dragging);
        }
        mState = State.Dragging;
    }

    /**
     * 重置刷新状态;因为时间原因，此次刷新需要等待为刷新时间整数倍， mod为0，则直接停止
     */
    @Override
    public void onRefreshComplete() {
        // Calls in any other state are ignored, so completing twice or while idle does nothing.
        if (mState == State.Refreshing || mState == State.Dragging) {
            final long lastTime = System.currentTimeMillis() - refreshStartTime;
            logcat.debug("lastTime:" + lastTime);
            // With this header, the reset waits for the next multiple of 1210 ms since the refresh
            // started: after 3000 ms, 3000 % 1210 = 580, so it waits 630 ms. At an exact multiple
            // it resets at once.
            if (null != mHeaderRefreshLayout && mHeaderRefreshLayout instanceof FeiTuiLogoRefreshLayout) {
                // 根据刷新动画的持续时间来延迟刷新完成效果
                postDelayed(() -> reset(mDragDirect), lastTime % 1210L != 0 ?
                        1210L - lastTime % 1210L : 0);
            } else reset(mDragDirect);
        }
    }

    /**
     * 刷新完成重置状态
     *
     * @param direct 上一次的滚动状态
     */
    @Override
    protected void reset(Mode direct) {
        logcat.debug("reset: " + direct);
        State state = State.Reset;
        // Animates only when leaving another state; a repeated reset jumps straight to the resting
        // offset.
        scroll(state, state != mState);
        // The proxy is reset for the stored mDragDirect.
        mProxy.reset(mDragDirect);

        if (state != mState) {
            if (null != mStateChangedListener)
                mStateChangedListener.changed(mOriginView, state);
        }
        mState = state;
    }

    /**
     * @param direct 下拉(Start)，上拉(End)
     */
    @Override
    protected void onRefreshing(Mode direct) {
        logcat.debug("onRefreshing: " + direct);
        // The proxy is told before the state changes, so its refreshing view appears even when the
        // refresh completes at once.
        mProxy.refreshing(mDragDirect);

        // The state becomes Refreshing before onRefresh runs. A synchronous
        // onRefreshComplete inside the listener then resets it.
        if (State.Refreshing != mState) {
            if (null != mStateChangedListener)
                mStateChangedListener.changed(mOriginView, State.Refreshing);
        }
        mState = State.Refreshing;
        // Stamped before the listener runs, so a synchronous onRefreshComplete measures about 0
        // ms.
        refreshStartTime = System.currentTimeMillis();

        // With no listener, or in Never mode, the refresh ends at once; onRefreshComplete then
        // resets because the state is already Refreshing.
        if (null != mRefreshListener && isSupportRefresh()) {
            scroll(State.Refreshing, true);
            mRefreshListener.onRefresh(mOriginView, direct);
        } else onRefreshComplete();
    }

    /**
     * 移动类型
     *
     * @param direct 检测的移动方向
     */
    @Override
    protected boolean isReadyPull(Mode direct) {
        // A start pull needs Start in the mode, a move toward the end since the last event, and
        // content that cannot scroll back toward its start.
        if (Mode.Start == direct) {
            return getMode().contains(direct) && 0 < currentCoordinate - lastCoordinate && ((Orientation.VERTICAL == getDefaultOrientation() &&
                    !mOriginView.canScrollVertically(-1)) ||
                    (Orientation.HORIZONTAL == getDefaultOrientation() &&
                            !mOriginView.canScrollHorizontally(-1))
            );
        }
        // The end-edge check mirrors it: End in the mode, a backward move, and content that cannot
        // scroll further forward.
        return getMode().contains(direct) && 0 > currentCoordinate - lastCoordinate && ((Orientation.VERTICAL == getDefaultOrientation() &&
                !mOriginView.canScrollVertically(1)) ||
                (Orientation.HORIZONTAL == getDefaultOrientation() &&
                        !mOriginView.canScrollHorizontally(1)));
    }

    @Override
    protected boolean isSupportRefresh() {
        // Never still allows dragging (see isSupportDrag) but no refresh.
        return Mode.Disable != mDragMode && Mode.Never != mDragMode;
    }

    @Override
    protected boolean isSupportDrag() {
        return Mode.Disable != mDragMode;
    }

    @Override
    protected void initLayoutProxy() {
        // The content's over-scroll effect is turned off whenever dragging is possible, so it does
        // not show alongside the header.
        mOriginView.setOverScrollMode(Mode.Disable == mDragMode ?
                OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);

        mRefreshContainer.setOrientation(Orientation.VERTICAL ==
                getDefaultOrientation() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        // The proxy is created once and reused by later calls.
        if (null == mProxy) {
            mProxy = new RefreshLayoutProxy();
        }

        // Defaults are built only when no layout exists yet; generateRefreshLayout returns null
        // for End, so no footer is built by default.
        if (null == mHeaderRefreshLayout && null == mFooterRefreshLayout && isAutoLoadStyle) {
            mHeaderRefreshLayout = generateRefreshLayout(Mode.Start);
            mFooterRefreshLayout = generateRefreshLayout(Mode.End);
        }
    }

    @Override
    protected RefreshLayoutBase generateRefreshLayout(Mode mode) {
        if (Mode.Start == mode) {
           return  new FeiTuiLogoRefreshLayout(getContext(), mode, getDefaultOrientation(),this);
        }
        return null;
    }

    /**
     * Subclasses override this to drag horizontally; it decides which raw coordinate, scroll axis
     * and container orientation are used.
     */
    protected Orientation getDefaultOrientation() {
        return Orientation.VERTICAL;
    }

    /**
     * Children fill the cross axis and wrap along the drag axis.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(Orientation orientation) {
        if (Orientation.VERTICAL == orientation) {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 添加一个刷新头部到顶部容器
     */
    public void addHeaderRefreshLayout(RefreshLayoutBase refreshLayout) {
        addHeaderAndFootLayout(refreshLayout, null);
    }

    /**
     * 添加一个加载布局到底部容器
     */
    public void addFootRefreshLayout(RefreshLayoutBase refreshLayout) {
        addHeaderAndFootLayout(null, refreshLayout);
    }

    /**
     * 添加一个刷新布局到头部和加载布局到底部容器
     */
    public void addHeaderAndFootLayout(RefreshLayoutBase headerLayout, RefreshLayoutBase footLayout) {
        // Passing two nulls changes nothing, not even the containers.
        if (headerLayout == null && footLayout == null) {
            return;
        }
        // Both containers are emptied and refilled, so a null argument keeps the layout already
        // held for that slot.
        mHeadContainer.removeAllViews();
        mFootContainer.removeAllViews();

        RefreshLayoutBase header = headerLayout == null ? mHeaderRefreshLayout : headerLayout;
        RefreshLayoutBase footer = footLayout == null ? mFooterRefreshLayout : footLayout;
        if (null != header) {
            mHeaderRefreshLayout = header;
            mHeadContainer.addView(header, generateLayoutParams(getDefaultOrientation()));
        }
        if (null != footer) {
            mFooterRefreshLayout = footer;
            mFootContainer.addView(footer, generateLayoutParams(getDefaultOrientation()));
        }

        mHeadContainer.requestLayout();
        mFootContainer.requestLayout();
        mRefreshContainer.requestLayout();

        // The proxy receives the layouts now in place, including those kept from before.
        mProxy.clearLayouts();
        // The arguments may be null; the proxy gets whatever header and footer are now held.
        mProxy.addLayout(header);
        mProxy.addLayout(footer);
    }

    @Override
    public void refresh(Mode mode) {
        // Ignored unless the layout is idle. The direction is taken from mode unless mode is
        // Never.
        if (State.Reset == mState) {
            if (Mode.Never != mode) {
                this.mDragDirect = mode;
            }
            onRefreshing(mode);
        }
    }

    /**
     * 自动触发尾部加载刷新
     */
    public void autoLoadlRefresh() {
        // Works only from Reset, like refresh.
        refresh(Mode.End);
    }

    public void autoPullRefresh() {
        refresh(Mode.Start);
    }

    /**
     * 移动事件将会回掉该接口
     *
     * @param listener 监听者
     */
    public void addOnPullEventListener(OnPullEventListener<T> listener) {
        // Duplicates are kept; listeners are called in the order added, from onPull and from
        // computeScroll.
        this.mPullEventListener.add(listener);
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    protected void setStateChangedListener(OnStateChangedListener<T> stateChangedListener)
    {
        this.mStateChangedListener = stateChangedListener;
    }

    /**
     * Called from DragContainer.onViewAdded and onViewRemoved for each child of the stack.
     */
    protected void onChildAdded(ViewGroup parent, View child) {}

    protected void onChildRemoved(ViewGroup parent, View child) {}

    /** 滚动容器与其他util方法 */
    private final class DragContainer extends LinearLayout {

        public DragContainer(Context context) {
            this(context, null);
        }

        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
            onChildAdded(this, child);
        }

        @Override
        public void onViewRemoved(View child) {
            super.onViewRemoved(child);
            onChildRemoved(this, child);
        }

        public DragContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Each frame advances mScroller but applies it only outside Dragging, so the finger is not
         * fought by an animation. Outside Reset, listeners get the distance left and a direction
         * from final minus start; e.g. start 23, final 63, current 40 gives 23 and Start.
         */
        @Override
        public void computeScroll() {
            if (mScroller.computeScrollOffset()) {
                if (State.Dragging != mState) {
        
                    int startX = mScroller.getStartX();
                    int startY = mScroller.getStartY();
                    int finalX = mScroller.getFinalX();
                    int finalY = mScroller.getFinalY();
                    int currX = mScroller.getCurrX();
                    int currY = mScroller.getCurrY();
                                        
                    if (State.Reset != mState) {
                        for (OnPullEventListener<T> listener : mPullEventListener) {
                            listener.pull(mOriginView, Math.abs(Orientation.HORIZONTAL == getDefaultOrientation() ?
                                            (finalX - currX) : (finalY - currY)),
                                    Orientation.HORIZONTAL == getDefaultOrientation() ?
                                            ((finalX - startX) > 0 ? Mode.Start : Mode.End) :
                                            ((finalY - startY) > 0 ? Mode.Start : Mode.End));
                        }
                    }

                    // Scrolls this container, not the outer layout, and asks for another frame
                    // until the scroller finishes.
                    scrollTo(currX, currY);
                    postInvalidate();
                }
            }
            super.computeScroll();
        } 
    }
}
