/*
 * An amount field for cash that takes digits and one decimal point, keeps at most two decimal
 * places, turns a lone "." into "0." and caps the value at the maximum amount. Every edit goes
 * through the text watcher into afterChanged. Edits made there through delete or setText fire the
 * watcher again, so each rule runs once more on the corrected text and then stops. Until
 * setMaxAmount is called there is in effect no cap.
 */
package com.prilanor.android.module.promote.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CashInputView : AppCompatEditText {

    /**
     * Does all the setup, and the other constructor delegates here, so every way of building the
     * view gets the font, the input type and the watcher.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        typeface = Typeface.createFromAsset(context.assets, "fonts/BebasNeue-Regular.otf")
        // Gives a numeric keyboard that also allows a decimal point.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        isFocusableInTouchMode = true
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                afterChanged(s)
            }
        })
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(
        context,
        attrs,
        0
    )

    private fun afterChanged(s: Editable?) {
        if (s == null || s.isEmpty()) {
            return
        }

        // The value is parsed before any trimming below, so a text that can't be parsed, such as
        // ".", counts as 0 and is never clamped.
        val str = s.toString()
        val value = try {
            str.toFloat()
        } catch (e: Exception) {
            0f
        }

        // Allow at most two digits after the decimal point
        if (str.contains(".")) {
            // Counts the characters after the point: "12.345" has length 6 and the point at index
            // 2, so 6 - 1 - 2 = 3, which is more than 2.
            if (str.length - 1 - str.indexOf(".") > 2) {
                // Removes the character before the cursor. With the cursor at the end, "12.345"
                // becomes "12.34". With the cursor at the start, the extra trailing digits go.
                if (selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd)
                } else {
                    // Keeps the point and two digits after it: in "12.345" the text from index 5
                    // onward is cut away, leaving "12.34".
                    s.delete(str.indexOf(".") + 3, str.length)
                }
            }
        }

        // A lone "." becomes "0."
        var temp = str.trim().toString()
        // substring(0) is the whole string, so this matches only a text that is exactly "." after
        // trimming.
        if (temp.substring(0) == ".") {
            temp = "0$str"
            textChange = true
            setText(temp)
            setSelection(text?.length ?: 0)
        }

        // Clamp to the maximum amount
        if (value > maxAmount) {
            textChange = true
            setText("$maxAmount")
            setSelection(text?.length ?: 0)
        }
    }

    /**
     * Only the next edit is checked against the new limit; text already in the field is left as it
     * is.
     */
    fun setMaxAmount(max: Float) {
        this.maxAmount = max
    }

    private var maxAmount: Float = Float.MAX_VALUE
    private var textChange: Boolean = false
}
