/*
 * A FrameLayout tab cell holding a centred title TextView and a message view aligned to the end
 * edge. Its colour and text helpers forward to the title.
 */
package com.prilanor.android.pager.tabstrip

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.prilanor.android.pager.tabstrip.msg.CommonMsgView

class CommonTabItem @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attr, defStyle) {

    val titleTxt: TextView
    val msgTxt: CommonMsgView

    init {
        titleTxt = TextView(context).apply {
            this.gravity = Gravity.CENTER
        }

        msgTxt = CommonMsgView(context)

        addView(titleTxt)

        // The message view wraps its content, so it sits over the title rather than taking space
        // from it.
        addView(msgTxt, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END
        })
    }

    fun setTextColor(color: Int) {
        titleTxt.setTextColor(color)
    }

    /**
     * The setter writes the title first and then stores the value. Reading returns the stored
     * value, not whatever the TextView currently shows.
     */
    var text: CharSequence? = ""
        set(value) {
            titleTxt.text = value
            field = value
        }
}
