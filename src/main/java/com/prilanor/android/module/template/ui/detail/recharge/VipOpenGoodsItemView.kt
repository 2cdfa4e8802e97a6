/*
 * Draws one selectable VIP purchase option as a fixed-height card. The card has a rounded border
 * view, an inset background view, a name on the left half, a price with an optional description on
 * the right, and an optional label. Drawables for both states are built once at construction, and
 * isItemSelected swaps them and recolours the name and price. onMeasureChildren sizes every child
 * from the item's width and fixed dp offsets, and onLayout places them by the same offsets.
 * Visibility flags gate the description and label setters, so callers enable them before setting
 * text.
 */
package com.prilanor.android.module.template.ui.detail.recharge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.prilanor.android.module.common.widget.CustomLayout
import com.prilanor.android.module.template.R
import com.noober.background.drawable.DrawableCreator

/**
 * Property initializers run top to bottom, so the four drawables have to stay above the border and
 * background views. The create functions for those views read normalStoreDrawable and
 * normalBgDrawable, which would still be null if declared below them.
 */
class VipOpenGoodsItemView(
    context: Context,
    attributeSet: AttributeSet? = null
): CustomLayout(context, attributeSet){

    /**
     * 非选中背景
     */
    private val normalBgDrawable = createNormalInnerBackDrawable()

    /**
     * 非选中边框
     */
    private val normalStoreDrawable = createNormalStrokeDrawable()

    /**
     * 选中背景
     */
    private val selectBgDrawable = createSelectInnerBackDrawable()

    /**
     * 选中边框
     */
    private val selectStoreDrawable = createSelectStokeDrawable()

    /**
     * 边框View
     */
    private val  viewStorkBgItem = createItemStorkView()

    /**
     * 背景View
     */
    private val viewBackgroundItem = createItemBackgroundView()

    /**
     * 会员名字tv
     */
    private val tvVipName = createGoodsNameTextView()

    /**
     * 价格tv
     */
    private val tvPayPrice = createPayPriceTextView()

    /**
     * 价格描述tv
     */
    private val tvPriceDesc = createPriceDescTextView()

    /**
     * 标签tv
     */
    private val tvLabel = createActiveLabelTextView()

    /**
     * item总高度
     */
    private val totalItemHeight = getDp(71)

    /**
     * 边框到父布局顶部的marginTop
     */
    private val innerPaddingTop = getDp(9)
    /**
     * 整体item最右边的padding到父布局的最右部
     */
    private val innerPaddingRight = getDp(5)

    /**
     * 内部背景图上下左右的padding
     */
    private val itemBgPadding = getDp(6)

    /**
     * 文字到左右两边边框的距离
     */
    private val contentViewMarginX =  getDp(23)

    /**
     * 名称与价格 之间的距离
     */
    private val priceNameViewMarginX = getDp(10)


    /**
     * 设置标签
     */
    fun setLabel(label:String){
        // Returns without storing the text while the label is hidden, so calling setLabel before
        // isLabelVisible = true drops the value instead of keeping it for later.
        if(!isLabelVisible) return
        tvLabel.text = label
    }

    /**
     * 设置支付价格
     */
    fun setPayPrice(price:String){
        tvPayPrice.text = price
    }

    /**
     * 设置价格的描述
     */
    fun setPriceDesc(desc:String){
        // Same gate as setLabel: the description text is discarded unless isDescVisible is already
        // true.
        if(!isDescVisible) return
        tvPriceDesc.text = desc
    }

    /**
     * 设置会员名字
     */
    fun setVipName(name:String){
        tvVipName.text = name
    }

    /**
     * 是否显示描述
     */
    var isDescVisible: Boolean
        get() = tvPriceDesc.visibility == View.VISIBLE
        set(value) {
            // GONE rather than INVISIBLE; onLayout also reads this flag to choose the price's
            // vertical position, and Android requests a new layout when a view goes to or from
            // GONE.
            tvPriceDesc.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * 当前item是否被选中
     */
    var isItemSelected: Boolean
        get() = this.isSelected
        set(value) {
            //设置当前View选中状态
            isSelected = value
            //设置文本内容颜色
            tvPayPrice.setTextColor(if(value) ContextCompat.getColor(context, R.color.black_131314) else ContextCompat.getColor(
                context,
                R.color.gray_989e
            ))
            //设置名称颜色
            tvVipName.setTextColor(if(value)  ContextCompat.getColor(context, R.color.black_131314) else ContextCompat.getColor(
                context,
                R.color.gray_989e
            ))
            //边框背景
            viewStorkBgItem.background = if(value) selectStoreDrawable else normalStoreDrawable
            //内容背景
            viewBackgroundItem.background = if(value) selectBgDrawable else normalBgDrawable
        }

    /**
     * 是否显示标签
     */
    var isLabelVisible: Boolean
        get() = tvLabel.visibility == View.VISIBLE
        set(value) {
            // Only the label's own visibility changes; the border and text sizes never depend on
            // the label, so toggling it leaves the rest of the card where it was.
            tvLabel.visibility = if(value) View.VISIBLE else View.GONE
        }



    /**
     * Measures every child with exact sizes derived from measuredWidth, which is read before
     * setMeasuredDimension is called here, so the width must already be set when this runs.
     * Heights are fixed: the border gets totalItemHeight minus innerPaddingTop (71 - 9 = 62 dp)
     * and the background 2 x itemBgPadding less (50 dp).
     */
    override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //测量边框 composite
        viewStorkBgItem.measureWith(
            (measuredWidth-innerPaddingRight).toExactlyMeasureSpec(),
            (totalItemHeight-innerPaddingTop).toExactlyMeasureSpec()
        )
        // Example where getDp(n) is n: measuredWidth 335 gives 330 for the border and
        // halfMeasureWidth 165. The name is then measured 142 wide (165 - 23), and the price and
        // description 129 wide (165 - 23 - 23 + 10). The 80 dp width given when the name is added
        // is overridden here.
        val halfMeasureWidth = (measuredWidth-innerPaddingRight)/2
        //测量背景 composite
        viewBackgroundItem.measureWith(
            (measuredWidth-innerPaddingRight-2*itemBgPadding).toExactlyMeasureSpec(),
            (totalItemHeight-innerPaddingTop-2*(itemBgPadding)).toExactlyMeasureSpec()
        )

        //测量item名称
        tvVipName.measureWith(
            (halfMeasureWidth-contentViewMarginX).toExactlyMeasureSpec(),
            tvVipName.defaultHeightMeasureSpec()
        )

        //测量价格，右侧同样留出contentViewMarginX
        tvPayPrice.measureWith(
            (halfMeasureWidth-contentViewMarginX-contentViewMarginX+priceNameViewMarginX).toExactlyMeasureSpec(),
            tvPayPrice.defaultHeightMeasureSpec()
        )

        //测量desc
        tvPriceDesc.measureWith(
            (halfMeasureWidth-contentViewMarginX-contentViewMarginX+priceNameViewMarginX).toExactlyMeasureSpec(),
            tvPriceDesc.defaultHeightMeasureSpec()
        )

       //测量label
        tvLabel.measureWithDefault()
        // Height is always totalItemHeight whatever heightMeasureSpec asks, and the width is
        // passed back unchanged.
        setMeasuredDimension(measuredWidth,totalItemHeight)
    }

    /**
     * Positions children from the same fields used in measuring and ignores the l, t, r, b
     * arguments.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //layout边框 composite
        viewStorkBgItem.layout(0, innerPaddingTop)

        //layout背景 composite
        viewBackgroundItem.layout(
           0+itemBgPadding,
            innerPaddingTop+itemBgPadding
        )

        //layout名字居中
        tvVipName.alignCenterY(viewBackgroundItem).apply {
            // The name starts contentViewMarginX from the left edge and takes the y value that
            // alignCenterY returns for it against the background view.
            tvVipName.layout(contentViewMarginX,this)
        }

        //layout TV内容
        val tvContentX = contentViewMarginX+tvVipName.measuredWidth+priceNameViewMarginX
        // With a description, the price starts 15 dp below the border's top so the two lines
        // stack; without one, it takes the y that alignCenterY returns against the border view.
        val tvContentY = if(isDescVisible) innerPaddingTop+getDp(15) else tvPayPrice.alignCenterY(viewStorkBgItem)
        // In the example above, the price starts at 23 + 142 + 10 = 175 and ends at 304, which is
        // 26 short of the border's right edge at 330.
        tvPayPrice.layout(tvContentX,tvContentY)

        //layout明细
        if(isDescVisible){
            // Stacked under the price at the same x, with a 6 dp gap below the price's measured
            // height.
            tvPriceDesc.layout(
               tvContentX,
               tvContentY+tvPayPrice.measuredHeight+getDp(6)
           )
        }else{
            // The hidden description still gets a position so its bounds are defined; being GONE,
            // it is not drawn there.
            tvPriceDesc.layout(0,0)
        }

        // Placed with zero offsets by layoutFromRight. The border starts innerPaddingTop down and
        // is measured innerPaddingRight narrower than the item, so that strip along the top and
        // right is not covered by it.
        tvLabel.layoutFromRight(0, 0)

    }


    /**-------------------------------------子View的创建与初始化----------------------------------*/
    init {
        // init follows every property initializer above it, so the padding fields are already set
        // here. These margins match the offsets the measure and layout code computes, but those
        // methods use the fields directly rather than reading these params.
        var params = generateDefaultLayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.rightMargin = innerPaddingRight
        params.topMargin = innerPaddingTop
        //设置边框背景
        addView(viewStorkBgItem,params)
        //设置内容背景
        params = generateDefaultLayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Background margins are left 6, top 6 + 9 = 15, right 6 + 5 = 11 and bottom 6 dp: the
        // border's margins plus itemBgPadding on each side.
        params.setMargins(
            itemBgPadding,
            itemBgPadding+  innerPaddingTop,
            itemBgPadding+innerPaddingRight,
            itemBgPadding
        )
        // Added after the border, so it is drawn on top of it; the selected background is
        // transparent, which lets the border's tinted fill show through.
        addView(viewBackgroundItem,params)

        //item名称
        addView(tvVipName,getDp(80),ViewGroup.LayoutParams.WRAP_CONTENT)

        //价格
        addView(tvPayPrice, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        //价格描述
        addView(tvPriceDesc, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        //item标签
        addView(tvLabel,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)


        //初始化默认状态
        isItemSelected = false
        // Both flags start false, so setPriceDesc and setLabel ignore text until a caller turns
        // them on. The setter run just above turns the name and price from their initial black to
        // gray and applies the normal drawables.
        isDescVisible = false
        isLabelVisible = false

    }

    /**
     * White 12 sp single-line text, centred on a vertical red gradient with 3 dp corners and 3 dp
     * padding; its size comes from measureWithDefault rather than from the item's width.
     */
    private fun createActiveLabelTextView():TextView = AppCompatTextView(context).apply {
        //设置字体大小
        textSize = 12f
        //设置文字颜色
        setTextColor(ContextCompat.getColor(context,R.color.white))
        //去除字体内边距
        this.includeFontPadding = false
        //限制行数
        this.maxLines = 1
        //重力居中
        this.gravity = Gravity.CENTER
        //得到活动标签
        background = createLabelBg()
        //设置padding
        setPadding(getDp(3),getDp(3),getDp(3),getDp(3))
    }

    /**
     * 会员名称tv
     */
    private fun createGoodsNameTextView():TextView = AppCompatTextView(context).apply {
        //设置字体大小
        this.textSize = 14f
        //设置文字颜色
        this.setTextColor(ContextCompat.getColor(context,R.color.black_131314))
        //去除字体内边距
        this.includeFontPadding = false
        //限制行数
        this.maxLines = 1
        //省略号
        ellipsize = TextUtils.TruncateAt.END
        //重力居start
        this.gravity = Gravity.START
    }

    /**
     * 内容背景View
     */
    private fun createItemBackgroundView():View = View(context).apply {
        //设置背景
        background = normalBgDrawable
    }


    /**
     * Starts with the unselected stroke; isItemSelected swaps in selectStoreDrawable, and the same
     * Drawable instances are reused on every toggle.
     */
    private fun createItemStorkView():View = View(context).apply {
        //设置背景
        background = normalStoreDrawable
    }




    /**
     * END gravity pushes the price to the right of its exact measured width; text that does not
     * fit is cut to one line with an ellipsis.
     */
    private fun createPayPriceTextView():TextView = AppCompatTextView(context).apply {
        //字体大小 14
        this.textSize = 14f
        //字体颜色
        this.setTextColor(ContextCompat.getColor(context,R.color.black_131314))
        //去除字体内边距
        this.includeFontPadding = false
        //最大行数
        this.maxLines = 1
        //最大宽度 20 ems
        this.maxEms = 20
        //省略号
        ellipsize = TextUtils.TruncateAt.END
        //重力居end
        this.gravity = Gravity.END
    }




    /**
     * Styled like the price but smaller and gray; isItemSelected never recolours it, so it stays
     * gray in both states.
     */
    private fun createPriceDescTextView():TextView = AppCompatTextView(context).apply {
        //字体大小 12
        this.textSize = 12f
        //字体颜色
        this.setTextColor(ContextCompat.getColor(context,R.color.gray_989e))
        //去除字体内边距
        this.includeFontPadding = false
        //最大宽度 20 ems
        this.maxEms = 20
        //最大行数
        this.maxLines = 1
        //省略号
        ellipsize = TextUtils.TruncateAt.END
        //重力居end
        this.gravity = Gravity.END
    }


    /**------------------------------------------边框Drawable--------------------------------------------*/
    /**
     * 非选中状态下的内容背景Drawable
     */
    private fun createNormalInnerBackDrawable():Drawable = DrawableCreator.Builder()
        .setSolidColor(ContextCompat.getColor(context,R.color.gray_f5f5))
        .setCornersRadius(getDpf(6))
        .build()


    /**
     * 选中状态下的内容背景Drawable
     */
    private fun createSelectInnerBackDrawable():Drawable = ColorDrawable(Color.TRANSPARENT)

    /**
     * 非选中状态下 内容背景边框
     */
    private fun createNormalStrokeDrawable():Drawable = DrawableCreator.Builder()
        .setSolidColor(Color.TRANSPARENT)
        .setStrokeColor(ContextCompat.getColor(context,R.color.gray_e0dee3))
        .setStrokeWidth(getDpf(2))
        .setCornersRadius(getDpf(10))
        .build()

    /**
     * 选中状态下 内容背景边框
     */
    private fun createSelectStokeDrawable():Drawable = DrawableCreator.Builder()
        .setSolidColor(ContextCompat.getColor(context,R.color.blue_4841_10))
        .setCornersRadius( getDpf(10))
        .setStrokeWidth( getDpf(2))
        .setStrokeColor(ContextCompat.getColor(context,R.color.app_main_color))
        .build()

    /**
     * 创建标签背景
     */
    private fun createLabelBg():Drawable = DrawableCreator.Builder()
        .setGradientAngle(90)
        .setGradientColor(ContextCompat.getColor(context,R.color.red_ff3060),
            ContextCompat.getColor(context,R.color.red_ff154b))
        .setCornersRadius( getDpf(3))
        .build()

}
