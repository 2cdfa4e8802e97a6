/*
 * Sets up MobSDK with a PlatformConfig's key and secret, sends every restored MobLink scene to
 * MobLinkActivity, and keeps one callback that receives the URL schemes passed to
 * deliverUrlScheme. init must run first; until then the callback is null and delivered schemes are
 * dropped.
 */
package com.prilanor.android.moblink

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.webkit.ValueCallback

import androidx.appcompat.app.AppCompatActivity

import com.prilanor.android.logcat.Logcat
import com.prilanor.android.third.common.Config
import com.prilanor.android.third.common.PlatformConfig
import com.mob.MobSDK
import com.mob.moblink.MobLink
import com.mob.moblink.RestoreSceneListener
import com.mob.moblink.Scene

object MobLinkManager {
    private val logger = Logcat.obtain(MobLinkManager::class.java)
    private var forwardCallback: ValueCallback<String>? = null

    fun init(application: Application, config: Config, forwardCallback: ValueCallback<String>) {
        // Throws ClassCastException if config is not a PlatformConfig.
        val platformConfig = config as PlatformConfig
        MobSDK.init(application, platformConfig.appKey, platformConfig.appSecret)
        MobLink.setRestoreSceneListener(object : RestoreSceneListener {
            // Scene contents are not inspected here; completeRestore and notFoundScene below do
            // nothing.
            override fun willRestoreScene(scene: Scene): Class<out Activity> {
                return MobLinkActivity::class.java
            }

            override fun completeRestore(scene: Scene) {}
            override fun notFoundScene(scene: Scene) {}
        })
        // A later init call replaces the stored callback.
        this.forwardCallback = forwardCallback
        logger.info("MobSDK init success")
    }

    @JvmStatic
    fun handleNewIntent(activity: AppCompatActivity, intent: Intent) {
        MobLink.updateNewIntent(intent, activity)
    }

    @JvmStatic
    fun deliverUrlScheme(urlScheme: String) {
        forwardCallback?.onReceiveValue(urlScheme)
    }

    /**
     * Passes the user's privacy-policy decision straight through to MobSDK.
     */
    fun submitPolicyResult(result: Boolean) {
        MobSDK.submitPolicyGrantResult(result)
    }
}
