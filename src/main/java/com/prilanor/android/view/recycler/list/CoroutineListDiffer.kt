/*
 * Keeps a list on the main thread and reports its changes to a ListUpdateCallback, applying edits
 * described by UpdateOp values. updateList and awaitUpdateList first move to the main dispatcher.
 * needsDeferral then picks a path: a cheap op runs at once through a synchronous call of execute,
 * while an op that needs a DiffUtil pass, or any op arriving while another is queued, is launched
 * in scope under mutex. execute notifies execute listeners, applies the op to currentList through
 * the private helpers, then hands readOnlyListValue to the changed listeners. currentList and both
 * listener lists are read and written from the main dispatcher, while readOnlyList can be read
 * from any thread.
 */
package com.prilanor.android.view.recycler.list

import androidx.annotation.MainThread
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.internal.asUnmodifiableList
import com.prilanor.android.view.recycler.internal.swap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CoroutineListDiffer<T>(
    private val diffCallback: DiffUtil.ItemCallback<T>,
    private val updateCallback: ListUpdateCallback,
    private val workDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate
) {

    companion object {
        /**
         * Shared by all instances. As a computeChange result it means "same item, same contents,
         * send nothing", which differs from null, which means "changed, no payload".
         */
        private val nopSymbol = NopSymbol()

        // execute 的函数引用，用于以 nopSymbol 作为 continuation 直接同步调用
        @Suppress("UNCHECKED_CAST")
        private val executeFunction =
            CoroutineListDiffer<Any?>::execute as (Any?, UpdateOp<Any?>, Boolean, Continuation<Unit>) -> Any?

        private val emptyContext = EmptyCoroutineContext
    }

    /**
     * Each deferred op holds this for its whole run, so queued ops apply one at a time in the
     * order they were launched. isLocked also tells needsDeferral that work is still pending.
     */
    private val mutex = Mutex()

    /**
     * With SupervisorJob, a failing op does not cancel the others or the scope.
     * cancelPendingUpdates cancels only the children, so the scope keeps working. The immediate
     * main dispatcher lets a launch made on the main thread start at once.
     */
    private val scope = CoroutineScope(SupervisorJob() + mainDispatcher.immediate)

    /**
     * The working list that the helpers mutate in place. It is replaced as a whole only after a
     * diff.
     */
    private var currentList: ArrayList<T> = ArrayList()

    /**
     * Volatile so that readers of readOnlyList on other threads see the view published after a
     * diff.
     */
    @Volatile
    private var readOnlyListValue: List<T> = currentList.asUnmodifiableList()

    val readOnlyList: List<T> get() = readOnlyListValue

    /**
     * Stays null until the first listener is added, so execute skips the loop when there are no
     * listeners.
     */
    private var changedListeners: ArrayList<ListChangedListener<in T>>? = null
    private var executeListeners: ArrayList<ListExecuteListener<T>>? = null

    /**
     * Wraps the adapter in AdapterListUpdateCallback, so each change becomes the matching adapter
     * notify call.
     */
    constructor(
        diffCallback: DiffUtil.ItemCallback<T>,
        adapter: RecyclerView.Adapter<*>,
        workDispatcher: CoroutineDispatcher = Dispatchers.Default,
        mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate
    ): this(diffCallback, AdapterListUpdateCallback(adapter), workDispatcher, mainDispatcher)

    /**
     * Returns true when the op must queue behind mutex. That happens for any op while a deferred
     * op is pending, which keeps ops in order, and for a SubmitList that needs a diff. For
     * example, old [a,b] and new [c] is deferred, but old [] and new [c] is a direct insert.
     */
    private fun needsDeferral(op: UpdateOp<in T>): Boolean {
        if (mutex.isLocked) {
            return true
        }
        return when(op) {
            is UpdateOp.SubmitList -> {
                val oldList = currentList
                val newList = op.newList
                if (oldList === newList) {
                    false
                } else {
                    // Only this case reaches calculateDiff in submitList. Every other op finishes
                    // without suspending, which is what lets the direct path run synchronously.
                    oldList.isNotEmpty() && newList.isNotEmpty()
                }
            }
            else -> false
        }
    }

    @MainThread
    private suspend fun submitList(list: List<T>): Boolean {
        val oldList = currentList
        if (oldList === list) {
            return false
        }

        if (oldList.isEmpty() && list.isEmpty()) {
            return false
        } else if (oldList.isNotEmpty() && list.isEmpty()) {
            // All rows are removed in one call. currentList is cleared in place, so it keeps the
            // same object.
            val count = oldList.size
            currentList.clear()
            updateCallback.onRemoved(0, count)
            return true
        } else if (oldList.isEmpty() && list.isNotEmpty()) {
            currentList.addAll(list)
            updateCallback.onInserted(0, list.size)
            return true
        }

        // The copy is made on the main thread before the switch, so the list that is diffed is the
        // same list that gets stored.
        val safeList = list.toSafeList()
        // oldList cannot change during the diff, because any op that arrives meanwhile sees the
        // locked mutex and waits. If the job is cancelled, withContext throws on return, and
        // currentList keeps the old list.
        val diffResult = withContext(workDispatcher) {
            calculateDiff(oldList, safeList, diffCallback)
        }
        // The new list and view are set before dispatchUpdatesTo, so code run by the callbacks
        // that reads readOnlyList sees the new contents.
        currentList = safeList
        readOnlyListValue = safeList.asUnmodifiableList()
        diffResult.dispatchUpdatesTo(updateCallback)
        return true
    }

    @MainThread
    private fun addItem(position: Int, item: T): Boolean {
        // A position equal to size appends. Any other out-of-range position returns false and
        // sends no notification.
        return if (position in 0..currentList.size) {
            currentList.add(position, item)
            updateCallback.onInserted(position, 1)
            true
        } else false
    }

    @MainThread
    private fun addItems(position: Int, items: List<T>): Boolean {
        return if (position in 0..currentList.size) {
            currentList.addAll(position, items)
            updateCallback.onInserted(position, items.size)
            true
        } else false
    }

    /**
     * Returns null for different items, or for the same reference, which is reported as a plain
     * change. Returns nopSymbol when the items and their contents are the same. Otherwise it
     * returns the callback's payload, which may itself be null.
     */
    @MainThread
    private fun computeChange(oldItem: T, newItem: T): Any? {
        return if (oldItem !== newItem && diffCallback.areItemsTheSame(oldItem!!, newItem!!)) {
            if (diffCallback.areContentsTheSame(oldItem!!, newItem!!)) {
                nopSymbol
            } else {
                diffCallback.getChangePayload(oldItem!!, newItem!!)
            }
        } else null
    }

    @MainThread
    private fun setItem(position: Int, item: T): Boolean {
        // An index past the end returns false. A valid slot is overwritten even when no
        // notification follows.
        val oldItem = currentList.getOrNull(position) ?: return false
        currentList[position] = item
        val change = computeChange(oldItem, item)
        if (change !== nopSymbol) {
            updateCallback.onChanged(position, 1, change)
        }
        return true
    }

    @MainThread
    private fun setItems(position: Int, items: List<T>): Boolean {
        // The position must be an existing index. Items that would fall past the end are dropped,
        // not appended. For example, with size 5, position 3 and 4 items, last = min(6, 4) = 4, so
        // only two items are written.
        if (position !in currentList.indices) {
            return false
        }
        var i = position
        val last = (position + items.size - 1).coerceAtMost(currentList.lastIndex)
        // payload is the change of the open run, and nopSymbol means no run is open. startPosition
        // and count describe that run.
        var payload: Any? = nopSymbol
        var startPosition = i
        var count = 0
        while (i <= last) {
            val oldItem  = currentList[i]
            val newItem = items[i - position]
            currentList[i] = newItem
            // Equal changes next to each other are merged, because when compares with equals. For
            // example, with changes null, null, nopSymbol at positions 2..4, the loop opens a run
            // at 2, grows it to 2, then sends onChanged(2, 2, null).
            when (val change = computeChange(oldItem, newItem)) {
                nopSymbol -> {
                    if (payload !== nopSymbol) {
                        updateCallback.onChanged(startPosition, count, payload)
                        count = 0
                        payload = nopSymbol
                    }
                }
                // Reached only when the change equals the payload of the open run, since the
                // nopSymbol branch is tested first.
                payload -> {
                    count++
                    payload = change
                }
                else -> {
                    if (payload !== nopSymbol) {
                        updateCallback.onChanged(startPosition, count, payload)
                    }
                    count = 1
                    startPosition = i
                    payload = change
                }
            }
            i++
        }
        if (payload !== nopSymbol) {
            updateCallback.onChanged(startPosition, count, payload)
        } else {
            // With no run open, this is false only when the loop never ran, which means items was
            // empty and last = position - 1.
            return position <= last
        }
        return true
    }

    @MainThread
    private fun swapItem(fromPosition: Int, toPosition: Int): Boolean {
        return if (fromPosition in currentList.indices && toPosition in currentList.indices) {
            currentList.swap(fromPosition, toPosition)
            updateCallback.onMoved(fromPosition, toPosition)
            // onMoved(from, to) shifts the rows in between by one, so the old item at to ends up
            // one step nearer from. The second move puts it at from. For example, swapping 1 and 4
            // in [x,A,B,C,D]: the first move gives [x,B,C,D,A], then moving 3 to 1 gives
            // [x,D,B,C,A]. Adjacent swaps need only the first move.
            if (fromPosition < toPosition - 1) {
                updateCallback.onMoved(toPosition - 1, fromPosition)
            } else if (fromPosition > toPosition + 1) {
                updateCallback.onMoved(toPosition + 1, fromPosition)
            }
            true
        } else false
    }

    @MainThread
    private fun removeItems(position: Int, itemCount: Int): Boolean {
        return if (position in currentList.indices && itemCount > 0) {
            if (itemCount == 1) {
                currentList.removeAt(position)
                updateCallback.onRemoved(position, 1)
            } else {
                // The count is clipped to the end. With size 5, position 3 and count 10, two items
                // are removed and onRemoved(3, 2) is sent.
                val until = (position + itemCount).coerceAtMost(currentList.size)
                currentList.subList(position, until).clear()
                updateCallback.onRemoved(position, until - position)
            }
            true
        } else false
    }

    @MainThread
    private suspend fun execute(op: UpdateOp<in T>, dispatch: Boolean) {
        // When dispatch is false, only the execute listeners are skipped. The changed listeners
        // still run.
        if (dispatch) {
            executeListeners?.let {
                // The loop walks down by index, so a listener that removes itself at i leaves the
                // indices still to come unchanged.
                for (i in it.size - 1 downTo 0) {
                    it[i].execute(op)
                }
            }
        }

        when (op) {
            is UpdateOp.SubmitList -> {
                @Suppress("UNCHECKED_CAST")
                submitList(op.newList as List<T>)
            }
            is UpdateOp.SetItem -> {
                @Suppress("UNCHECKED_CAST")
                setItem(op.position, op.item as T)
            }
            is UpdateOp.SetItems -> {
                @Suppress("UNCHECKED_CAST")
                setItems(op.position, op.items as List<T>)
            }
            is UpdateOp.AddItem -> {
                @Suppress("UNCHECKED_CAST")
                addItem(op.position, op.item as T)
            }
            is UpdateOp.AddItems -> {
                @Suppress("UNCHECKED_CAST")
                addItems(op.position, op.items as List<T>)
            }
            is UpdateOp.RemoveItems -> {
                removeItems(op.position, op.itemCount)
            }
            is UpdateOp.SwapItem -> {
                swapItem(op.fromPosition, op.toPosition)
            }
        }

        // Runs after every op, even one that changed nothing, because the Boolean results of the
        // helpers are ignored.
        changedListeners?.let {
            for (i in it.size - 1 downTo 0) {
                it[i].onListChanged(readOnlyListValue)
            }
        }
    }

    /**
     * 推送一个更新操作
     */
    fun updateList(
        op: UpdateOp<in T>,
        dispatch: Boolean = true,
        onCompletion: ((Throwable?) -> Unit)? = null
    ) {
        // isDispatchNeeded is false when already on the main thread, and then the work runs
        // inline. Otherwise it is posted, and updateList returns before the op is applied.
        mainDispatcher.immediate.run {
            if (isDispatchNeeded(emptyContext)) {
                dispatch(emptyContext, Runnable {
                    if (needsDeferral(op)) { // 需要延迟的
                        // The handler receives the job's cause. That is a CancellationException if
                        // cancelPendingUpdates dropped the op, or the failure thrown by the op.
                        val job = scope.launch {
                            mutex.withLock {
                                execute(op, dispatch = dispatch)
                            }
                        }
                        onCompletion?.let {
                            job.invokeOnCompletion(handler = it)
                        }
                    } else { // 可直接执行
                        // nopSymbol serves as the continuation. No suspension point is reached on
                        // this path, so execute finishes before the call returns, and onCompletion
                        // then gets null.
                        @Suppress("UNCHECKED_CAST")
                        executeFunction(this@CoroutineListDiffer, op as UpdateOp<Any?>, dispatch, nopSymbol)
                        onCompletion?.invoke(null)
                    }
                })
            } else {
                // Called on the main thread, so a direct op is fully applied before updateList
                // returns.
                if (needsDeferral(op)) { // 需要延迟的
                    val job = scope.launch {
                        mutex.withLock {
                            execute(op, dispatch = dispatch)
                        }
                    }
                    onCompletion?.let {
                        job.invokeOnCompletion(it)
                    }
                } else { // 可直接执行
                    @Suppress("UNCHECKED_CAST")
                    executeFunction(this@CoroutineListDiffer, op as UpdateOp<Any?>, dispatch, nopSymbol)
                    onCompletion?.invoke(null)
                }
            }
        }
    }

    /**
     * 挂起直到操作结束
     */
    suspend fun awaitUpdateList(op: UpdateOp<in T>, dispatch: Boolean) {
        mainDispatcher.immediate.run {
            if (isDispatchNeeded(emptyContext)) {
                // Moves to the main dispatcher and suspends the caller until the op is done.
                withContext(this) {
                    if (needsDeferral(op)) { // 需要延迟的
                        // join returns normally even if cancelPendingUpdates cancelled this job,
                        // so the caller cannot tell from the return whether the op was applied.
                        scope.launch {
                            mutex.withLock {
                                execute(op, dispatch = dispatch)
                            }
                        }.join()
                    } else { // 可直接执行
                        // On the direct path, execute is called as a plain suspend call and
                        // applies the op before returning.
                        execute(op, dispatch)
                    }
                }
            } else {
                if (needsDeferral(op)) { // 需要延迟的
                    scope.launch {
                        mutex.withLock {
                            execute(op, dispatch = dispatch)
                        }
                    }.join()
                } else { // 可直接执行
                    execute(op, dispatch)
                }
            }
        }
    }

    /**
     * 清除未完成的操作
     */
    fun cancelPendingUpdates() {
        // Drops deferred ops that are queued or running. A diff that is running is abandoned
        // before currentList is replaced. Direct ops have already been applied.
        scope.coroutineContext.cancelChildren()
    }

    fun addListChangedListener(listener: ListChangedListener<in T>) {
        mainDispatcher.immediate.run {
            // Off the main thread the registration is posted, so it takes effect later. contains
            // keeps the same listener from being added twice.
            if (isDispatchNeeded(emptyContext)) {
                dispatch(emptyContext, Runnable {
                    if (null == changedListeners) {
                        changedListeners = ArrayList()
                    }
                    if (!changedListeners!!.contains(listener)) {
                        changedListeners!!.add(listener)
                    }
                })
            } else {
                if (null == changedListeners) {
                    changedListeners = ArrayList()
                }
                if (!changedListeners!!.contains(listener)) {
                    changedListeners!!.add(listener)
                }
            }
        }
    }

    fun removeListChangedListener(listener: ListChangedListener<in T>) {
        mainDispatcher.immediate.run {
            if (isDispatchNeeded(emptyContext)) {
                dispatch(emptyContext, Runnable {
                    // Removing a listener that was never added changes nothing.
                    changedListeners?.remove(listener)
                })
            } else {
                changedListeners?.remove(listener)
            }
        }
    }

    /**
     * Follows the same rules as addListChangedListener: the registration is posted off the main
     * thread, and duplicates are ignored.
     */
    fun addListExecuteListener(listener: ListExecuteListener<T>) {
        mainDispatcher.immediate.run {
            if (isDispatchNeeded(emptyContext)) {
                dispatch(emptyContext, Runnable {
                    if (null == executeListeners) {
                        executeListeners = ArrayList()
                    }
                    if (!executeListeners!!.contains(listener)) {
                        executeListeners!!.add(listener)
                    }
                })
            } else {
                if (null == executeListeners) {
                    executeListeners = ArrayList()
                }
                if (!executeListeners!!.contains(listener)) {
                    executeListeners!!.add(listener)
                }
            }
        }
    }

    fun removeListExecuteListener(listener: ListExecuteListener<T>) {
        mainDispatcher.immediate.run {
            if (isDispatchNeeded(emptyContext)) {
                dispatch(emptyContext, Runnable {
                    executeListeners?.remove(listener)
                })
            } else {
                executeListeners?.remove(listener)
            }
        }
    }

    /**
     * A SafeMutableList is stored as it is. Any other list is copied into a new ArrayList, so
     * later changes the caller makes to its own list do not reach currentList.
     */
    @Suppress("UNCHECKED_CAST")
    private fun List<T>.toSafeList(): ArrayList<T> = when(this) {
        is SafeMutableList<T> -> this as ArrayList<T>
        else -> ArrayList(this)
    }

    // 同步执行时使用的空 continuation，同时用作“内容未变化”的标记
    private class NopSymbol : Continuation<Any?> {
        /**
         * Ignores the result, so whatever execute would resume with is dropped.
         */
        override fun resumeWith(result: Result<Any?>) { }
        override val context: CoroutineContext get() = emptyContext
    }
}
