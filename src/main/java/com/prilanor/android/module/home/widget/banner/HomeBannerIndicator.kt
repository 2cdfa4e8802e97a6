/*
 * Draws a page indicator for a ViewPager2 as a single row: one rounded bar for the selected page
 * and small circles for the rest. bind sets the count, registers a page callback and builds the
 * items. On each page change, the selected item is swapped into the new slot, bounds are
 * recomputed from left to right, and the view is redrawn. The view sizes itself from the count and
 * hides itself when there is one page or none.
 */
package com.prilanor.android.module.home.widget.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.prilanor.android.system.extensions.toPxInt
import java.util.Collections
import android.view.View

class HomeBannerIndicator @JvmOverloads constructor(
  context: Context,
  attr: AttributeSet? = null,
  defStyle: Int = 0,
) : View(context, attr, defStyle) {
  
  private var count: Int = 0
  
  private var currentIndex: Int = 0
  
  /**
   * Holds one SelectedDrawItem and count − 1 DefaultDrawItems; the selected item sits at index
   * currentIndex.
   */
  private val drawItems: ArrayList<DrawItem> = arrayListOf()
  
  /**
   * 水平间间距
   */
  private var horizontalSpace: Int = 4.toPxInt()
  
  /**
   * 未选中颜色
   */
  private var defaultColor = 0x66FFFFFF
  
  /**
   * 已选中颜色
   */
  private var selectedColor = Color.WHITE
  
  /**
   * 未选中半径
   */
  private var defaultRadius = 2.toPxInt()
  
  /**
   * 选中以后的长度
   */
  private var selectItemWidth = 8.toPxInt()
  
  /**
   * A single callback instance, so bind can unregister it before registering it again and never
   * adds it twice.
   */
  private val pageChangeListener by lazy(LazyThreadSafetyMode.NONE) {
    BannerPageChangeCallBack()
  }
  
  /**
   * 计算绘制的宽度
   */
  private fun calculateViewWidth(): Int {
    // The width is one bar plus (count − 1) circles and gaps. With the 8dp bar, 2dp radius, 4dp
    // gap and count 3, this is 8 + 4·2 + 4·2 = 24dp.
    return selectItemWidth + (defaultRadius * 2) * (count - 1) + horizontalSpace * (count - 1)
  }
  
  /**
   * 更新绘制点
   */
  private fun prepareDrawItems(
    newIndex: Int,
    isNeedSwapSelect: Boolean = true,
  ) {
    // The selected item must be swapped from currentIndex into newIndex before currentIndex is
    // updated.
    if (isNeedSwapSelect) {
      swapSelectedDrawItem(newIndex)
    }
    currentIndex = newIndex
    var startX = 0f
    var startY = 0f
    var endX = 0f
    var endY = 0f
    var color = 0x00000000
    // Lays the items end to end. With count 3 moving to page 1, the list is [circle, bar, circle]
    // and the bounds become 0–4, 8–16 and 20–24dp.
    drawItems.forEachIndexed { index, drawItem ->
      if (index > 0) {
        // 需要添加水平边距
        startX += horizontalSpace.toFloat()
      }
      endY = defaultRadius * 2f
      when (drawItem) {
        is DefaultDrawItem -> {
          endX = startX + defaultRadius * 2f
          color = defaultColor
        }
        is SelectedDrawItem -> {
          endX = startX + 1f * selectItemWidth
          color = selectedColor
        }
        else -> {
          // Any other DrawItem type gets zero width and color 0.
          endX = startX
          color = 0
        }
      }
      drawItem.updateBounds(startX, startY, endX, endY, color)
      startX = endX
    }
  }
  
  private fun resetDrawItemList() {
    // NOTE 选中的放在第一个
    drawItems.apply {
      clear()
      add(SelectedDrawItem())
      for (index in 0 until count - 1) {
        add(DefaultDrawItem())
      }
    }
    // bind resets currentIndex to 0 before this call, so this swaps index 0 with itself and leaves
    // the bar first.
    swapSelectedDrawItem(0)
  }
  
  private fun swapSelectedDrawItem(selectIndex: Int) {
    Collections.swap(drawItems, currentIndex, selectIndex)
  }
  
  fun bind(viewPager2: ViewPager2, count: Int) {
    this@HomeBannerIndicator.count = count
    // With one page or none, the view is hidden and the method returns early, leaving the callback
    // and the draw items unchanged.
    if (count <= 1) {
      visibility = View.GONE
      return
    }
    currentIndex = 0
    visibility = View.VISIBLE
    requestLayout()
    viewPager2.unregisterOnPageChangeCallback(pageChangeListener)
    viewPager2.registerOnPageChangeCallback(pageChangeListener)
    resetDrawItemList()
    prepareDrawItems(0, isNeedSwapSelect = false)
  }
  
  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    canvas?.apply {
      drawItems.forEach {
        it.draw(this)
      }
    }
  }
  
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Ignores the parent's measure specs. The width comes from calculateViewWidth and the height
    // is one circle diameter.
    setMeasuredDimension(calculateViewWidth(), defaultRadius * 2)
  }
  
  
  abstract class DrawItem() {
    private var left = 0F
    private var top = 0F
    private var right = 0F
    private var bottom = 0F
    
    private val paint = Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL_AND_STROKE
    }
    
    fun updateBounds(left: Float, top: Float, right: Float, bottom: Float, color: Int) {
      this.left = left
      this.top = top
      this.right = right
      this.bottom = bottom
      paint.color = color
    }
    
    fun getLeft() = left
    
    fun getTop() = top
    
    fun getRight() = right
    
    fun getBottom() = bottom
    
    fun getPaint() = paint
    
    abstract fun draw(canvas: Canvas)
  }
  
  class DefaultDrawItem : DrawItem() {
    override fun draw(canvas: Canvas) {
      // Draws a circle centered in its bounds, with a radius of half the bounds width.
      val radius = (getRight() - getLeft()) / 2f
      val centerX = radius + getLeft()
      val centerY = (getBottom() - getTop()) / 2f + getTop()
      canvas.drawCircle(centerX, centerY, (getRight() - getLeft()) / 2f, getPaint())
    }
  }
  
  class SelectedDrawItem : DrawItem() {
    private val cornerRadius = 2.toPxInt()
    
    override fun draw(canvas: Canvas) {
      canvas.drawRoundRect(
        getLeft(),
        getTop(),
        getRight(),
        getBottom(),
        cornerRadius * 1f,
        cornerRadius * 1f,
        getPaint()
      )
    }
  }
  
  private inner class BannerPageChangeCallBack : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      val index = position % count
      prepareDrawItems(index)
      invalidate()
    }
  }
}
