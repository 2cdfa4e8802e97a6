/*
 * Connects a ViewPager2 to a CommonTabLayout through the ViewPagerMediator contract. attach
 * registers an adapter observer and a page-change callback with the pager, then binds this
 * mediator to the tab layout; detach undoes all three steps. Every kind of adapter change becomes
 * a single onDataSetChanged on the observer given to setDataSetObserver. Page callbacks go to the
 * listener given to setOnPageChangeCallback, with scroll states mapped to ScrollState. The
 * smooth-scroll interpolator and duration come from the pager's inner RecyclerView, and the
 * duration is reached by reflection and handed back through a callback.
 */
package androidx.recyclerview.widget

import android.annotation.SuppressLint
import android.view.animation.Interpolator
import androidx.viewpager2.widget.ViewPager2
import com.prilanor.android.pager.tabstrip.CommonTabLayout
import com.prilanor.android.pager.tabstrip.mediator.DataSetObserverCompat
import com.prilanor.android.pager.tabstrip.mediator.OnPageChangeListenerCompat
import com.prilanor.android.pager.tabstrip.mediator.ScrollState
import com.prilanor.android.pager.tabstrip.mediator.ViewPagerMediator
import java.lang.reflect.Field

/**
 * ViewPagerMediator对[ViewPager2]的实现。
 */
internal class ViewPager2MediatorImpl(
    private val viewPager2: ViewPager2,
    private val tabLayout: CommonTabLayout,
    private val pageTitle: (Int) -> CharSequence?
) : ViewPagerMediator() {

    /**
     * ViewPager2 keeps its pages in a RecyclerView at child index 0. The cast throws if that child
     * is anything else.
     */
    private val recyclerView = viewPager2.getChildAt(0) as RecyclerView

    /**
     * Stays null until setDataSetObserver is called, and until then adapter changes are dropped.
     */
    private var dataSetObserver: DataSetObserverCompat? = null

    /**
     * Created once, so the instance registered in attach is the same one unregistered in detach.
     */
    private val adapterDataObserver = DataSetObserverImpl()

    private var pageChangeListener: OnPageChangeListenerCompat? = null

    /**
     * Created once for the same reason as adapterDataObserver: register and unregister must use
     * the same instance.
     */
    private val pageChangeCallback = OnPageChangeListenerImpl()

    override val currentItem: Int
        get() = viewPager2.currentItem

    /**
     * Makes repeated attach or detach calls do nothing.
     */
    override var isAttached = false

    override fun attach() {
        if (isAttached) return
        if (viewPager2.adapter == null) {
            // Thrown before any state changes, so a failed attach leaves isAttached false and
            // nothing registered.
            throw IllegalArgumentException("请先对ViewPager2设置Adapter")
        }
        isAttached = true
        viewPager2.adapter?.registerAdapterDataObserver(adapterDataObserver)
        viewPager2.registerOnPageChangeCallback(pageChangeCallback)
        tabLayout.bindMediator(this)
    }

    override fun detach() {
        if (!isAttached) return
        // The flag is cleared first, then each registration from attach is undone.
        isAttached = false
        viewPager2.adapter?.unregisterAdapterDataObserver(adapterDataObserver)
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        tabLayout.unbindMediator(this)
    }

    /**
     * ViewPager2的滚动使用的[RecyclerView.sQuinticInterpolator]未对外提供访问权限，在此进行获取。
     */
    override fun getSmoothScrollInterpolator(): Interpolator {
        return RecyclerView.sQuinticInterpolator
    }

    override fun getSmoothScrollDuration(prepared: (Long) -> Unit) {
        // If a layout is pending and no SmoothScroller exists yet, reading now would find nothing.
        // The read is posted to the view's message queue instead. In every other case it runs at
        // once.
        if (recyclerView.isLayoutRequested) {
            if (recyclerView.layoutManager?.mSmoothScroller == null) {
                // 布局尚未完成且还没有SmoothScroller时，延后再获取
                recyclerView.post { deliverSmoothScrollDuration(prepared) }
                return
            }
        }
        deliverSmoothScrollDuration(prepared)
    }

    /**
     * 向[prepared]回调平滑滚动的时长，无法获取时回调0。
     */
    @SuppressLint("RestrictedApi")
    private fun deliverSmoothScrollDuration(prepared: (Long) -> Unit) {
        // recyclingAction is null when there is no scroller, when the reflected field was not
        // found, or when the field holds no Action. In each of these cases the caller gets 0.
        val smoothScroller = recyclerView.layoutManager?.mSmoothScroller
        val recyclingAction = smoothScroller?.mRecyclingAction
        if (recyclingAction == null) {
            // 无法获取时回调默认值0
            prepared.invoke(0)
        } else {
            // The Action is captured now, but its duration is read one animation frame later.
            recyclerView.postOnAnimation { deliverDuration(prepared, recyclingAction) }
        }
    }

    /**
     * 向[prepared]回调[recyclingAction]的时长（不小于0）。
     */
    private fun deliverDuration(
        prepared: (Long) -> Unit, recyclingAction: RecyclerView.SmoothScroller.Action
    ) {
        // The Int duration is widened to Long and clamped. For example, -5 gives 0 and 300 gives
        // 300.
        val deduced = recyclingAction.duration.toLong().coerceAtLeast(0)
        prepared.invoke(deduced)
    }

    override fun setOnPageChangeCallback(listener: OnPageChangeListenerCompat?) {
        pageChangeListener = listener
    }

    override val pageCount: Int get() {
        // A pager with no adapter reports 0 pages.
        return viewPager2.adapter?.itemCount ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Delegates to the lambda passed at construction, so titles can be null.
        return pageTitle.invoke(position)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // ViewPager2 then reports the change back through pageChangeCallback.
        viewPager2.setCurrentItem(item, smoothScroll)
    }

    override fun setDataSetObserver(observer: DataSetObserverCompat) {
        dataSetObserver = observer
    }

    /**
     * 监听[RecyclerView.Adapter]的变化并通知[dataSetObserver]。
     */
    private inner class DataSetObserverImpl : RecyclerView.AdapterDataObserver() {
        /**
         * Every range notification below calls this method, so positions, counts and payloads are
         * ignored.
         */
        override fun onChanged() {
            dataSetObserver?.onDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onChanged()
        }
    }

    /**
     * 监听[ViewPager2.OnPageChangeCallback]的变化并通知[pageChangeListener]。
     */
    private inner class OnPageChangeListenerImpl : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            pageChangeListener?.onPageScrollStateChanged(
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> ScrollState.SCROLL_STATE_DRAGGING
                    ViewPager2.SCROLL_STATE_SETTLING -> ScrollState.SCROLL_STATE_SETTLING
                    ViewPager2.SCROLL_STATE_IDLE -> ScrollState.SCROLL_STATE_IDLE
                    else -> throw IllegalArgumentException("无法匹配状态值state = $state")
                }
            )
        }

        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            // The position and offsets are forwarded unchanged.
            pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            pageChangeListener?.onPageSelected(position)
        }
    }

    private companion object {

        /**
         * 由于无法直接访问到[RecyclerView.SmoothScroller]的mRecyclingAction成员，因此只能通过反射访问。
         */
        @Deprecated("反射调用，随时有可能失效")
        @Suppress("DiscouragedPrivateApi")
        val mRecyclingActionField: Field? = try {
            // Looked up once, when the companion is initialised. isAccessible is set so that get
            // can read the field. If the field is missing, the value is null and mRecyclingAction
            // returns null.
            RecyclerView.SmoothScroller::class.java
                .getDeclaredField("mRecyclingAction")
                .apply {
                    isAccessible = true
                }
        } catch (ignore: NoSuchFieldException) {
            null
        }

        /**
         * 由于无法直接访问到[RecyclerView.SmoothScroller]的mRecyclingAction成员，因此只能通过反射访问。
         */
        @get:SuppressLint("RestrictedApi")
        @Suppress("DEPRECATION")
        val RecyclerView.SmoothScroller.mRecyclingAction: RecyclerView.SmoothScroller.Action?
            get() {
                // Reads this scroller's field. A null value or any non-Action value yields null.
                val mRecyclingAction = mRecyclingActionField?.get(this)
                return if (mRecyclingAction is RecyclerView.SmoothScroller.Action)
                    mRecyclingAction
                else null
            }
    }
}
