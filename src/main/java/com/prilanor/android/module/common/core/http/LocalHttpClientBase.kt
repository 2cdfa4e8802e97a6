/*
 * Builds the app's HTTP client. Every construction passes one shared error handler and host
 * switcher to HttpClientBase.init, and turns on dispatcher debug logging for debuggable builds.
 * Before each request, HttpErrorHandler chooses a disk cache, adds token, session, locale,
 * timezone, environment, package-signature and channel headers, and sets the user agent. When a
 * request fails, it turns the error code into a logout, dialog, page forward or toast. The
 * companion builds the signed values and keeps a package key under FILE_KEY in AppData; for
 * non-beta builds that key is refreshed on a worker thread, which posts the save back to the main
 * looper.
 */
package com.prilanor.android.module.common.core.http

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prilanor.android.app.core.AppData
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.concurrent.TaskPoolFactory
import com.prilanor.android.file.FileWorkspace
import com.prilanor.android.file.WorkspaceManager
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcommon.HttpClientHandler
import com.prilanor.android.httpcommon.HttpErrorBook
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.HttpDispatcher
import com.prilanor.android.httpcore.internal.HttpRequest
import com.prilanor.android.httpcore.internal.HttpResponse
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.core.config.NativeData
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.system.SystemKits
import com.selnelio.tools.AppUtils
import com.selnelio.tools.SystemUtils
import com.selnelio.tools.language.LanguageUtils
import com.selnelio.tools.security.AppSignUtil
import com.selnelio.tools.security.EncryptKits
import com.selnelio.tools.security.MD5Utils
import com.prilanor.android.componentization.ServiceRegistry
import third.common.ThirdHelper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

open class LocalHttpClientBase : HttpClientBase {

    /**
     * Only the ViewComponent constructor sets this, so reading it on an instance built from a
     * Context throws UninitializedPropertyAccessException.
     */
    protected lateinit var component: ViewComponent

    protected val logcat = Logcat.obtain(this)

    /**
     * Delegates with the component's context, handler and prefix "1.0", then calls cancel() each
     * time the component resumes.
     */
    constructor(component: ViewComponent) : this(component.appContext, component.handler, "1.0") {
        this.component = component
        component.addCallback(object : ComponentCallback() {
            override fun onResume() {
                super.onResume()
                cancel()
            }
        })
    }

    /**
     * JvmOverloads gives Java callers a two-argument form with prefix "1.0"; HttpClientBase.init
     * receives the same companion errorHandler and hostSwitcher on every construction.
     */
    @JvmOverloads
    constructor(context: Context, handler: Handler?, prefix: String = "1.0") : super(context, handler, prefix) {
        HttpClientBase.init(
            context.applicationContext as Application,
            errorHandler,
            hostSwitcher,
            NativeData.getInstance().debugConfig
        )
        HttpDispatcher.debug = SystemKits.isDebuggable(context)
    }

    /**
     * Fetches the error-code table through a 10-minute custom cache and hands the body to
     * HttpErrorBook.update; the disallow_session_token tag makes onPreRequest leave out the
     * session header.
     */
    open fun getErrorBook() {
        engine.get(CacheConfig.ofCustom(10, TimeUnit.MINUTES, true)
            , generateAPIUrl("config/error_code")
            , null, object : PojoCallback<String>() {
                override fun onSuccess(data: String) {
                    HttpErrorBook.update(data)
                }
            }).setTag("disallow_session_token")
    }

    /**
     * Hook run around every request of clients built on this base; it holds no per-request state,
     * so one instance is shared.
     */
    private class HttpErrorHandler : HttpClientHandler {

        companion object {

            private val logcat = Logcat.forClass(HttpErrorHandler::class.java)
        }

        /**
         * Resolved when the handler is created, i.e. on first companion access; the !! throws if
         * no AppAPI is registered by then.
         */
        @AutoWired
        private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

        /**
         * Created on first use without synchronization.
         */
        private val application by lazy(LazyThreadSafetyMode.NONE) { appAPI.getApplication() }

        /**
         * Null when no AppFileProvider workspace is registered, which turns the disk cache off in
         * onPreRequest.
         */
        private val workspace: FileWorkspace? = WorkspaceManager.get(AppFileProvider::class.java)

        override fun onPreRequest(request: HttpRequest) {

            // With a workspace, responses are cached under the "http" path, bounded by the
            // workspace's maxSize.
            if (null == workspace) {
                request.setDiskCache(false, 1, 0, null)
            } else {
                request.setDiskCache(true, 1, workspace.maxSize, AppFileProvider.getFilePath("http"))
            }

            request.addHeader("X-APP-API-TOKEN", getApiToken())
            // The session header needs both the request to lack the tag and a non-empty session
            // key.
            if (!request.hasTag("disallow_session_token")) {
                if (!TextUtils.isEmpty(appAPI.getUserSessionKey())) request.addHeader("X-APP-SESSION-TOKEN", appAPI.getUserSessionKey())
            }

            // Integer division truncates to whole hours: UTC+8 gives 28800000 / 3600000 = 8, while
            // UTC+5:30 gives 19800000 / 3600000 = 5.
            val calendar = Calendar.getInstance()
            // offset from UTC in hours
            val timezone = calendar.timeZone.getOffset(calendar.timeInMillis) / 3600000L
            // Produces a value such as "en-US" from the configuration locale.
            val locale = application.resources.configuration.locale
            request.addHeader("X-APP-LANG", "${locale.language}-${locale.country}")
            request.addHeader("X-APP-ENV", if (appAPI.isDebug()) "DEV" else "PRD")
            request.addHeader("X-APP-TIMEZONE", "$timezone")
            request.addHeader("X-APP-LANG", LanguageUtils.getLanguage(application))
            request.addHeader("X-APP-BETA", if (appAPI.isBeta()) "1" else "0")


            // The package key comes from resolvePackageKey, and generateSign returns an MD5 of
            // apiKey secret + key + timestamp, followed by a comma and that timestamp.
            val sign = resolvePackageKey()
            val token = generateSign(sign)
            request.addHeader("x-app-package-name", sign)
            request.addHeader("x-app-package-name-sign", token)
            request.addHeader("X-APP-VERSION-HASH", ThirdHelper.getSecret("versionHash"))
            request.addHeader("X-APP-PLATFORM-VERSION", Build.VERSION.RELEASE)
            request.addHeader("X-APP-CHANNEL", ThirdHelper.getChannelName())
            request.setUserAgent(buildUserAgent(), false)
        }

        override fun onPostResponse(httpResponse: HttpResponse) {
        }

        /**
         * Only the last four digits of the code are matched, so 21041 becomes 1041 and 10401
         * becomes 401.
         */
        override fun onHandleError(error: ClientError) {
            when (LocalHttpClientBase.getErrorCode(error.code)) {
                401 -> {
                    ToastHelper.showContextToast(application, "登录状态发生变化，请重新登录")
                    appAPI.clearUserCache2Home()
                }

                1060,
                1202 -> appAPI.clearUserCache2ForeDialog(error.prettyMsg)

                // error.msg must parse to a JSON object; when opsUrl is absent, an empty string is
                // forwarded.
                1041 -> {
                    val responseMsg =
                        JSON.parse(error.msg) as JSONObject
                    appAPI.forwardOpsPage(if (responseMsg.containsKey("opsUrl")) responseMsg.getString("opsUrl") else "")
                }

                5000 -> {
                    // Opens the configured beta upgrade URL, then calls
                    // Navigation.finishActivities with the main activity class.
                    appAPI.forwardUrl(appAPI.getConfigInfo().beta_version_upgrade_url)
                    Navigation.finishActivities(Navigation.getMainActivityClass())
                }

                else -> {
                    // Every other code is logged, and a toast is shown only when no earlier step
                    // marked the error handled.
                    logcat.e("onHandleHttpError-->$error")
                    if (!error.isHandled) ToastHelper.showContextToast(application, error.prettyMsg)
                }
            }
        }
    }

    companion object {

        @AutoWired
        private var appApiProvider: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

        /**
         * Lets the background signature job write FILE_KEY on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        private val errorHandler = HttpErrorHandler()

        private val hostSwitcher = FTHostSwitcher()

        /**
         * Result format is "<encrypted secret+millis>,<millis>", with the same millis value in
         * both parts, so a fresh value is produced per request.
         */
        fun getApiToken(): String {
            val secret = ThirdHelper.getSecret("apiKey")
            val now = "${System.currentTimeMillis()}"
            return "${EncryptKits.encrypt("$secret$now", false)},$now"
        }

        /**
         * Reduces any code modulo 10000, e.g. 15000 becomes 5000.
         */
        fun getErrorCode(code: Int): Int {
            return code % 10000
        }

        fun Int.toErrorCode(): Int = getErrorCode(this)

        /**
         * Combines channel, app version name, device model and Android version into one string; it
         * shares the companion lock with the other synchronized helpers.
         */
        @Synchronized
        private fun buildUserAgent(): String {
            return "feitui-" + "${appApiProvider.getChannel()}" +
                    "/${AppUtils.getVersionName(appApiProvider.getApplication())}" +
                    "(${SystemUtils.getDeviceModel()}" +
                    ";Android ${SystemUtils.getSystemVersion()}" +
                    ";Okhttp/4.0.1)"
        }

        @Synchronized
        private fun generateSign(sign: String): String {
            //header签名
            val timeStamp = "${System.currentTimeMillis()}"
            val secret = ThirdHelper.getSecret("apiKey")
            val md5 = MD5Utils.getMD5("$secret$sign$timeStamp")
            return "$md5,$timeStamp"
        }

        /**
         * Hashes the app signing signature, stores the hash as FILE_KEY and returns it.
         */
        @Synchronized
        private fun computeSignatureMd5(): String {
            val app = appApiProvider.getApplication()
            val signatureMD5 = MD5Utils.getMD5(AppSignUtil.getSignature(app))
            saveFileKey(signatureMD5)
            return signatureMD5
        }

        /**
         * Only non-beta builds schedule the background file hash.
         */
        @Synchronized
        private fun prefetchSignature() {
            if (!appApiProvider.isBeta()) {
                TaskPoolFactory.submit2 { cacheSignatureInBackground() }
            }
        }

        /**
         * A non-empty cached FILE_KEY wins in both branches. When it is empty, a beta build
         * computes the signature MD5 and stores it. A non-beta build instead returns the signature
         * MD5 unstored and schedules the file MD5, which later overwrites FILE_KEY. After that,
         * non-beta requests send the file MD5 instead.
         */
        @Synchronized
        private fun resolvePackageKey(): String {
            return if (appApiProvider.isBeta()) {
                if (TextUtils.isEmpty(AppData.getData("FILE_KEY", String::class.java, "") as String)) {
                    computeSignatureMd5()
                } else AppData.getData("FILE_KEY", String::class.java, "") as String;
            } else {
                // official package: use the signature MD5 now and cache the file MD5 in the background
                if (TextUtils.isEmpty(AppData.getData("FILE_KEY", String::class.java, "") as String)) {
                    prefetchSignature()
                    MD5Utils.getMD5(AppSignUtil.getSignature(appApiProvider.getApplication()))
                } else AppData.getData("FILE_KEY", String::class.java, "") as String;
            }
        }

        @Synchronized
        private fun cacheSignatureAsync() {
            // The file hash runs on the worker thread; only the save is posted to the main looper.
            val app = appApiProvider.getApplication()
            val fileMD5 = AppSignUtil.getFileMD5(app)
            mainHandler.post { saveSignature(fileMD5) }
        }

        private fun cacheSignatureInBackground() {
            // Raises the worker thread to urgent-audio priority before hashing.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            cacheSignatureAsync()
        }

        private fun saveSignature(signature: String) {
            saveFileKey(signature)
        }

        @Synchronized
        private fun saveFileKey(signature: String) {
            // Single write point for FILE_KEY, used by both the beta path and the background path.
            AppData.putData("FILE_KEY", signature)
        }
    }
}
