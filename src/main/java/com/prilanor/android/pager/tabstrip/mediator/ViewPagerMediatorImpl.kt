/*
 * Connects a CommonTabLayout to a ViewPager. attach registers an adapter observer and a page
 * listener, then binds this mediator to the layout; detach undoes all three, and the isAttached
 * flag makes repeated calls do nothing. This class forwards pager events only to the callbacks
 * passed to setOnPageChangeCallback and setDataSetObserver, and drops events while those are
 * unset.
 */
package com.prilanor.android.pager.tabstrip.mediator

import android.database.DataSetObserver
import android.view.animation.Interpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

import com.prilanor.android.pager.tabstrip.CommonTabLayout

import java.lang.reflect.Field

// ViewPager Mediator
internal class ViewPagerMediatorImpl(
    private val viewPager: ViewPager,
    private val tabLayout: CommonTabLayout
) : ViewPagerMediator() {

    /**
     * The count is 0 while the pager has no adapter.
     */
    override val pageCount: Int get() = viewPager.adapter?.count ?: 0

    override val currentItem: Int get() = viewPager.currentItem

    override var isAttached: Boolean = false

    override fun attach() {
        if (isAttached) {
            return
        }
        // Attaching without an adapter throws IllegalArgumentException before any state changes.
        requireNotNull(viewPager.adapter) { "请先对ViewPager设置Adapter" }
        isAttached = true
        viewPager.adapter?.registerDataSetObserver(dataObserver)
        viewPager.addOnPageChangeListener(pageChangeListener)
        tabLayout.bindMediator(this)
    }

    override fun detach() {
        if (!isAttached) {
            return
        }
        isAttached = false
        viewPager.adapter?.unregisterDataSetObserver(dataObserver)
        viewPager.removeOnPageChangeListener(pageChangeListener)
        tabLayout.unbindMediator(this)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        viewPager.setCurrentItem(item, smoothScroll)
    }

    override fun getSmoothScrollDuration(prepared: (duration: Long) -> Unit) {
        // Reads the pager's private Scroller by reflection. When the field or the scroller is
        // missing, the duration is 0; negative values are clamped to 0. The callback runs
        // immediately on the calling thread.
        prepared.invoke(((viewPager.getScroller()?.duration) ?: 0).toLong().coerceAtLeast(0))
    }

    /**
     * The curve rises fast, then flattens: t=0 gives 0, t=0.5 gives 1 + (-0.5)^5 = 0.96875, and
     * t=1 gives 1.
     */
    override fun getSmoothScrollInterpolator(): Interpolator = scrollInterpolator

    override fun getPageTitle(position: Int): CharSequence? = (viewPager.adapter)?.getPageTitle(position)

    override fun setOnPageChangeCallback(callback: OnPageChangeListenerCompat?) {
        this.pageChangeCallback = callback
    }

    override fun setDataSetObserver(observer: DataSetObserverCompat) {
        this.dataSetObserver = observer
    }

    private inner class OnPageChangeListenerImpl : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            pageChangeCallback?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            pageChangeCallback?.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            pageChangeCallback?.onPageScrollStateChanged(
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> ScrollState.SCROLL_STATE_IDLE
                    ViewPager.SCROLL_STATE_DRAGGING -> ScrollState.SCROLL_STATE_DRAGGING
                    ViewPager.SCROLL_STATE_SETTLING -> ScrollState.SCROLL_STATE_SETTLING
                    else -> throw IllegalArgumentException("无法匹配状态值state = $state")
                }
            )
        }
    }

    private inner class DataSetObserverImpl : DataSetObserver() {
        override fun onChanged() {
            dataSetObserver?.onDataSetChanged()
        }
    }

    private companion object {
        /**
         * ViewPager 内部的 mScroller，用于读取平滑滚动时长
         */
        @Deprecated("")
        val scrollerField: Field? = try {
            // getDeclaredField reaches the private field, and isAccessible lets get read it; a
            // missing field leaves scrollerField null.
            ViewPager::class.java.getDeclaredField("mScroller").apply {
                isAccessible = true
            }
        } catch (e: NoSuchFieldException) {
            null
        }

        fun ViewPager.getScroller(): Scroller? {
            // as? returns null when the field holds something other than a Scroller.
            return scrollerField?.get(this) as? Scroller
        }

        /**
         * easeOutQuint 插值器：(t - 1)^5 + 1
         */
        @Deprecated("")
        private val scrollInterpolator: Interpolator = Interpolator {
            (it - 1f).let { t -> t * t * t * t * t } + 1
        }
    }

    /**
     * These are created once per mediator, so detach unregisters the same instances that attach
     * registered.
     */
    private val dataObserver = DataSetObserverImpl()
    private val pageChangeListener = OnPageChangeListenerImpl()
    /**
     * Both callbacks are null until set. The inner listener classes read them at event time, so
     * setting them later takes effect immediately.
     */
    private var pageChangeCallback: OnPageChangeListenerCompat? = null
    private var dataSetObserver: DataSetObserverCompat? = null
}
