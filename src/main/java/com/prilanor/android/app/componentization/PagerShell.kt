/*
 * Activity that hosts any pager chosen at launch: the home pager class comes from the key_home
 * argument, and the style field is tagged with key_style. The initializer auto-wires pagerShellAPI
 * through ServiceRegistry, and the three loading methods hand this activity to that service.
 * Before content loads, a provided style sets the major color and appends its theme flags.
 */
package com.prilanor.android.app.componentization

import android.content.Context
import android.os.Bundle

import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.jetpack.R
import com.prilanor.android.app.pager.Pager
import com.prilanor.android.app.pager.PagerActivity
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.componentization.ServiceRegistry

class PagerShell : PagerActivity() {

    @Navigation.Params("key_style")
    private var style: ShellStyle? = null

    @AutoWired
    @Transient
    // =================================================SYNTHETIC AUTOWIRED START=================================================
    private lateinit var pagerShellAPI: PagerShellAPI
    // =================================================SYNTHETIC AUTOWIRED FINISH=================================================

    init {
        // The loading methods need this call to have filled pagerShellAPI; reading an unset
        // lateinit throws UninitializedPropertyAccessException.
        ServiceRegistry.autoWire(this)
    }

    override fun getHomePagerClass(): Class<out Pager> {
        // The value is the Pager class that ComponentDispatcher stores under key_home when it
        // launches this shell.
        @Suppress("UNCHECKED_CAST")
        return getArgument("key_home") as Class<out Pager>
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.app_pager_container_fully
    }

    override fun performPreLoad(savedInstanceState: Bundle?) {
        // The super call runs first; when no style was passed, the colors and theme flags stay
        // unchanged.
        super.performPreLoad(savedInstanceState)
        style?.let {
            setColors(it.majorColor)
            appendThemeFlags(*it.pendingFeatures)
        }
    }

    override fun showLoading(message: String?) {
        pagerShellAPI.showLoading(this@PagerShell, message)
    }

    override fun showForceLoading(message: String?) {
        pagerShellAPI.showForceLoading(this@PagerShell, message)
    }

    override fun hideLoading() {
        pagerShellAPI.hideLoading(this@PagerShell)
    }

    companion object
}
