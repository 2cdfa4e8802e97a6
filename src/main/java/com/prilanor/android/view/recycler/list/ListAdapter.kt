package com.prilanor.android.view.recycler.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.AnyThread
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.concat.SpanSizeProvider
import com.prilanor.android.view.recycler.concat.asSpanSizeProvider
import com.prilanor.android.view.recycler.concat.bindToRecyclerView
import com.prilanor.android.view.recycler.internal.checkMainThread
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Bind methods cast every holder to VH, so onCreateViewHolder must only return VH instances.
 */
abstract class ListAdapter<ITEM, VH : RecyclerView.ViewHolder>(
    workDispatcher: CoroutineDispatcher = Dispatchers.Default
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListOwner<ITEM>, SpanSizeProvider {

    /**
     * The attached [RecyclerView], might be used by the inheritor.
     */
    var recyclerView: RecyclerView? = null
        private set

    /**
     * The context to save extra params.
     */
    private var extras: HashMap<String, Any?>? = null

    /**
     * The differ that computes and dispatches the adapter's list updates.
     */
    private val differ: CoroutineListDiffer<ITEM> = CoroutineListDiffer(
        InternalDiffItemCallback(),
        this,
        workDispatcher
    )

    /**
     * @param oldItem The item in the old list
     * @param newItem The item in the new list
     * @return True if the two items represent the same object or false if they are different.
     *
     * @see DiffUtil.ItemCallback.areItemsTheSame
     */
    @AnyThread
    protected abstract fun isSameItem(oldItem: ITEM, newItem: ITEM): Boolean

    /**
     * Re-implement this method if contain [Partial Bind] feature.
     *
     * @param oldItem The item in the old list
     * @param newItem The item in the new list
     *
     * see [DiffUtil.ItemCallback.getChangePayload]
     */
    @MainThread
    protected open fun computeChangePayload(oldItem: ITEM, newItem: ITEM): Any? {
        // A null payload makes RecyclerView run a full bind instead of a partial one.
        return null
    }

    /**
     * @param oldItem The item in the old list
     * @param newItem The item in the new list
     * @return True if the two items have the same data or false if they are different.
     *
     * @see DiffUtil.ItemCallback.areContentsTheSame
     */
    @AnyThread
    protected open fun areContentsEqual(oldItem: ITEM, newItem: ITEM): Boolean {
        // Uses equals, so items need a meaningful equals or this override.
        return oldItem == newItem
    }

    protected open fun onBindItem(holder: VH, item: ITEM) {}

    protected open fun onBindItemWithPayloads(holder: VH, item: ITEM, payloads: List<Any>) {
        // Payloads are ignored by default, so every bind is a full bind.
        onBindItem(holder, item)
    }

    private var attachCallbacks: ArrayList<AdapterAttachCallback>? = null

    private var viewHolderListeners: ArrayList<ViewHolderListener<in VH>>? = null

    /**
     * To observe adapter attached.
     */
    @MainThread
    fun addAttachCallback(callback: AdapterAttachCallback) {
        checkMainThread()
        // Created only when the first callback arrives.
        if (attachCallbacks == null) {
            attachCallbacks = ArrayList()
        }
        // Duplicates are ignored; a callback added while attached is told at once.
        if (false == attachCallbacks?.contains(callback)) {
            attachCallbacks?.add(callback)
            recyclerView?.let {
                callback.onAttached(it)
            }
        }
    }

    /**
     * Remove a adapter attached callback.
     */
    @MainThread
    fun removeAttachCallback(callback: AdapterAttachCallback) {
        checkMainThread()
        attachCallbacks?.apply {
            remove(callback)
        }
    }

    @MainThread
    fun addViewHolderListener(listener: ViewHolderListener<in VH>) {
        checkMainThread()
        if (viewHolderListeners == null) {
            viewHolderListeners = ArrayList()
        }
        // Duplicates are ignored, so a listener runs once per bind.
        if (false == viewHolderListeners?.contains(listener)) {
            viewHolderListeners?.add(listener)
        }
    }

    @MainThread
    fun addListChangedListener(listener: ListChangedListener<in ITEM>) {
        checkMainThread()
        differ.addListChangedListener(listener)
    }

    @MainThread
    fun removeListChangedListener(listener: ListChangedListener<in ITEM>) {
        checkMainThread()
        differ.removeListChangedListener(listener)
    }

    /**
     * A helper to add listener for observing adapter's `list` data changing.
     * @see ListExecuteListener
     */
    @MainThread
    fun addListExecuteListener(listener: ListExecuteListener<ITEM>) {
        checkMainThread()
        differ.addListExecuteListener(listener)
    }

    /**
     * Save an extra param to this adapter.
     */
    @MainThread
    fun <V> putExtra(key: String, value: V) {
        checkMainThread()
        if (extras == null) {
            extras = HashMap()
        }
        extras?.put(key, value)
    }

    /**
     * Obtain the extra param saved in this adapter.
     */
    @MainThread
    fun <V> getExtra(key: String): V? {
        checkMainThread()
        // Returns null when nothing is stored under key.
        return extras?.get(key) as? V?
    }

    @MainThread
    final override fun apply(op: UpdateOp<in ITEM>) {
        checkMainThread()
        // Every list change goes through the differ, so getCurrentList and getItemCount always
        // agree.
        differ.updateList(op, true)
    }

    final override val currentList: List<ITEM>
        get() = differ.readOnlyList

    override fun getItemCount(): Int {
        return differ.readOnlyList.size
    }

    /*Internal usages*/

    suspend fun submitUpdate(op: UpdateOp<in ITEM>, notifyUpdate: Boolean) {
        // Suspends until the differ applies op and lets the caller choose notifyUpdate, unlike
        // apply, which always passes true.
        differ.awaitUpdateList(op, notifyUpdate)
    }

    @CallSuper
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        attachCallbacks?.run {
            // Iterating backwards lets a callback remove itself without skipping the rest.
            for (index in size - 1 downTo 0) {
                get(index).onAttached(recyclerView)
            }
        }
        // Span sizes are bound only after all attach callbacks have run.
        asSpanSizeProvider.bindToRecyclerView(recyclerView)
    }


    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        viewHolderListeners?.run {
            // Listeners run before onBindItem; an empty payload list marks a full bind.
            for (index in 0 until size) {
                val listener = get(index)
                listener.onBind(holder as VH, position, emptyList())
            }
        }
        onBindItem(holder as VH, getItem(position))
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        viewHolderListeners?.run {
            for (index in 0 until size) {
                val listener = get(index)
                listener.onBind(holder as VH, position, payloads)
            }
        }
        // An empty payloads list means a full bind.
        onBindItemWithPayloads(holder as VH, getItem(position), payloads)
    }

    @CallSuper
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cleared first, so callbacks reading recyclerView see the adapter as detached.
        this.recyclerView = null
        attachCallbacks?.run {
            for (index in size - 1 downTo 0) {
                get(index).onDetached(recyclerView)
            }
        }
    }

    /**
     * One span by default; an adapter with full-span rows overrides these.
     */
    override fun getSpanSize(position: Int, spanCount: Int): Int = 1

    override fun isFullSpan(position: Int, holder: RecyclerView.ViewHolder): Boolean = false

    protected fun ViewGroup.inflaterFor(): LayoutInflater {
        return LayoutInflater.from(context)
    }

    /*Helpers*/
    private inner class InternalDiffItemCallback : DiffUtil.ItemCallback<ITEM>() {

        @AnyThread
        override fun areItemsTheSame(oldItem: ITEM & Any, newItem: ITEM & Any): Boolean {
            // May run on the work dispatcher during diffing, so it must not touch views.
            return isSameItem(oldItem, newItem)
        }

        @AnyThread
        override fun areContentsTheSame(oldItem: ITEM & Any, newItem: ITEM & Any): Boolean {
            return areContentsEqual(oldItem, newItem)
        }

        @MainThread
        override fun getChangePayload(oldItem: ITEM & Any, newItem: ITEM & Any): Any? {
            return computeChangePayload(oldItem, newItem)
        }
    }
}
