/*
 * Shows a simpler about screen with a back button, a top-inset title, the app name followed by a
 * fixed version string, and a build label. Two separate debug checks decide whether that label is
 * shown.
 */
package com.garmemex.app.module.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.prilanor.android.system.SystemKits
import com.github.mzule.activityrouter.annotation.Router
import com.garmemex.app.R
import com.garmemex.app.config.AppBuildConfig
import com.garmemex.app.databinding.ActAboutUsBinding

@Router("about")
class AboutUsActivity : LocalActivityBase() {

    private val binding: ActAboutUsBinding by ViewBindingProvider(ActAboutUsBinding::class.java).also { setViewProvider(it) }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    override fun performPreLoad(savedInstanceState: Bundle?) {
        super.performPreLoad(savedInstanceState)
        appendThemeFlags(16)
    }

    override fun performSetupView(content: View, savedInstanceState: Bundle?) {
        super.performSetupView(content, savedInstanceState)
        binding.apply {
            ivBack.throttleClick { finish() }
            tvTitle.applyTopInset()
            val appName = getString(R.string.application_name)
            // The version text is fixed in code rather than read from the installed package, so it
            // can differ from what AboutAppActivity shows.
            tvVersion.text = appName.plus("v5.4.0")
            // A debuggable app shows tvBuild with the layout's own text, and only a debug build
            // also fills in the build time. For example, an app that is debuggable but not a debug
            // build shows the label without the build time.
            if (SystemKits.isDebuggable(this@AboutUsActivity)) {
                tvBuild.visibility = View.VISIBLE
            }

            if (AppBuildConfig.isDebugBuild()) {
                tvBuild.visibility = View.VISIBLE
                tvBuild.text = String.format("\n(build %s)", getString(R.string.build_time))
            }

        }
    }

}
