/*
 * Turns a ViewPager, a ViewPager2 or a plain list of titles into a horizontally scrolling row of
 * tabs with a moving indicator and text that changes colour and size. A mediator is bound first,
 * which moves the status to ATTACHING. The delegate then fills the container with tabs, and after
 * two posted layout passes the indicator and text helpers are attached, the status becomes
 * CONFIGURED and any queued requests run. From then on, pager scroll callbacks or a simulated
 * animation from a tab click drive the strip's own scroll, the indicator and the text together.
 * Several scroll flags keep those two sources apart.
 */
package com.prilanor.android.pager.tabstrip

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.recyclerview.widget.ViewPager2MediatorImpl
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.prilanor.android.pager.R
import com.prilanor.android.pager.tabstrip.attr.CommonTabBasicAttr
import com.prilanor.android.pager.tabstrip.attr.CommonTabDividerAttr
import com.prilanor.android.pager.tabstrip.attr.CommonTabIndicatorAttr
import com.prilanor.android.pager.tabstrip.attr.CommonTabTextAttr
import com.prilanor.android.pager.tabstrip.mediator.CommonTabMediator
import com.prilanor.android.pager.tabstrip.mediator.CommonTabMediatorImpl
import com.prilanor.android.pager.tabstrip.mediator.DataSetObserverCompat
import com.prilanor.android.pager.tabstrip.mediator.OnPageChangeListenerCompat
import com.prilanor.android.pager.tabstrip.mediator.ScrollState
import com.prilanor.android.pager.tabstrip.mediator.ViewPagerMediatorImpl
import com.prilanor.android.pager.tabstrip.mediator.asViewPagerMediator
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class CommonTabLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attr, defStyle), OnPageChangeListenerCompat, CommonTabDelegate.OnTabCallback {

    /**
     * Fires for every tab click that is not ignored during a scroll, including a click on the
     * current tab. It also fires for select(), because select() goes through onTabItemClick.
     */
    interface Callback {
        fun onTabClick(position: Int)
    }

    /**
     * IDLE means no mediator is bound, ATTACHING lasts from binding until the posted configuration
     * finishes, and CONFIGURED means the tabs and indicator are ready.
     */
    enum class Status {
        IDLE, ATTACHING, CONFIGURED
    }

    companion object {
        const val TAG = "CommonTabLayout"
    }

    val textAttr: CommonTabTextAttr = CommonTabTextAttr()
    val dividerAttr: CommonTabDividerAttr = CommonTabDividerAttr()
    val indicatorAttr: CommonTabIndicatorAttr = CommonTabIndicatorAttr()
    val basicAttr: CommonTabBasicAttr = CommonTabBasicAttr()

    val container: LinearLayout = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL
    }

    private val delegate: CommonTabDelegate = CommonTabDelegate(this) // 页签代理类
    private val indicator: CommonTabIndicator = CommonTabIndicator(indicatorAttr, basicAttr, delegate) // 指示器
    private val tabText: CommonTabText = CommonTabText(textAttr, basicAttr) // 页签文字颜色以及大小
    private var mediator: CommonTabMediator? = null // 连接viewpager|viewpager2和tabLayout
    var callback: Callback? = null // 点击回调

    /**
     * Drained in FIFO order once configuration finishes, so select() and the getters can be called
     * before the tabs exist.
     */
    private val afterConfigTask: LinkedList<Runnable> = LinkedList() // mediator设置结束后，需要挂起的任务
    private var status: Status = Status.IDLE // 当前状态
    private var mockPageScrollAnim: ValueAnimator? = null // 滚动动画
    /**
     * While true, all three pager callbacks return early, so the simulated click animation is the
     * only thing moving the indicator.
     */
    private var scrollByTabClick: Boolean = false // 由于点击标签而引起的滚动
    private var isTabClickScrolling: Boolean = false // 点击标签滚动时
    private var isSelectionScrolling: Boolean = false // 自动滚到指定位置
    private var isViewPagerScrolling: Boolean = false // viewpager正在滚动
    private var isAlreadySizeChanged: Boolean = false
    private var lastScrollState: ScrollState = ScrollState.SCROLL_STATE_IDLE // viewpager之前的状态
    /**
     * Scroll position at the start of a drag or click animation; scrollSelf4Indicator adds its
     * offsets to this base rather than to the live scrollX.
     */
    private var lastScrollX = 0 // scroll之前的位置

    init {
        val arr = context.obtainStyledAttributes(attr, R.styleable.CommonTabLayout)
        textAttr.readAttributes(arr)
        dividerAttr.readAttributes(arr)
        indicatorAttr.readAttributes(arr)
        basicAttr.readAttributes(arr)
        arr.recycle()

        overScrollMode = OVER_SCROLL_NEVER
        addView(container, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        // The padding from XML is moved onto the container so that it scrolls with the tabs
        // instead of staying fixed at the edges of the scroll view.
        val pl = paddingLeft
        val pr = paddingRight
        val pt = paddingTop
        val pb = paddingBottom
        setPadding(0, 0, 0, 0)
        container.setPadding(pl, pt, pr, pb)

        // Clipping is turned off at both levels so tabs and the indicator can draw outside their
        // own bounds and into the padding.
        clipChildren = false
        clipToPadding = false
        container.clipChildren = false
        container.clipToPadding = false
    }

    /**
     * Clamps the index to 0..pageCount-1; with zero pages maxCount is -1 and the result is 0, e.g.
     * max(0, min(2, -1)) = 0.
     */
    private fun keepIndexInValidRange() {
        mediator?.let {
            val maxCount = it.pageCount - 1
            indicator.currIndex = max(0, min(indicator.currIndex, maxCount))
        }
    }

    /**
     * Moves the strip in step with the indicator. When the current tab is the base position, it
     * moves forward toward the tab count steps to the right; otherwise it moves back toward the
     * tab at position, scaled by 1 - offset.
     */
    private fun scrollSelf4Indicator(
        position: Int,
        positionOffset: Float,
        count: Int = 1,
    ) {
        val tabs = indicator.tabs
        val currIndex = indicator.currIndex
        if (tabs.size <= position) return // 下标越界问题兼容
        // A position ahead of the current index with no offset means nothing has moved yet.
        if (position > currIndex && positionOffset == 0f) return
        val willScrollSelf = currIndex == position

        // No tab lies to the right of the last tab and none to the left of the first, so there is
        // nothing to scroll toward.
        if (willScrollSelf && currIndex >= tabs.size - 1) return
        if (!willScrollSelf && currIndex <= 0) return

        val diff = if (willScrollSelf) {
            // Example: lastScrollX 0, scrollOffset 100, target left 300, offset 0.5 gives diff
            // (300 - 100) * 0.5 = 100, so scrollTo(100).
            val right = tabs[position + count].left
            val scrollOffset = lastScrollX + basicAttr.scrollOffset
            ((right - scrollOffset) * positionOffset).toInt()
        } else {
            val left = tabs[position].left
            val scrollOffset = lastScrollX + basicAttr.scrollOffset
            ((left - scrollOffset) * (1f - positionOffset)).toInt()
        }
        scrollTo(lastScrollX + diff, 0)
    }

    /**
     * Animates from the current scrollX so that the target tab's left edge ends up scrollOffset
     * pixels from the visible left edge. A duration of 0 jumps there in one frame.
     */
    private fun autoScrollTo(position: Int, autoSmooth: Boolean) {
        val tabs = indicator.tabs
        val currentItem = indicator.currIndex
        val currScrollX = scrollX
        val diff =
            tabs[position].left - scrollX - basicAttr.scrollOffset
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = getScrollInterpolator() // 滚动插值器
            duration = if (!autoSmooth) 0 else getScrollDuration(currentItem, position)
            addUpdateListener {
                val value = it.animatedValue as Float
                scrollTo((currScrollX + diff * value).toInt(), 0)
            }
            // This flag makes isScrolling() true, so select() and tab clicks are ignored until the
            // animation stops.
            doOnStart { isSelectionScrolling = true }
            doOnEnd { isSelectionScrolling = false }
            doOnCancel { isSelectionScrolling = false }
        }.start()
    }

    private fun prepareConfig() {
        mediator?.let { config(it) }
    }

    /**
     * The first post waits for the tabs just added, and the inner post on the container waits for
     * the requested layout. This way the indicator reads real tab bounds when it attaches.
     */
    private fun config(mediator: CommonTabMediator) {
        delegate.populateTabs(mediator)
        delegate.updateContainerMargins()
        post {
            container.requestLayout()
            container.post {
                indicator.attach(container)
                tabText.setTabs(delegate.tabItems, indicator.currIndex)
                status = Status.CONFIGURED
                executeAfterConfigTask()
            }
        }
    }

    /**
     * Tasks added while the queue is draining are also run, because polling continues until the
     * list is empty.
     */
    private fun executeAfterConfigTask() {
        var runnable = afterConfigTask.pollFirst()
        while (runnable != null) {
            runnable.run()
            runnable = afterConfigTask.pollFirst()
        }
    }

    /**
     * Binding the same mediator again does nothing; a different one detaches the previous mediator
     * first.
     */
    internal fun bindMediator(mediator: CommonTabMediator) {
        if (this.mediator === mediator) return
        this.mediator?.detach()
        this.mediator = mediator
        status = Status.ATTACHING
        val viewpager = mediator.asViewPagerMediator()
        // A mediator without a pager is configured only if a size change has already happened;
        // otherwise onSizeChanged runs the configuration later.
        if (viewpager == null) {
            keepIndexInValidRange()
            if (isAlreadySizeChanged) {
                post {
                    prepareConfig()
                    invalidate()
                }
            }
            return
        }
        // Pager mediators register the observer and page callbacks before configuring, so data
        // changes and page events are received from the start.
        viewpager.setDataSetObserver(dataSetObserver)
        viewpager.setOnPageChangeCallback(this)
        prepareConfig()
    }

    /**
     * Ignored unless the given mediator is the one currently bound, so a stale mediator cannot
     * clear a newer binding.
     */
    internal fun unbindMediator(mediator: CommonTabMediator) {
        if (this.mediator === mediator) {
            this.mediator = null
            status = Status.IDLE
        }
    }

    /**
     * Each attach overload builds the matching mediator, calls its attach() and returns it to the
     * caller.
     */
    fun attach(viewPager: ViewPager): CommonTabMediator {
        return ViewPagerMediatorImpl(viewPager, this).apply { attach() }
    }

    fun attach(viewPager2: ViewPager2, pageTitle: (position: Int) -> CharSequence): CommonTabMediator {
        return ViewPager2MediatorImpl(viewPager2, this, pageTitle).apply { attach() }
    }

    fun attach(titles: List<CharSequence>): CommonTabMediator {
        return CommonTabMediatorImpl(titles, this).apply { attach() }
    }

    /**
     * Throws if no mediator is bound, is queued while ATTACHING, and is dropped if any scroll is
     * in progress when it runs. Out-of-range indices are ignored.
     */
    fun select(index: Int, smoothScroll: Boolean = basicAttr.isSmoothScroll) {
        if (status == Status.IDLE) throw IllegalStateException("You should call attach() functions first!")
        val runnable = Runnable {
            if (this.isScrolling()) return@Runnable // 滚动中,避免干扰
            val tabs = indicator.tabs
            val currentItem = indicator.currIndex
            if (index in tabs.indices) {
                onTabItemClick(index, false, smoothScroll)
                if (currentItem != index) {
                    autoScrollTo(index, smoothScroll)
                }
            }
        }
        when (status) {
            Status.ATTACHING -> afterConfigTask.add(runnable)
            Status.CONFIGURED -> runnable.run()
            else -> {}
        }
    }

    /**
     * The callback receives null when the index is outside the current tab list; before
     * configuration it is deferred until the tabs exist.
     */
    fun getTabItem(index: Int, callback: (item: CommonTabItem?) -> Unit) {
        if (Status.CONFIGURED == status) {
            callback(if (index in delegate.tabItems.indices) delegate.tabItems[index] else null)
        } else {
            afterConfigTask.add(Runnable {
                callback(if (index in delegate.tabItems.indices) delegate.tabItems[index] else null)
            })
        }
    }

    fun getCurrentItem(callback: (Int) -> Unit) {
        if (Status.CONFIGURED == status) {
            callback(indicator.currIndex)
        } else {
            afterConfigTask.add(Runnable {
                callback(indicator.currIndex)
            })
        }
    }

    /**
     * The default curve is a quintic ease-out, (t-1)^5 + 1, which goes from 0 at t=0 to 1 at t=1
     * and slows near the end.
     */
    private fun getScrollInterpolator(): Interpolator {
        return mediator?.asViewPagerMediator()?.getSmoothScrollInterpolator()
            ?: Interpolator {
                val t = it - 1f
                t * t * t * t * t + 1f
            }
    }

    /**
     * Uses 200 ms per tab crossed, capped at 300 ms. Example: one tab gives 200 ms, three tabs
     * give 600 ms capped to 300 ms, and the same tab gives 0 ms.
     */
    private fun getScrollDuration(fromPos: Int, toPos: Int): Long {
        val diff = abs(toPos - fromPos).toLong()
        val duration = 200 * diff
        return if (duration > 300) 300 else duration
    }

    private val dataSetObserver = object : DataSetObserverCompat {
        // Data changes clamp the index first so the rebuilt tabs never start from a position past
        // the new page count.
        override fun onDataSetChanged() {
            keepIndexInValidRange()
            prepareConfig()
        }
    }

    /**
     * Simulates a pager scroll between two tabs. Moving backward uses toPos as the base position
     * and runs the offset from 1 to 0, the same form a pager reports, so the indicator and strip
     * can reuse their scroll logic.
     */
    private fun makeTabClickScroll(
        fromPos: Int,
        toPos: Int,
        scrollDuration: Long,
        scrollSelf: Boolean,
    ) {
        val forward = toPos > fromPos
        val anim = basicAttr.indicatorAnim
        // Cancelling the previous animation runs its end handler, which restores the indicator
        // animation and clears scrollByTabClick before the new one starts.
        mockPageScrollAnim?.cancel()
        mockPageScrollAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = scrollDuration
            interpolator = getScrollInterpolator()
            var changed = false
            val count = abs(toPos - fromPos)
            addUpdateListener {
                val value = it.animatedValue as Float
                if (scrollSelf) scrollSelf4Indicator(
                    if (forward) fromPos else toPos,
                    if (forward) value else 1f - value,
                    count
                )
                indicator.onPageScrolled(
                    if (forward) fromPos else toPos,
                    if (forward) value else 1f - value,
                    count,
                )
                if (!changed) {
                    // The text switches once ceil(count * value) reaches count, i.e. in the last
                    // step of the move. Example: with count 2 this happens when value passes 0.5;
                    // with count 1 it happens on the first frame above 0.
                    val currentCount = ceil((count * value).toDouble()).toInt()
                    if (currentCount == count) {
                        changed = true
                        tabText.onPageSelected(toPos) // 当前页面
                    }
                }
            }
            // The indicator is forced to the TRANS animation during the move, and the configured
            // mode is saved in anim and restored at the end.
            doOnStart {
                isTabClickScrolling = true // tab点击滚动
                basicAttr.indicatorAnim = CommonTabBasicAttr.Anim.TRANS
                lastScrollX = scrollX
                indicator.scrolling = true
            }
            doOnEnd {
                isTabClickScrolling = false // tab点击滚动
                basicAttr.indicatorAnim = anim
                indicator.scrolling = false
                // The indicator is snapped to the exact target, and the text is updated here if no
                // frame reached the switch point, e.g. with a zero duration.
                indicator.scrollToTab(toPos)
                if (!changed) tabText.onPageSelected(toPos) // 当前页面
                scrollByTabClick = false
            }
            start()
        }
    }

    override fun onTabItemClick(position: Int, scrollSelf: Boolean, smoothScroll: Boolean) {
        // All clicks are dropped while a scroll is in progress, and the callback still fires for a
        // click on the current tab.
        if (isScrolling()) return // 滑动期间，禁止其他交互
        callback?.onTabClick(position)

        if (indicator.currIndex == position) return // same item
        scrollByTabClick = true

        val viewpager = mediator?.asViewPagerMediator()
        viewpager?.setCurrentItem(position, smoothScroll = smoothScroll)
        // With a smooth pager scroll the strip moves through scrollSelf4Indicator inside the
        // simulated animation; otherwise autoScrollTo moves it.
        if (viewpager == null || !smoothScroll) { // 存在平滑滚动时，会同步滚动
            autoScrollTo(position, smoothScroll)
        }
        // Read before the animation starts, because the indicator index changes only when the
        // animation ends.
        val fromPos = indicator.currIndex
        val flag = viewpager != null && smoothScroll
        if (flag) {
            // The pager's own smooth-scroll duration is used so the simulated indicator move ends
            // together with the page.
            viewpager?.getSmoothScrollDuration { duration ->
                makeTabClickScroll(
                    fromPos,
                    position,
                    duration,
                    scrollSelf = scrollSelf
                )
            }
        } else {
            makeTabClickScroll(
                fromPos,
                position,
                if (!smoothScroll) 0 else getScrollDuration(fromPos, position),
                scrollSelf = scrollSelf
            )
        }
    }

    fun isScrolling(): Boolean {
        return isViewPagerScrolling || isSelectionScrolling || isTabClickScrolling
    }

    /**
     * Skipped during a click animation so real pager offsets do not fight the simulated ones.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (scrollByTabClick) return // 动画过程中禁止干扰
        /**
         * viewpager滚动距离更新
         */
        scrollSelf4Indicator(position, positionOffset)
        /**
         * 指示器动画
         */
        indicator.onPageScrolled(position, positionOffset)
        /**
         * 文字渐变动画
         */
        tabText.onPageScrolled(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        if (scrollByTabClick) return
        /**
         * 文字变换更新
         */
        tabText.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: ScrollState) {
        if (scrollByTabClick) return // 点击引起的滚动过程内联，禁止干扰
        // Mediators without a pager produce no scroll states to react to.
        val viewpager = mediator?.asViewPagerMediator() ?: return
        when (state) {
            ScrollState.SCROLL_STATE_IDLE -> {
                isViewPagerScrolling = false
                indicator.scrolling = false
                /**
                 * tab指示器位置校准
                 */
                val target = viewpager.currentItem
                indicator.scrollToTab(target)
                tabText.onPageSelected(target)
            }
            ScrollState.SCROLL_STATE_DRAGGING -> {
                isViewPagerScrolling = true
                // A drag that interrupts a settle first snaps the indicator and text to the
                // pager's current item, then starts from there.
                if (lastScrollState == ScrollState.SCROLL_STATE_SETTLING) {
                    val target = viewpager.currentItem
                    indicator.scrollToTab(target)
                    tabText.onPageSelected(target)
                }
                // Records the drag's starting scroll position, used as the base for
                // scrollSelf4Indicator.
                lastScrollX = scrollX
                indicator.scrolling = true
            }
            else -> {}
        }
        // Not updated during a click animation, because the method returns early in that case.
        lastScrollState = state
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Also lets a later title-list binding configure immediately instead of waiting for a size
        // change.
        isAlreadySizeChanged = true
        prepareConfig()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // The indicator is drawn in the foreground pass, so it appears above the tab views.
        canvas?.let { indicator.draw(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reset on attach and detach so a title-list mediator bound in between waits for the next
        // size change before it configures.
        isAlreadySizeChanged = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAlreadySizeChanged = false
    }

    private inline fun log(lazyMsg: () -> String) {}
}
