package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** [doOnLongItemClick] 的实际挂载逻辑：已有 RV 时直接注册，无 RV 时延迟到 attach 后注册。 */
internal class DoOnLongItemClickAttach(
  private val delegate: ViewTypeDelegate<*>,
  private val outerWrapper: DisposableWrapper,
  private val target: (RecyclerView.ViewHolder) -> View?,
  private val action: (RecyclerView.ViewHolder, Any) -> Boolean,
) : (RecyclerView) -> Unit {
  /**
   * The RecyclerView is read from delegate.adapter, not from this argument.
   */
  override fun invoke(@Suppress("UNUSED_PARAMETER") rv: RecyclerView) {
    val adapter = delegate.adapter
    val wrapper = DisposableWrapper()
    val currentRecyclerView: RecyclerView? = adapter.recyclerView
    // Already attached: register on the dispatcher now, and attach an empty disposable because
    // there is no attach to wait for.
    if (currentRecyclerView != null) {
      val dispatcher = currentRecyclerView.getItemClickDispatcher()
      val longHitTest = LongClickHitTest(adapter, delegate, target)
      val longPredicate = LongClickPredicate(adapter, delegate, action)
      wrapper.add(dispatcher.register(longHitTest, longPredicate))
      wrapper.attach(emptyDisposable())
    } else {
      // Not attached yet: LongClickRegistration registers once the adapter attaches and adds its
      // handle to this same wrapper.
      wrapper.attach(AdapterAttachDisposable().attachTo(adapter, LongClickRegistration(adapter, wrapper, delegate, target, delegate, action)))
    }
    // outerWrapper holds the wrapper on both paths, whether registration happened now or is
    // deferred.
    outerWrapper.add(wrapper)
  }
}
