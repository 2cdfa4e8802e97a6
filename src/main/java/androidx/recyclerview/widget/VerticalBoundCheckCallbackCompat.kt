/*
 * Gives ViewBoundsCheck vertical parent bounds taken from the layout manager's height, leaving out
 * top and bottom padding when clipToPadding is set. Child lookups and child edges come unchanged
 * from the delegate.
 */
package androidx.recyclerview.widget

import android.view.View

/**垂直checker, clipToPadding时排除padding
 * */
internal class VerticalBoundCheckCallbackCompat(
    private val layoutManager: RecyclerView.LayoutManager,
    val delegate: ViewBoundsCheck.Callback,
) : ViewBoundsCheck.Callback {

    /**
     * For example, a height of 1000 with paddingBottom 40 gives 960 when clipping and 1000 when
     * not.
     */
    override fun getParentEnd() = if (layoutManager.clipToPadding) {
        layoutManager.height - layoutManager.paddingBottom
    } else {
        layoutManager.height
    }

    override fun getParentStart() = if (layoutManager.clipToPadding) {
        layoutManager.paddingTop
    } else {
        0
    }

    override fun getChildAt(index: Int): View = delegate.getChildAt(index)

    override fun getChildEnd(view: View?): Int = delegate.getChildEnd(view)

    override fun getChildStart(view: View?): Int = delegate.getChildStart(view)
}
