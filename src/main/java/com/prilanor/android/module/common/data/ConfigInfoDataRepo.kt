/*
 * Loads the error-code configuration from a coroutine launched in the given component. The
 * coroutine first asks the remote source, and a non-null result is parsed as JSON and passed to
 * applyErrorCodeConfig. When the remote result is null, it falls back to the locally cached text,
 * then to the default text.
 */
package com.prilanor.android.module.common.data

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.data.local.ErrorCodeLocalDataSource
import com.prilanor.android.module.common.data.local.ErrorCodeLocalDataSourceImpl
import com.prilanor.android.module.common.data.remote.ConfigInfoRemoteDataSource
import com.prilanor.android.module.common.data.remote.ConfigInfoRemoteDataSourceImpl

object ConfigInfoDataRepo {
    private val logger: Logcat = Logcat.forClass(ConfigInfoDataRepo::class.java)
    private val localDataSource: ErrorCodeLocalDataSource by lazy { ErrorCodeLocalDataSourceImpl() }
    private val remoteDataSource: ConfigInfoRemoteDataSource by lazy { ConfigInfoRemoteDataSourceImpl() }


    /**
     * The lock covers only the launch call; the coroutine body runs after it is released, so
     * overlapping calls can fetch at the same time.
     */
    @Synchronized
    @JvmStatic
    fun requestErrorCodeConfig(viewComponent: ViewComponent) {
        val context = viewComponent.appContext
        viewComponent.launchInComponent {
            val errorCode = remoteDataSource.fetchErrorCodeConfig(viewComponent)
            if (errorCode != null) {
                // Malformed remote text makes parseObject throw, and nothing here catches it.
                applyErrorCodeConfig(JSON.parseObject(errorCode))
            } else {
                buildErrorCodeJsonFromLocal(context)
            }
        }
    }

    private fun applyErrorCodeConfig(config: JSONObject?) {
    }


    /**
     * Returns true when usable JSON text was found. A non-empty cached string that fails to parse
     * gives false without trying the default. A null or empty cache goes to the default, whose
     * parse is not wrapped in try, so its exceptions propagate.
     */
    private fun buildErrorCodeJsonFromLocal(context: Context): Boolean {
        val errorCode = localDataSource.loadCachedErrorCode(context)
        return if (errorCode?.isNotEmpty() == true) {
            try {
                JSON.parseObject(errorCode)
                true
            } catch (e: Exception) {
                logger.warn("buildErrorCodeJsonFromLocal read local errorCode Fail!!!")
                false
            }
        } else {
            val defaultErrorCode = localDataSource.loadDefaultErrorCode(context)
            if (defaultErrorCode.isEmpty()) {
                false
            } else {
                JSON.parseObject(defaultErrorCode)
                true
            }
        }
    }
}
