/*
 * Reports uncaught coroutine exceptions in debug runs only: it skips ClientError failures and
 * contexts carrying a NonDebugToast element, then shows a toast on the application context and
 * logs the same thread-and-coroutine tag with the full stack trace.
 */
package com.prilanor.android.module.common.coroutine.context

import android.util.Log
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.componentization.ServiceRegistry
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object DefaultCoroutineExceptionHandler : CoroutineExceptionHandler {

    private val logger: Logcat = Logcat.forTag(DefaultCoroutineExceptionHandler::class.java.simpleName)

    /**
     * Resolved once from ServiceRegistry when the object is first used; the !! throws if no AppAPI
     * is registered by then.
     */
    @Transient
    @AutoWired
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler.Key


    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (!appAPI.isDebug()) {
            return
        }

        if (exception is ClientError) {
            return
        }

        // A NonDebugToast element in the context suppresses both the toast and the log.
        if (context[NonDebugToast] != null) {
            return
        }

        val thread = Thread.currentThread()
        val coroutineDebugId = context[CoroutineDebugId]


        val stringBuilder = StringBuilder()
        stringBuilder.append("[")
        stringBuilder.append(thread.name)
        stringBuilder.append(" ")

        // Without a CoroutineDebugId element this reads "@coroutine#null"; thread "main" with id 3
        // gives "[main @coroutine#3]".
        val uniqueId = "@coroutine#${coroutineDebugId?.id}"
        stringBuilder.append(uniqueId)
        stringBuilder.append("]")
        val debugInfo = stringBuilder.toString()




        ToastHelper.showContextToast(
            appAPI.getApplication(),
            "Debug模式 CoroutineException\n\n$debugInfo $exception\n\n详细异常信息请看日志"
        )

        logger.error(debugInfo + " " + Log.getStackTraceString(exception))
    }


}
