/*
 * Hosts a banner ViewPager2 with a HomeBannerIndicator in the bottom-right corner, clipped to a
 * rounded outline. setAdapter must run before submitList. submitList feeds the adapter, rebinds
 * the indicator, jumps to the first item and allows scrolling only when there are two or more
 * items. start posts a runnable that advances one page per interval and reposts itself. Touches
 * pause paging, and attaching to or detaching from the window restarts or stops it.
 */
package com.prilanor.android.module.home.widget.banner

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.viewpager2.widget.ViewPager2
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.widget.CustomLayout
import kotlin.properties.Delegates

class HomeBannerView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : CustomLayout(context, attributeSet, defStyleAttr) {
  
  companion object {
    const val DEF_INTERVAL = 4000L
  }
  
  private val viewPager: ViewPager2 = createViewPager(context)
  
  private val indicatorView: HomeBannerIndicator = createIndicator(context)
  
  private var autoScroll = false
  
  private var onTouching = false
  
  private var isCanScroll = false
  
  /**
   * Reading this before setAdapter throws, so submitList and the auto-scroll runnable need
   * setAdapter to run first.
   */
  private var bannerAdapter by Delegates.notNull<HomeBannerAdapter>()
  
  /**
   * Holds the last interval passed to start, which is reused when a touch ends or the view is
   * reattached.
   */
  private var interval: Long = DEF_INTERVAL
  
  private val nextIntervalRunnable by lazy(LazyThreadSafetyMode.NONE) {
    createNextIntervalAction()
  }
  
  init {
    addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    addView(indicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }
  
  private fun createIndicator(context: Context): HomeBannerIndicator {
    return HomeBannerIndicator(context)
  }
  
  private fun createNextIntervalAction(): Runnable {
    return Runnable {
      if (isShown && isCanScroll) {
        // Wraps from the last page to 0: with 3 items, page 2 goes to 0. While the view is touched
        // the page stays put, but the runnable is still reposted. Once the view is hidden or
        // cannot scroll, the runnable stops reposting.
        val nextPosition = if (viewPager.currentItem == bannerAdapter.itemCount - 1) {
          0
        } else {
          viewPager.currentItem + 1
        }
        if (!onTouching) {
          viewPager.setCurrentItem(nextPosition)
        }
        start(interval)
      }
    }
  }
  
  private fun createViewPager(context: Context): ViewPager2 {
    return ViewPager2(context).also {
      it.disableOverScroll()
    }
  }
  
  private fun scrollToFirstItem(adapter: HomeBannerAdapter, size: Int) {
    if (size <= 1) return
    // 滚动到列表中间、与第一项对齐的位置
    val centerIndex = adapter.itemCount / 2
    // Rounds down to a multiple of size. With HomeBannerAdapter, itemCount equals size, so size 5
    // gives center 2 and 2 − 2 % 5 = 0.
    val realCenterIndex = centerIndex - centerIndex % size
    viewPager.setCurrentItem(realCenterIndex, false)
  }
  
  /**
   * 开始自动滚动
   */
  fun start(interval: Long = DEF_INTERVAL) {
    // Does nothing until submitList has set two or more items. Removing any pending runnable first
    // keeps only one queued.
    if (!isCanScroll) return
    autoScroll = true
    this.interval = interval
    removeCallbacks(nextIntervalRunnable)
    postDelayed(nextIntervalRunnable, interval)
  }
  
  /**
   * 停止自动滚动
   */
  fun stop() {
    // Only removes the pending runnable. autoScroll stays true, so a touch release or a reattach
    // starts scrolling again.
    removeCallbacks(nextIntervalRunnable)
  }
  
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> onTouching = true
      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL,
        -> {
        onTouching = false
        // Restarting on release gives a full interval after the finger lifts.
        if (autoScroll) start(interval)
      }
    }
    return super.dispatchTouchEvent(ev)
  }
  
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (autoScroll) start(interval)
  }
  
  override fun onDetachedFromWindow() {
    stop()
    super.onDetachedFromWindow()
  }
  
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    viewPager.layout(0, 0, viewPager.measuredWidth, viewPager.measuredHeight)
    indicatorView.layoutToRightBottom(
      11.dp,
      10.dp
    )
  }
  
  override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    viewPager.measureWith(
      viewPager.defaultWidthMeasureSpec(),
      viewPager.defaultHeightMeasureSpec()
    )
    indicatorView.measureWith(
      indicatorView.defaultWidthMeasureSpec(),
      indicatorView.defaultHeightMeasureSpec()
    )
  }
  
  fun registerOnPageChangeCallBack(listener: ViewPager2.OnPageChangeCallback) {
    viewPager.registerOnPageChangeCallback(listener)
  }
  
  fun setAdapter(adapter: HomeBannerAdapter) {
    // 设置圆角
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
      override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
          0, 0, view.width, view.height, 4.dpf
        )
      }
    }
    bannerAdapter = adapter
    viewPager.adapter = bannerAdapter
  }
  
  fun submitList(list: List<BannerItemBean>) {
    bannerAdapter.submitList(list)
    indicatorView.bind(viewPager, list.size)
    scrollToFirstItem(bannerAdapter, list.size)
    isCanScroll = list.size > 1
  }
}
