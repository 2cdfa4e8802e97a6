/*
 * Extends HttpClientBase with app-wide request setup. Each construction passes one shared
 * HttpErrorHandler, a host switcher and the debug config to HttpClientBase.setup, and stores
 * system info on HttpDispatcher. Before each request, the handler sets cache options and adds
 * headers built from the companion's token, signing and file-key helpers. After an error, it maps
 * the normalized code to a logout, a web page, account handling, an upgrade route or a toast. The
 * file key lives in the global "FILE_KEY"; when it is missing, a background task hashes the app
 * file and stores the result on the main thread.
 */
package com.garmemex.app.core.http.base

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prilanor.android.basic.base.ApplicationBase
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.basic.lifecyle.LifeComponentCallback
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication
import com.prilanor.android.basic.util.AppToastUtils
import com.prilanor.android.concurrent.TaskPoolFactory
import com.prilanor.android.file.FileWorkspace
import com.prilanor.android.file.WorkspaceManager
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcommon.HttpClientHandler
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpDispatcher
import com.prilanor.android.httpcore.internal.HttpRequest
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.system.SystemKits
import com.selnelio.tools.AppUtils
import com.selnelio.tools.SystemUtils
import com.selnelio.tools.language.LanguageUtils
import com.selnelio.tools.security.AppSignUtil
import com.selnelio.tools.security.EncryptKits
import com.selnelio.tools.security.MD5Utils
import com.garmemex.app.basic.application.AppUIController
import com.garmemex.app.basic.application.CoreApplication
import com.garmemex.app.config.AppBuildConfig
import com.garmemex.app.config.GlobalConfig
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.config.NativeData
import com.garmemex.app.core.file.AppFileProvider
import com.garmemex.app.core.scheme.AppSchemeRouter
import com.garmemex.app.module.splash.ui.SplashActivity
import com.garmemex.app.module.webview.ui.AppBrowserActivity
import java.util.Calendar
import third.common.ThirdHelper

open class LocalHttpClientBase @JvmOverloads constructor(context: Context, handler: Handler?, prefix: String = "1.0") : HttpClientBase(context, handler, prefix) {

    protected val logcat = Logcat.obtain(this)
    /**
     * Set only by the ViewComponent constructor; reading it on an instance built through the
     * primary constructor alone throws UninitializedPropertyAccessException.
     */
    protected lateinit var component: ViewComponent

    init {
        // Runs on every instance creation, each time with the same companion handler and switcher,
        // so every client shares one request and error policy.
        HttpClientBase.setup(context.applicationContext as Application, errorHandler, hostSwitcher, NativeData.getInstance().getDebugConfig())
        HttpDispatcher.systemInfo = SystemKits.getSystemInfo(context)
    }

    constructor(component: ViewComponent) : this(component.appContext, component.handler) {
        this.component = component
        // Calls cancel() from onDestroy, so the client's lifetime follows the component's.
        component.addCallback(object : LifeComponentCallback() {
            override fun onDestroy() {
                super.onDestroy()
                cancel()
            }
        })
    }

    companion object {
        /**
         * Used by postFileToken so that FILE_KEY is written on the main thread, even though the
         * hash is computed on a pool thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        private val errorHandler = HttpErrorHandler()
        private val hostSwitcher = FTHostSwitcher()

        // Server codes may carry a prefix; only the last four digits identify the error
        fun normalizeCode(code: Int): Int = code % 10000

        val apiToken: String
            get() {
                // Recomputed on every read. The encrypted part covers the apiKey secret plus the
                // current milliseconds, and the same timestamp is appended in the clear after a
                // comma, so each request carries a fresh value.
                val timestamp = System.currentTimeMillis().toString()
                val token = EncryptKits.encrypt(ThirdHelper.getSecret("apiKey") + timestamp, false) + "," + timestamp
                return token
            }

        private val userAgent: String
            /**
             * Produces "feitui-official/<versionName>(<device model>;Android <os
             * version>;Okhttp/4.0.1)".
             */
            @Synchronized get() = "feitui-official" + "/" + AppUtils.getVersionName(CoreApplication.getInstance()) + "(" + SystemUtils.getDeviceModel() + ";Android " + SystemUtils.getOsVersion() + ";Okhttp/4.0.1)"

        @Synchronized
        private fun sign(filePath: String): String {
            val timestamp = System.currentTimeMillis().toString()
            val apiKey = ThirdHelper.getSecret("apiKey")
            // Returns the MD5 of apiKey, path and timestamp concatenated, followed by a comma and
            // that same timestamp.
            return MD5Utils.md5(apiKey + filePath + timestamp) + "," + timestamp
        }

        @Synchronized
        private fun cacheSignatureKey() : String {
            // Hashes the app signature, stores the hash as FILE_KEY and returns it.
            val signatureMD5 = MD5Utils.md5(AppSignUtil.getSignature(CoreApplication.getInstance()))
            putFileKey(signatureMD5)
            return signatureMD5
        }

        @Synchronized
        private fun getFileKey(): String {
            val filePath: String
            if ("Beta" == "official") {
                filePath = if (TextUtils.isEmpty(ApplicationBase.getGlobal("FILE_KEY", "") as String)) {
                    cacheSignatureKey()
                } else {
                    ApplicationBase.getGlobal("FILE_KEY", "") as String
                }
            } else {
                // With no stored key, this starts the background file hash and returns the
                // signature MD5 for the current request. Once the main-thread post has run, later
                // requests read the stored file MD5 instead, so early and later requests can send
                // different values.
                if (TextUtils.isEmpty(ApplicationBase.getGlobal("FILE_KEY", "") as String)) {
                    initFileToken()
                    filePath = MD5Utils.md5(AppSignUtil.getSignature(CoreApplication.getInstance()))
                } else {
                    filePath = ApplicationBase.getGlobal("FILE_KEY", "") as String
                }
            }
            return filePath
        }


        @Synchronized
        private fun initFileToken() {
            if ("Beta" != "official") {
                TaskPoolFactory.getDefaultPool().submit(Runnable {
                    // Raises the priority of the pool thread that performs the file hash.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO)
                    postFileToken()
                })
            }
        }

        @Synchronized
        private fun postFileToken() {
            // Runs while holding the companion lock, so sign, getFileKey and userAgent wait until
            // hashing finishes.
            val fileMD5 = AppSignUtil.getFileMD5(CoreApplication.getInstance())
            mainHandler.post(Runnable {
                putFileKey(fileMD5)
            })
        }

        @Synchronized
        private fun putFileKey(key: String) {
            ApplicationBase.putGlobal("FILE_KEY", key)
        }
    }

    /**
     * A single instance lives in the outer companion and serves every LocalHttpClientBase.
     */
    private class HttpErrorHandler : HttpClientHandler {
        private val application: CoreApplication
        private val fileWorkspace: FileWorkspace?

        init {
            this.application = CoreApplication.getInstance()
            // May be null; onPrepareRequest then turns caching off.
            this.fileWorkspace = WorkspaceManager.get(AppFileProvider::class.java)
        }

        override fun onPrepareRequest(request: HttpRequest) {
            if (fileWorkspace != null) {
                val capacity = fileWorkspace.getCapacity()
                val cacheFile = fileWorkspace.getFile(AppFileProvider.DIR_HTTP)
                // Caching uses the workspace capacity and its HTTP directory. Without a workspace
                // it is disabled, with zero capacity and no path.
                request.setCache(true, 1, capacity, cacheFile.absolutePath)
            } else {
                request.setCache(false, 1, 0, null)
            }
            request.addHeader("X-APP-API-TOKEN", apiToken)
            // A request flagged "disallow_session_token" skips the session header. The header is
            // also skipped while no session token is stored.
            if (!request.hasFlag("disallow_session_token")) {
                if (!TextUtils.isEmpty(GlobalUserLogin.getSessionToken(application))) {
                    request.addHeader("X-APP-SESSION-TOKEN", GlobalUserLogin.getSessionToken(application))
                }
            }
            val mCalendar = Calendar.getInstance()
            // Integer division keeps whole hours only. UTC+8 with no DST sends "8", and UTC+5:30
            // sends "5". The offset includes daylight saving only while it is in effect.
            val l = mCalendar.timeZone.getOffset(mCalendar.timeInMillis) / 3600000L
            // 当前locale
            val appConfiguration = application.resources.configuration
            val locale = appConfiguration.locale
            val localeLanguage = locale.language
            val localeCountry = locale.country
            request.addHeader("X-APP-LANG", "$localeLanguage-$localeCountry")
            request.addHeader("X-APP-ENV", if (AppBuildConfig.isDebug()) "DEV" else "PRD")
            request.addHeader("X-APP-TIMEZONE", l.toString() + "")
            request.addHeader("X-APP-LANG", LanguageUtils.getLanguageTag(application))
            request.addHeader("X-APP-BETA", if ("Beta" == "official") "1" else "0")
            // The same key is sent both raw and through sign(), so both headers cover one value
            // and one timestamp.
            var fileToken = getFileKey()
            request.addHeader("x-app-package-name", fileToken)
            request.addHeader("x-app-package-name-sign", sign(fileToken))
            request.addHeader("X-APP-VERSION-HASH", ThirdHelper.getSecret("versionHash"))
            request.addHeader("X-APP-PLATFORM-VERSION", Build.VERSION.RELEASE)
            request.addHeader("X-APP-CHANNEL", ThirdHelper.getChannelName())
            request.setUserAgent(userAgent, false)
        }

        override fun onHandleHttpError(error: ClientError) {
            // Dispatches on the last four digits, so a server code of 10401 reduces to 401 and
            // triggers logout.
            when (normalizeCode(error.errorCode)) {
                401 -> {
                    AppToastUtils.showToast(application, "登录状态发生变化，请重新登录")
                    GlobalUserLogin.logout(application)
                }
                1041 -> {
                    // Expects the error body to be a JSON object carrying an optional "opsUrl".
                    val parsed = JSON.parse(error.responseBody)
                    val response = parsed as JSONObject
                    val opsUrl = if (response.containsKey("opsUrl")) response.getString("opsUrl") else ""
                    // Opens a page only when no AppBrowserActivity exists yet. The body's opsUrl
                    // wins, and the configured ops_url is the fallback; when neither is set,
                    // nothing opens.
                    if (!SuperLifecycleApplication.hasActivity(AppBrowserActivity::class.java)) {
                        if (!TextUtils.isEmpty(opsUrl)) {
                            AppUIController.openWebPage(application, opsUrl)
                        } else if (GlobalConfig.getConfigInfo() != null && !TextUtils.isEmpty(GlobalConfig.getConfigInfo().ops_url)) {
                            AppUIController.openWebPage(application, GlobalConfig.getConfigInfo().ops_url)
                        }
                    }
                }
                1060, 1202 -> GlobalUserLogin.handleAccountError(application, error.errorDetail)
                5000 -> {
                    // Reads beta_version_upgrade_url from the config without a null check, unlike
                    // the 1041 branch.
                    AppSchemeRouter.routeUrl(application, GlobalConfig.getConfigInfo().beta_version_upgrade_url)
                    SuperLifecycleApplication.registerActivities(SplashActivity::class.java)
                }
                else -> {
                    logcat.error("onHandleHttpError-->" + error.toString())
                    // Every unmatched error is logged, but silent ones show no toast.
                    if (!error.isSilent) {
                        AppToastUtils.showToast(application, error.errorMessage)
                    }
                }
            }
        }

        companion object {
            /**
             * HttpErrorHandler is a nested class, not an inner one, so it cannot reach the outer
             * instance logcat and keeps its own.
             */
            private val logcat = Logcat.obtain(HttpErrorHandler::class.java)
        }
    }
}
