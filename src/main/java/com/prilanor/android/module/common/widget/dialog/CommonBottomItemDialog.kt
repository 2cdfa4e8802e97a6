/*
 * Shows a full-width bottom sheet that lists caller-supplied item views above a cancel row.
 * onSetupView binds the layout and then fills the item container from the items list, so items
 * must be added before setup for them to appear. Each Item inflates its own row and pushes name
 * and colour changes straight into that row's text view.
 */
package com.prilanor.android.module.common.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import com.prilanor.android.app.annotation.WindowAnimator
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.R
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.databinding.DialogBottomItemCommonBinding

@WindowAnimator(entryA = WindowAnimator.Anim.BOTTOM_IN, exitA = WindowAnimator.Anim.BOTTOM_OUT)
open class CommonBottomItemDialog(component: ViewComponent) : LocalDialogBase(component) {
    private lateinit var viewBinding: DialogBottomItemCommonBinding
    private val items: ArrayList<Item> by lazy { arrayListOf() }
    private var cancelable = true
    
    init {
        component.getAppString(R.string.cancel)
        // Stretches the sheet across the screen and sizes its height to the rows; 0.6 dims the
        // content behind it.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setDimAmount(0.6f)
    }
    
    private fun populateItems() {
        component.getAppString(R.string.cancel)
        
        // Clearing first means a repeated call rebuilds the list instead of appending duplicate
        // rows.
        viewBinding.llItem.removeAllViews()
        for (item in items) {
            viewBinding.llItem.addView(item.view)
        }
        
        viewBinding.tvCancel.setOnClickListener {
            // When cancelable is false, tapping the cancel row does nothing.
            if (cancelable) {
                dismissSafely()
            }
        }
    }
    
    override fun onSetupView(viewRoot: View, savedInstanceState: Bundle?) {
        super.onSetupView(viewRoot, savedInstanceState)
        viewBinding = DialogBottomItemCommonBinding.bind(viewRoot)
        populateItems()
    }
    
    override fun getLayoutRes(): Int = R.layout.dialog_bottom_item_common
    
    class Item(context: Context, name: String, @ColorInt textColor: Int) {
        
        var name = name
            set(value) {
                field = value
                textView?.text = value
            }
        
        var textColor = textColor
            set(value) {
                field = value
                textView?.setTextColor(value)
            }
        
        /**
         * Inflated without a parent, so the row stays detached until populateItems adds it to the
         * container.
         */
        val view: View? = LayoutInflater.from(context).inflate(R.layout.layout_bottom_dialog_item, null)
        
        private val textView: TextView?
            get() = view?.findViewById(R.id.tv_item_name)
        
        /**
         * Property initializers skip the setters, so they run again here now that view exists;
         * this pushes the passed name and colour into the text view.
         */
        init {
            this.name = name
            this.textColor = textColor
        }
    }
}
