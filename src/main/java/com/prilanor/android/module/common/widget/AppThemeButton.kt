/*
 * Draws a centered, clickable text button whose rounded background and text colors come from one
 * of the ColorStyle palettes, picked by the button_style attribute. The constructor reads the
 * attributes, builds a normal and a pressed background, and installs a touch listener that swaps
 * between them. Text color tracks the enabled state both on release and through setEnabled.
 */
package com.prilanor.android.module.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.prilanor.android.module.common.R
import com.prilanor.android.system.extensions.toPxFloat
import com.prilanor.android.system.extensions.toPxInt
import com.noober.background.drawable.DrawableCreator

@SuppressLint("ClickableViewAccessibility")
class AppThemeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Radius in dp, read with getInt and converted to pixels only when the drawables are built.
     */
    private var corner = 6

    private var buttonStyle = 0//0：主题样式，1：黑色样式，2：红色样式

    /**
     * Already in pixels, which is why it is applied with COMPLEX_UNIT_PX below.
     */
    private var themeTextSize: Int = 15.toPxInt()

    private lateinit var unPressDrawable: Drawable
    private lateinit var pressDrawable: Drawable

    @SuppressLint("ClickableViewAccessibility")
    private val pressAnim = OnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                setTextColor(colorStyle.textPressColor)
                background = pressDrawable
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Goes back to the enabled or disabled text color, not always to the normal one.
                setTextColor(isEnabled)
                background = unPressDrawable
            }
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs after
        // the visual swap.
        false
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AppThemeButton)
        corner = array.getInt(R.styleable.AppThemeButton_theme_corner, corner)
        buttonStyle = array.getInt(R.styleable.AppThemeButton_button_style, buttonStyle)
        themeTextSize =
            array.getDimensionPixelSize(R.styleable.AppThemeButton_android_textSize, themeTextSize)
        unPressDrawable = DrawableCreator.Builder()
            .setCornersRadius(corner.toPxFloat())
            .setEnabledSolidColor(colorStyle.normalColor, colorStyle.disableColor)
            .build()
        pressDrawable = DrawableCreator.Builder()
            .setCornersRadius(corner.toPxFloat())
            .setEnabledSolidColor(colorStyle.pressColor, colorStyle.disableColor)
            .build()

        gravity = Gravity.CENTER
        isClickable = true
        background = unPressDrawable
        setTextColor(isEnabled)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, themeTextSize.toFloat())
        setOnTouchListener(pressAnim)
        array.recycle()
    }

    /**
     * Computed on each read with no backing field, so init can use it although it is declared
     * later; values other than 1 and 2 fall back to ThemeStyle.
     */
    private val colorStyle: ColorStyle
        get() = when (buttonStyle) {
            1 -> ColorStyle.BlackStyle
            2 -> ColorStyle.RedStyle
            else -> ColorStyle.ThemeStyle
        }

    private fun setTextColor(enabled: Boolean) {
        setTextColor(if (enabled) colorStyle.textNormalColor else colorStyle.textDisableColor)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Keeps the text color in step with the new state.
        this.setTextColor(enabled)
    }

    // Always installs the press animation, whatever listener is passed in
    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(pressAnim)
    }
}
