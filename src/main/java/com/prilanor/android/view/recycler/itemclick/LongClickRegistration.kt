/*
 * Deferred registration for long item clicks: called with a RecyclerView, it fetches that view's
 * item click dispatcher and registers a hit-test and a predicate built from the stored adapter and
 * delegates, keeping the returned value in wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnLongItemClick deferred registration：attach 后直接向 RecyclerView 分发器注册。 */
internal class LongClickRegistration(
  private val adapter: ListAdapter<*, *>,
  private val wrapper: DisposableWrapper,
  private val targetDelegate: ViewTypeDelegate<*, *>,
  private val target: (RecyclerView.ViewHolder) -> View?,
  private val actionDelegate: ViewTypeDelegate<*, *>,
  private val action: (RecyclerView.ViewHolder, Any) -> Boolean,
) : (RecyclerView) -> Unit {
  override fun invoke(rv: RecyclerView) {
    val dispatcher = rv.itemClickDispatcher()
    // targetDelegate sets which view type the hit-test accepts and actionDelegate which type the
    // predicate acts on; the two may differ.
    wrapper.add(dispatcher.onItemLongClick(LongClickHitTestFallback(adapter, targetDelegate, target), LongClickPredicateFallback(adapter, actionDelegate, action)))
  }
}
