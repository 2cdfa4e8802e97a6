/*
 * Registers component callbacks under an optional key, runs an action once a message queue goes
 * idle, and ends loading. Callback classes in this package unregister themselves through
 * removeCallbackWithKey, so registration and removal must use the same key. doOnMainIdle pairs a
 * one-shot IdleHandler with an optional delayed Runnable; whichever runs first cancels the other.
 */
package com.prilanor.android.module.common.extensions.component

import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")

fun ViewComponent.addCallbackWithKey(
    key: Any?,
    callback: ComponentCallback
) {
    // A null key stores the callback by instance; any other key goes to the keyed overload.
    if (key == null) {
        addCallback(callback)
    } else {
        addCallback(key, callback)
    }
}

fun ViewComponent.removeCallbackWithKey(
    key: Any?,
    callback: ComponentCallback
) {
    // Keyed removal passes only key, so callback is not consulted then.
    if (key == null) {
        removeCallback(callback)
    } else {
        removeCallback(key)
    }
}

/**
 * Does nothing when component is null or not available; otherwise hands action to the component
 * handler's removePending.
 */
fun postIfAvailable(component: ViewComponent?, action: Runnable) {
    component?.takeIf { it.isAvailable }?.handler?.removePending(action)
}

fun ViewComponent.doOnMainIdle(delay: Long, action: () -> Unit) {
    // On the main thread the current queue is used; elsewhere API 23+ reads the main looper's
    // queue, and older versions post the setup to handler and use that thread's queue.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        val queue = Looper.myQueue()
        var runnable: Runnable? = null
        val idleHandler = object : MessageQueue.IdleHandler {
            // Idle came first: cancels the timeout runnable, if one was posted, then runs action.
            override fun queueIdle(): Boolean {
                val pending = runnable
                if (pending != null) {
                    handler.removePending(pending)
                }
                action.invoke()
                // 返回true的话意味着还会在Idle的时候进入run方法，可能会多次执行，因此这里返回false
                return false
            }
        }
        // With delay 500, if the queue idles after 100 ms the idle handler runs action and cancels
        // the runnable; if it stays busy for 500 ms, the runnable removes the idle handler and
        // runs action. With delay 0 or less, only the idle handler is added.
        if (delay > 0) {
            runnable = object : Runnable {
                override fun run() {
                    queue.removeIdleHandler(idleHandler)
                    action.invoke()
                }
            }
            handler.postDelayed(runnable, delay)
        }
        queue.addIdleHandler(idleHandler)
    } else {
        // Looper.getQueue is available only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val queue = Looper.getMainLooper().queue
            var runnable: Runnable? = null
            val idleHandler = object : MessageQueue.IdleHandler {
                override fun queueIdle(): Boolean {
                    val pending = runnable
                    if (pending != null) {
                        handler.removePending(pending)
                    }
                    action.invoke()
                    // 返回false，删除IdleHandler
                    return false
                }
            }
            if (delay > 0) {
                runnable = object : Runnable {
                    override fun run() {
                        queue.removeIdleHandler(idleHandler)
                        action.invoke()
                    }
                }
                handler.postDelayed(runnable, delay)
            }
            queue.addIdleHandler(idleHandler)
        } else {
            handler.post {
                val queue = Looper.myQueue()
                var runnable: Runnable? = null
                val idleHandler = object : MessageQueue.IdleHandler {
                    override fun queueIdle(): Boolean {
                        val pending = runnable
                        if (pending != null) {
                            handler.removePending(pending)
                        }
                        action.invoke()
                        // 返回true的话意味着还会在Idle的时候进入run方法，可能会多次执行，因此这里返回false
                        return false
                    }
                }
                if (delay > 0) {
                    runnable = object : Runnable {
                        override fun run() {
                            queue.removeIdleHandler(idleHandler)
                            action.invoke()
                        }
                    }
                    handler.postDelayed(runnable, delay)
                }
                queue.addIdleHandler(idleHandler)
            }
        }
    }
}

fun runAndHideLoading(component: ViewComponent?, runnable: Runnable?) {
    // A null component or runnable, or an unavailable component, skips both steps.
    if (component?.isAvailable == true && runnable != null) {
        postIfAvailable(component, runnable)
        component.hideLoading()
    }
}
