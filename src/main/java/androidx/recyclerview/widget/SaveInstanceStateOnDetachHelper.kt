/*
 * Saves the layout manager's state when its RecyclerView detaches from the window and applies it
 * again on the next attach, so the view comes back as it was. Saving happens only while isEnabled
 * is true, and each attach uses the held state once and then clears it.
 */
package androidx.recyclerview.widget

import android.os.Parcelable
import com.prilanor.android.view.recycler.layout.callback.LayoutManagerCallback

/**
 * [onDetachedFromWindow]时自动进行[onSaveInstanceState], [onAttachedToWindow]时自动进行[onRestoreInstanceState],
 * 以恢复视图
 */
internal class SaveInstanceStateOnDetachHelper : LayoutManagerCallback {

    var isEnabled = false
        set(value) {
            field = value
            // Turning the helper off drops any held state, so the next attach restores nothing.
            if (!field) {
                savedState = null
            }
        }

    private var savedState: Parcelable? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        savedState?.let {
            view.layoutManager?.onRestoreInstanceState(it)
        }
        savedState = null
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        savedState = if (isEnabled) view.layoutManager?.onSaveInstanceState() else null
        // 保存后立即将状态恢复到当前LayoutManager
        savedState?.let {
            view.layoutManager?.onRestoreInstanceState(it)
        }
    }
}
