/*
 * Wraps a Handler, or an async main-looper handler when given null, and tags each post with the
 * proxy as token so removeAll clears only this proxy's posts.
 */
package com.prilanor.android.player.exo

import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat

class HandlerProxy(handler: Handler?) {

    private val token: Any = this

    @JvmField
    val handler: Handler = handler ?: mainHandler

    private companion object {
        @Deprecated("")
        private val mainHandler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())
    }

    fun post(action: Runnable) {
        postDelayed(action, 0)
    }

    fun postDelayed(action: Runnable, delay: Long): Boolean {
        return HandlerCompat.postDelayed(handler, action, token, delay)
    }

    /**
     * Removes every pending post of this runnable, whoever posted it.
     */
    fun remove(action: Runnable){
        handler.removeCallbacks(action)
    }

    fun removeAll() {
        handler.removeCallbacksAndMessages(token)
    }
}
