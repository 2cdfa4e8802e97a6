package com.prilanor.android.view.recycler.itemclick

import android.os.SystemClock
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.R
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull

/**
 * The item clicks of one RecyclerView: a tap (or long press) on a child goes to each registration
 * whose target finder returns a view under the touch (a tap to the innermost of such views); the
 * action gets the child's item view.
 */
class ItemClickDispatcher internal constructor(
    private val rv: RecyclerView
) : RecyclerView.SimpleOnItemTouchListener() {

    private class Click(
        val intervalMs: Long,
        val targetFinder: (View, MotionEvent) -> View?,
        val action: (View) -> Unit
    ) {
        var lastTime = 0L
    }

    private class LongClick(
        val targetFinder: (View, MotionEvent) -> View?,
        val action: (View) -> Boolean
    )

    private val clicks = ArrayList<Click>(2)
    private val longClicks = ArrayList<LongClick>(1)

    private val detector = GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val child = rv.findChildViewUnder(e.x, e.y) ?: return false
            var handled = false
            val now = SystemClock.elapsedRealtime()
            val targets = clicks.toList().mapNotNull { click ->
                click.targetFinder(child, e)?.takeIf { it.visibility == View.VISIBLE }?.let { click to it }
            }
            for ((click, target) in targets) {
                // A target holding another one under the touch (a row around its button) leaves
                // the tap to that one.
                if (targets.any { (_, inner) -> inner !== target && target.holds(inner) }) continue
                if (click.intervalMs > 0 && now - click.lastTime < click.intervalMs) continue
                click.lastTime = now
                click.action(child)
                handled = true
            }
            return handled
        }

        override fun onLongPress(e: MotionEvent) {
            val child = rv.findChildViewUnder(e.x, e.y) ?: return
            for (longClick in longClicks.toList()) {
                longClick.targetFinder(child, e) ?: continue
                if (longClick.action(child)) {
                    child.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    return
                }
            }
        }
    })

    init {
        rv.addOnItemTouchListener(this)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (clicks.isNotEmpty() || longClicks.isNotEmpty()) detector.onTouchEvent(e)
        return false
    }

    /**
     * Registers a click; a second click within intervalMs of the last one is dropped.
     */
    fun onItemClick(
        intervalMs: Long,
        targetFinder: (View, MotionEvent) -> View?,
        actionInvoker: (View) -> Unit
    ): Disposable {
        val click = Click(intervalMs, targetFinder, actionInvoker)
        clicks.add(click)
        return object : Disposable {
            override fun dispose() {
                clicks.remove(click)
            }
        }
    }

    /**
     * Registers a long click; the first action that returns true consumes it.
     */
    fun onItemLongClick(
        targetFinder: (View, MotionEvent) -> View?,
        actionInvoker: (View) -> Boolean
    ): Disposable {
        val longClick = LongClick(targetFinder, actionInvoker)
        longClicks.add(longClick)
        return object : Disposable {
            override fun dispose() {
                longClicks.remove(longClick)
            }
        }
    }
}

private fun View.holds(view: View): Boolean {
    var parent = view.parent
    while (parent != null) {
        if (parent === this) return true
        parent = parent.parent
    }
    return false
}

/**
 * The RecyclerView's item click dispatcher, made on first use.
 */
fun RecyclerView.itemClickDispatcher(): ItemClickDispatcher {
    (getTag(R.id.tag_item_click_dispatcher) as? ItemClickDispatcher)?.let { return it }
    return ItemClickDispatcher(this).also { setTag(R.id.tag_item_click_dispatcher, it) }
}

/**
 * Calls action with the holder and item of a clicked item of this adapter, now or once the
 * adapter is attached; dispose() removes the click.
 */
fun <ITEM : Any, VH : RecyclerView.ViewHolder> ListAdapter<ITEM, VH>.doOnItemClick(
    intervalMs: Long = 0L,
    action: (holder: VH, item: ITEM) -> Unit
): Disposable {
    val adapter = this
    val wrapper = DisposableWrapper()
    val register: (RecyclerView) -> Unit = { rv ->
        wrapper.add(rv.itemClickDispatcher().onItemClick(
            intervalMs,
            { itemView, event ->
                itemView.findHolderForAdapter(adapter)?.let { it.filterClickTarget(it.itemView, event) }
            },
            { itemView ->
                @Suppress("UNCHECKED_CAST")
                val holder = itemView.findHolderForAdapter(adapter) as? VH
                if (holder != null) {
                    val item = adapter.getItemOrNull(holder.bindingAdapterPosition)
                    if (item != null) action(holder, item)
                }
            }
        ))
    }
    val rv = recyclerView
    if (rv != null) register(rv) else wrapper.setDisposable(AdapterAttachDisposable().attach(this, register))
    return wrapper
}
