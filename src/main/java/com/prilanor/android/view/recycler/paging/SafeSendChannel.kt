/*
 * Passes every member straight through to the wrapped channel except send, so it can stand in for
 * a producer scope's channel. safeChannelFlow hands one to each block, so a send after the
 * collector has closed the channel ends that block as a cancellation rather than as a failure.
 */
package com.prilanor.android.view.recycler.paging

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.selects.SelectClause2

// Delegating SendChannel whose send turns a ClosedSendChannelException into a CancellationException.
class SafeSendChannel<E>(
    channel: SendChannel<E>
) : SendChannel<E> {

    private val delegate: SendChannel<E> = channel

    override val isClosedForSend: Boolean
        get() = delegate.isClosedForSend

    override val onSend: SelectClause2<E, SendChannel<E>>
        get() = delegate.onSend

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    /**
     * Kept only to satisfy the interface; it forwards to trySend and reports success as a Boolean.
     */
    override fun offer(element: E): Boolean {
        return delegate.trySend(element).isSuccess
    }

    override fun trySend(element: E): ChannelResult<Unit> = delegate.trySend(element)

    override fun close(cause: Throwable?): Boolean {
        return delegate.close(cause)
    }

    @ExperimentalCoroutinesApi
    override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) {
        delegate.invokeOnClose(handler)
    }

    override suspend fun send(element: E) {
        try {
            delegate.send(element)
        } catch (e: ClosedSendChannelException) {
            throw CancellationException(e.message, e)
        }
    }
}
