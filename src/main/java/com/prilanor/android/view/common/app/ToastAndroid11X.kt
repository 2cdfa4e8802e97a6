/*
 * Shows short toasts one at a time. Each call moves to the main thread, cancels the toast still
 * held from the last call, and shows a new one. Rapid calls therefore replace each other rather
 * than queue.
 */
package com.prilanor.android.view.common.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastAndroid11X {

    /**
     * The only reference kept between calls; it is read and replaced only on the main thread.
     */
    private var currentToast: Toast? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun makeToast(context: Context, content: String): Toast {
        return Toast.makeText(context, content, Toast.LENGTH_SHORT)
            .apply { show() }
    }

    private fun replaceAndShow(context: Context, content: String) {
        val toast = currentToast
        if (toast == null) {
            currentToast = makeToast(context, content)
        } else {
            toast.cancel()
            currentToast = makeToast(context, content)
        }
    }

    fun show(context: Context, content: String) {
        // Toasts are built from the application context, so the stored toast does not hold an
        // activity.
        val appContext = if (context is Application) context else context.applicationContext
        mainHandler.post {
            replaceAndShow(appContext, content)
        }
    }
}
