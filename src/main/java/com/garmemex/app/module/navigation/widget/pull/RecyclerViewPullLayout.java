/*
 * Hosts an optional header, a RecyclerView and an optional footer in a vertical LinearLayout, and
 * turns drags past the ends of the list into pull-to-refresh and pull-to-load gestures by
 * scrolling the whole layout. Negative padding keeps the header and footer outside the visible
 * area. A negative scrollY reveals the header and a positive scrollY reveals the footer.
 * dispatchTouchEvent divides each finger move by a resistance ratio and passes the result to
 * pullHeaderLayout or pullFooterLayout. On release, resetHeaderLayout or resetFooterLayout
 * animates through SmoothScrollRunnable to rest or to a parked offset, while header and footer
 * follow progress through onPull and setState.
 */
package com.garmemex.app.module.navigation.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;

public class RecyclerViewPullLayout extends LinearLayout implements IPullToExtend {

    private final static int SCROLL_DURATION = 200;// ms
    Logcat logcat = Logcat.forObject(this);
    /**
     * Divisor applied to raw finger movement before it scrolls the layout, so larger values mean
     * stiffer pulling; for example a 43 px move with 4.3 scrolls 10 px.
     */
    private float offsetRadio = 4f;//滑动允许速率
    /**
     * Y of the last touch position that was accepted as a new reference; moves that fall within
     * the touch slop while parked do not update it, so their distance accumulates.
     */
    private float mLastMotionY = -1;//记录上次触摸位置
    private int MIN_SCROLL = 0;//一直在下拉时，小于这个值的滑动距离无视
    private int FIX_SCROLL = 6;//离顶未达到6，弹回原位
    private int MIN_TOP_SCROLL = 20;//上拉时判断是回弹还是拉满的临界值
    private boolean mPullRefreshEnabled = true;//是否允许下拉
    private boolean mPullLoadEnabled = false;//是否允许上拉
    private boolean isScrollDown = true;//下拉方向

    boolean handled = false;
    RecyclerView mRefreshableView;//刷新的列表
    private AbstractFillLayout mHeaderLayout;//头部布局
    private AbstractFillLayout mFooterLayout;//底部布局
    private int mHeaderHeight;//头部高度
    private int mFooterHeight;//底部高度
    /**
     * Absolute scroll distance at which the header parks while refreshing and at which it is
     * reported as arrivedListHeight.
     */
    private int headerListHeight; //下拉刷新回弹后距离屏幕顶部的距离
    /**
     * Absolute scroll distance at which the footer parks after a release past mFooterHeight and at
     * which it is reported as arrivedListHeight.
     */
    private int footerListHeight; //上拉加载完回弹后距离屏幕地步的距离
    private PullDownListener mListener;
    private SmoothScrollRunnable mSmoothScrollRunnable;
    private int mTouchSlop;//最小位移

    public RecyclerViewPullLayout(Context context) {
        this(context, null);
    }

    private int getScrollYValue() {
        return getScrollY();
    }

    /**
     * Must run after onFinishInflate has assigned mRefreshableView, because it reads that view's
     * layout params.
     */
    private void init(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        // 设置mRefreshableView的高度
        ViewGroup.LayoutParams params = mRefreshableView.getLayoutParams();
        // Temporary height of 10 px; onSizeChanged later resets it to the full height of this
        // layout through refreshRefreshableViewSize.
        params.height = 0xa;
        mRefreshableView.setLayoutParams(params);
        //设置布局
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshLoadingViewsSize();
                //只需执行一次
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 根据RecyclerView..返回是否在顶部
     */
    private static boolean isRecyclerViewWrapperTop(RecyclerView recyclerView) {
        // An empty list with no child views counts as top; a null list, or a layout manager that
        // matches none of the branches, counts as not at top.
        if (recyclerView != null) {
            RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                // For a staggered grid only the first span's first visible position is checked.
                int firstVisibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
                View topChildView = recyclerView.getChildAt(0);
                return topChildView == null || (firstVisibleItemPosition == 0 && topChildView.getTop() == 0);
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                View topChildView = recyclerView.getChildAt(0);
                return topChildView == null || (firstVisibleItemPosition == 0 && topChildView.getTop() == 0);
            } else if (mLayoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                View topChildView = recyclerView.getChildAt(0);
                return topChildView == null || (firstVisibleItemPosition == 0 && topChildView.getTop() == 0);
            }
        }

        return false;
    }

    /**
     * 刷新头部和脚布局的高度，适配全屏
     */
    private void refreshLoadingViewsSize() {
        final int contentSize = mHeaderLayout != null ? mHeaderLayout.getContentSize() : 0;
        headerListHeight = mHeaderLayout != null ? mHeaderLayout.getListSize() : 0;
        final int pLeft = getPaddingLeft();
        final int pRight = getPaddingRight();
        int footerContentSize = mFooterLayout != null ? mFooterLayout.getContentSize() : 0;
        footerListHeight = mFooterLayout != null ? mFooterLayout.getListSize() : 0;
        footerContentSize = footerContentSize < 0 ? 0 : footerContentSize;
        mHeaderHeight = contentSize < 0 ? 0 : contentSize;
        mFooterHeight = footerContentSize < 0 ? 0 : footerContentSize;

        int height = mHeaderLayout != null ? mHeaderLayout.getMeasuredHeight() : 0;
        int footerHeight = mFooterLayout != null ? mFooterLayout.getMeasuredHeight() : 0;
        setPadding(pLeft, -height, pRight, -footerHeight);
    }

    /**
     * Scroll
     */
    private void setScrollBy(int x, int y) {
        scrollBy(x, y);
    }

    /**
     * 是否下拉
     *
     * @param scrollDown false for up true for down
     */
    private void setScrollDir(boolean scrollDown) {
        isScrollDown = scrollDown;
    }

    /**
     * 滚动
     */
    private void setScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    /**
     * 平滑滚动
     */
    private void smoothScrollTo(int newScrollValue) {
        smoothScrollTo(newScrollValue, getSmoothScrollDuration(), 0);
    }

    /**
     * 关闭下拉和上拉
     */
    @Override
    public void closeExtendHeadAndFooter() {
        smoothScrollTo(0);
    }

    // 分派触控事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reset on every event so the flag only reports the current move; onInterceptTouchEvent
        // reads it during the following super.dispatchTouchEvent call.
        handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handled = false;
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved down since the last accepted position.
                float deltaY = ev.getY() - mLastMotionY;

                //下拉方向
                setScrollDir(deltaY > 0);
                final float absDiff = Math.abs(deltaY);

                // The pull is handled only while the finger's y in this view is larger than the
                // current absolute scroll offset.
                if (ev.getY() > Math.abs(getScrollYValue())) {
                    // While parked exactly at the refreshing offset, moves within the touch slop
                    // are ignored without resetting the reference, so small jitter does not move
                    // the header.
                    if (Math.abs(getScrollYValue()) == headerListHeight) {
                        if (absDiff > mTouchSlop) {
                            mLastMotionY = ev.getY();
                        } else {
                            break;
                        }
                    } else {
                        mLastMotionY = ev.getY();
                    }

                    // A locked header is harder to drag, using ratio 12 instead of 4.3.
                    if (mHeaderLayout != null && mHeaderLayout.getLock()) {
                        setOffsetRadio(12);
                    } else {
                        setOffsetRadio(4.3f);
                    }

                    // Header pulling takes priority; a footer that is shown is reset so that only
                    // one side is active at a time.
                    if (isPullRefreshEnabled() && isReadyForPullDown(deltaY)) {
                        pullHeaderLayout(deltaY / offsetRadio);
                        handled = true;
                        if (mFooterLayout != null && mFooterHeight != 0)
                            mFooterLayout.setState(IExtendLayout.State.RESET);
                    } else if (isPullLoadEnabled() && isReadyForPullUp(deltaY)) {
                        pullFooterLayout(deltaY / offsetRadio);
                        handled = true;
                        if (mHeaderLayout != null && mHeaderHeight != 0)
                            mHeaderLayout.setState(IExtendLayout.State.RESET);
                    }
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // With deltaY 0 these checks reduce to the scroll sign: negative settles the
                // header and positive settles the footer.
                if (Math.abs(getScrollYValue()) > 0) {
                    if (isReadyForPullDown(0)) {
                        resetHeaderLayout();
                    } else if (isReadyForPullUp(0)) {
                        resetFooterLayout();
                    }
                }
                handled = false;
            // Cancel and up fall through to this default return after clearing handled.
            default:
                return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 延时执行下拉刷新
     *
     * @param doScroll     是否带滚动动画
     * @param delayMillis  延时
     */
    public void doPullRefreshing(final boolean doScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                final int newScrollValue;
                final int duration;
                final long delayMillis;
                newScrollValue = -mHeaderHeight;
                duration = doScroll ? SCROLL_DURATION : 0;
                delayMillis = 0;

                smoothScrollTo(newScrollValue, duration, delayMillis);
            }
        }, delayMillis);
    }

    @Override
    public AbstractFillLayout getFooterExtendLayout() {
        return mFooterLayout;
    }

    @Override
    public AbstractFillLayout getHeaderExtendLayout() {
        return mHeaderLayout;
    }

    @Override
    public boolean isPullLoadEnabled() {
        // Needs both the flag and a footer view, so a layout without a footer never pulls up.
        return (mPullLoadEnabled && null != mFooterLayout);
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return (mPullRefreshEnabled && null != mHeaderLayout);
    }

    /**
     * 是否准备下拉
     *
     * @param deltaY 位移，下拉为正数
     * @return True如果拉到该应触发刷新
     */
    protected boolean isReadyForPullDown(float deltaY) {
        if (getScrollYValue() < 0) {
            return true;
        } else {
            return getScrollYValue() == 0 && deltaY > MIN_SCROLL
                    && isRecyclerViewWrapperTop(mRefreshableView);
        }
    }

    /**
     * @param deltaY 位移
     * @return True如果拉到该应触发加载
     */
    protected boolean isReadyForPullUp(float deltaY) {
        // From rest, a pull-up starts on an upward move once the list cannot scroll further down.
        return getScrollYValue() > 0 || (getScrollYValue() == 0 && deltaY < 0
                && !mRefreshableView.canScrollVertically(1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int childCount = this.getChildCount();
        if (childCount == 2) {
            if (this.getChildAt(0) instanceof AbstractFillLayout) {
                mHeaderLayout = (AbstractFillLayout) this.getChildAt(0);
                if (this.getChildAt(1) instanceof ViewGroup) {
                    mRefreshableView = ((DragRefreshRecyclerView) ((ViewGroup) this.getChildAt(1)).getChildAt(0)).getOriginView();
                } else {
                    mFooterLayout = (AbstractFillLayout) this.getChildAt(1);
                }
            } else {
                mRefreshableView = (RecyclerView) this.getChildAt(0);
                mFooterLayout = (AbstractFillLayout) this.getChildAt(1);
            }
        } else if (childCount == 3) {
            if (this.getChildAt(0) instanceof AbstractFillLayout) {
                mHeaderLayout = (AbstractFillLayout) this.getChildAt(0);
            }
            mRefreshableView = (RecyclerView) this.getChildAt(1);
            mFooterLayout = (AbstractFillLayout) this.getChildAt(2);
        } else {
            throw new IllegalStateException("布局异常，最多三个，最少一个");
        }
        if (null == mRefreshableView) {
            throw new IllegalStateException("布局异常，一定要有内容布局");
        }
        // Turns off the list's own overscroll effect so that pulling past the ends is shown only
        // by this layout's scrolling.
        mRefreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        init(getContext());
    }

    //浮层拦截事件处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a move has been handled as a pull, the gesture is intercepted so that children stop
        // receiving it.
        return handled || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        refreshRefreshableViewSize(w, h);
        // Posted so that the relayout is requested after the current size pass has finished.
        post(this::requestLayout);
    }

    // 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches reach the list directly only while the layout is not pulled.
        if (0 == getScrollYValue()) {
            mRefreshableView.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    /**
     * 上拉加载时的处理
     *
     * @param deltaY 滑动的偏移量
     */
    protected void pullFooterLayout(float deltaY) {
        final int oldScrollValue = this.getScrollYValue();
        if (deltaY > 0 && (oldScrollValue - deltaY <= 0)) {
            setScrollTo(0, 0);
            if (null != mFooterLayout && mFooterHeight != 0) {
                mFooterLayout.setState(IExtendLayout.State.RESET);
                mFooterLayout.onPull(0);
            }
            return;
        }
        setScrollBy(0, -(int) deltaY);
        final int absOldScrollValue = Math.abs(getScrollYValue());
        if (null != mFooterLayout && mFooterHeight != 0) {
            // Past footerListHeight the footer is reported as arrived and the ratio becomes 3;
            // below it the ratio is 1.
            if (absOldScrollValue >= footerListHeight) {
                mFooterLayout.setState(IExtendLayout.State.arrivedListHeight);
                setOffsetRadio(3);
            } else {
                setOffsetRadio(1);
            }
            mFooterLayout.onPull(Math.abs(getScrollYValue()));

        }
    }

    /**
     * Scrolls by -deltaY, so a downward move makes scrollY more negative. An upward move that
     * would reach zero or beyond clamps to 0 instead; for example old scroll -30 with deltaY -40
     * gives 10 >= 0, so the layout snaps to 0 and the header is reset.
     */
    protected void pullHeaderLayout(float deltaY) {
        final int oldScrollValue = this.getScrollYValue();
        if (deltaY < 0 && (oldScrollValue - deltaY >= 0)) {
            setScrollTo(0, 0);
            if (null != mHeaderLayout && mHeaderHeight != 0) {
                mHeaderLayout.setState(IExtendLayout.State.RESET);
                mHeaderLayout.onPull(0);
            }
            return;
        }
        setScrollBy(0, -(int) deltaY);
        final int absOldScrollValue = Math.abs(getScrollYValue());
        if (null != mHeaderLayout && mHeaderHeight != 0) {
            // Past headerListHeight the header is reported as arrived and the ratio becomes 2;
            // below it the ratio is 1.
            if (absOldScrollValue >= headerListHeight) {
                mHeaderLayout.setState(IExtendLayout.State.arrivedListHeight);
                setOffsetRadio(2);
            } else {
                setOffsetRadio(1);
            }
            mHeaderLayout.onPull(absOldScrollValue);
        }
    }

    /**
     * 刷新刷拉控制的视图大小
     */
    protected void refreshRefreshableViewSize(int newWidth, int newHeight) {
        LinearLayout.LayoutParams lp = (LayoutParams) mRefreshableView.getLayoutParams();
        if (lp.height != newHeight) {
            lp.height = newHeight;
            mRefreshableView.requestLayout();
        }
    }

    /**
     * Below mFooterHeight the footer closes; otherwise it parks at +footerListHeight. The listener
     * is not called on this path.
     */
    protected void resetFooterLayout() {
        final int absOldScrollValue = Math.abs(getScrollYValue());
        if (absOldScrollValue < mFooterHeight) {
            smoothScrollTo(0);
        } else if (absOldScrollValue >= mFooterHeight) {
            smoothScrollTo(footerListHeight);
        }
    }

    /**
     * The result depends on the direction of the last move. When pulling down, a release beyond
     * mHeaderHeight + FIX_SCROLL parks the header at -headerListHeight and fires onRefresh; for
     * example with mHeaderHeight 200 the threshold is 206. When the last move was upward, an
     * offset under MIN_TOP_SCROLL parks and refreshes, and a larger one closes the header.
     */
    protected void resetHeaderLayout() {

        final int absOldScrollValue = Math.abs(getScrollYValue());

        mHeaderLayout.setLock(false);
        setOffsetRadio(4);
        if (isScrollDown) {
            if (absOldScrollValue < mHeaderHeight + FIX_SCROLL) {
                logcat.i("resetHeaderLayout...1");
                smoothScrollTo(0);
            } else if (absOldScrollValue >= mHeaderHeight + FIX_SCROLL) {
                logcat.i("resetHeaderLayout...2");
                smoothScrollTo(-headerListHeight);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        } else {
            if (absOldScrollValue < MIN_TOP_SCROLL) {
                logcat.i("resetHeaderLayout...3");
                smoothScrollTo(-headerListHeight);
                if (mListener != null) {
                    mListener.onRefresh();
                }

            } else if (absOldScrollValue >= MIN_TOP_SCROLL) {
                logcat.i("resetHeaderLayout...4");
                smoothScrollTo(0);
            }
        }
        mHeaderLayout.setLock(false);
    }

    public void setOffsetRadio(float raio) {
        offsetRadio = raio;
    }

    public void setPullListener(PullDownListener pullListener) {
        mListener = pullListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public RecyclerViewPullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stops any running animation first so that two runnables never drive the scroll at once;
     * nothing is posted when the layout is already at the target.
     */
    private void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
        if (null != mSmoothScrollRunnable) {
            mSmoothScrollRunnable.stop();
        }

        final int oldScrollValue = this.getScrollYValue();
        final boolean post = oldScrollValue != newScrollValue;

        if (post) {
            this.mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration);
        }

        if (post) {
            if (delayMillis > 0) {
                postDelayed(mSmoothScrollRunnable, delayMillis);
            } else {
                post(mSmoothScrollRunnable);
            }
        }
    }

    public RecyclerViewPullLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * @return 默认值为200ms
     */
    protected long getSmoothScrollDuration() {
        return SCROLL_DURATION;
    }

    public interface PullDownListener {
        void onRefresh();
    }

    /**
     * Animates scrollY from fromY to toY with a decelerating curve, reposting itself about every
     * 16 ms until it reaches toY or stop() is called. It also updates the header and footer on
     * each frame.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final Interpolator interpolator;
        private final int fromY;
        private final int toY;
        private final long duration;
        private boolean running = true;
        private long startTime = -1;
        private int currentScroll = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration) {
            this.fromY = fromY;
            this.toY = toY;
            this.duration = duration;
            this.interpolator = new DecelerateInterpolator();
        }

        public void stop() {
            this.running = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // A zero or negative duration jumps straight to the target and does not repost.
            if (this.duration <= 0L) {
                setScrollTo(0, this.toY);
                return;
            }

            // The first frame only records the start time and moves nothing.
            if (this.startTime == -1L) {
                this.startTime = System.currentTimeMillis();
            } else {
                // Elapsed time scaled to 0..1000 of the duration; for example 100 ms of 200 gives
                // 500, the interpolation of 0.5 is 0.75, and a move from -300 to 0 lands at -300 +
                // 225 = -75.
                long normalizedTime = (System.currentTimeMillis() - this.startTime) * 1000L / this.duration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

                final int deltaY = Math.round((this.fromY - this.toY) * this.interpolator.getInterpolation(normalizedTime / 1000f));
                this.currentScroll = this.fromY - deltaY;
                setScrollTo(0, currentScroll);

                // Each shown side receives the absolute offset, is RESET at 0, and is marked
                // arrived when the offset equals its parking distance.
                if (null != mHeaderLayout && mHeaderHeight != 0) {
                    mHeaderLayout.onPull(Math.abs(currentScroll));
                    if(currentScroll == 0){
                        mHeaderLayout.setState(IExtendLayout.State.RESET);
                    }
                    if (Math.abs(currentScroll) == headerListHeight) {
                        mHeaderLayout.setState(IExtendLayout.State.arrivedListHeight);
                    }
                }

                if (null != mFooterLayout && mFooterHeight != 0) {
                    mFooterLayout.onPull(Math.abs(currentScroll));
                    if(currentScroll == 0){
                        mFooterLayout.setState(IExtendLayout.State.RESET);

                    }
                    if (Math.abs(currentScroll) == footerListHeight) {
                        mFooterLayout.setState(IExtendLayout.State.arrivedListHeight);
                    }

                }
            }

            if (this.running && this.toY != this.currentScroll) {
                postDelayed(this, 16L);
            }
        }
    }

}
