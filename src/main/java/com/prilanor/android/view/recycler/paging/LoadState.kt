package com.prilanor.android.view.recycler.paging

/**
 * The state of one kind of load: not started, running, done (fully when there is no next page)
 * or failed.
 */
sealed class LoadState {
    object Incomplete : LoadState()

    object Loading : LoadState()

    class Success(val fully: Boolean) : LoadState()

    class Failure(internal val error: Throwable) : LoadState()

    val isIdle: Boolean
        get() = this === Incomplete

    val isLoading: Boolean
        get() = this === Loading

    val isComplete: Boolean
        get() = this is Success

    val isError: Boolean
        get() = this is Failure

    /** Done and no page after it. */
    val isFully: Boolean
        get() = this is Success && fully

    val exception: Throwable?
        get() = (this as? Failure)?.error
}

/**
 * The states of the refresh and of the append loads.
 */
data class LoadStates(val refresh: LoadState, val append: LoadState) {

    /** Either load is running. */
    val isLoading: Boolean
        get() = refresh.isLoading || append.isLoading

    /** The last load failed. */
    val isError: Boolean
        get() = refresh.isError || append.isError

    /** All pages are loaded. */
    val isEnd: Boolean
        get() = refresh.isFully || (refresh.isComplete && append.isFully)

    /** A following page may be asked for: the first page is in, there are more and none is running or failed. */
    fun canAppend(): Boolean = refresh.isComplete && !isEnd && !append.isLoading && !append.isError

    fun isAppendFinished(current: LoadStates): Boolean = append.isLoading && !current.append.isLoading

    fun isRefreshFinished(current: LoadStates): Boolean = refresh.isLoading && !current.refresh.isLoading

    /** The failure of the last load, if it failed. */
    fun toError(): Throwable? = refresh.exception ?: append.exception

    companion object {
        private val EMPTY = LoadStates(LoadState.Incomplete, LoadState.Incomplete)

        fun empty(): LoadStates = EMPTY

        fun initial(): LoadStates = EMPTY
    }
}

/** No load is running. */
fun LoadStates.isIdle(): Boolean = !isLoading

/** The list may be changed from outside: no load is running. */
fun LoadStates.canSync(): Boolean = !isLoading

/**
 * Told when the load states of a list change.
 */
fun interface LoadStatesListener {
    fun onLoadStatesChanged(previous: LoadStates, current: LoadStates)
}
