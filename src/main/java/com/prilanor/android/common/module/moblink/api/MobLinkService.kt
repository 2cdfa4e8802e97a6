/*
 * Implements MobLinkAPI by handing each call to MobLinkManager. init configures MobLinkManager
 * with keys read through ThirdHelper and with the application from the injected appAPI. Privacy
 * results and new intents are passed through unchanged. appAPI is a lateinit field set by
 * injection, so init throws if it runs before injection.
 */
package com.prilanor.android.common.module.moblink.api

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.componentization.Service
import com.prilanor.android.moblink.MobLinkManager
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.api.MobLinkAPI
import com.prilanor.android.third.common.PlatformConfig
import third.common.ThirdHelper

@Service
class MobLinkService : MobLinkAPI {

    @AutoWired
    @Transient
    private lateinit var appAPI: AppAPI

    override fun init() {
        val cfg = PlatformConfig()
        cfg.appKey = ThirdHelper.getSecret("mobKey")
        cfg.appSecret = ThirdHelper.getSecret("mobSecret")
        // For each incoming link url, if the launcher activity already exists the url goes
        // straight to appAPI.forwardUrl. Otherwise a callback that forwards the same url is handed
        // to Navigation.removeComponentObserver for the launcher class.
        MobLinkManager.init(appAPI.getApplication(), cfg) { url ->
            if (Navigation.hasActivity(Navigation.getLauncherActivityClass())) {
                appAPI.forwardUrl(url)
            } else {
                Navigation.removeComponentObserver<ViewComponent>(
                    Navigation.getLauncherActivityClass(),
                    { component ->
                        appAPI.forwardUrl(url)
                    }, 3)
            }
        }
    }

    override fun submitPrivacyResult(result: Boolean) {
        MobLinkManager.submitPolicyResult(result)
    }

    override fun updateIntent(activity: AppCompatActivity, intent: Intent) {
        MobLinkManager.handleNewIntent(activity, intent)
    }
}
