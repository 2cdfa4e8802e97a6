/*
 * Shows a tab strip and view pager of category tabs whose entries come from a remote menu list,
 * and sends incoming scheme strings to the matching tab. onSetupView sets up the views first and
 * then starts the load. The load coroutine fills the shared menus list and the adapter, sets
 * loaded, and runs any deferred scheme request. Before loading finishes, onSchemeResponse stores a
 * closure instead of opening the scheme, so only the latest early request survives.
 */
package com.prilanor.android.module.category

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.data.KeyValuePair
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.category.data.remote.api.CategoryHttpClient
import com.prilanor.android.module.category.databinding.FragmentMainCategoryBinding
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.data.entity.tab.MMenuEntity
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.listener.IResponseScheme
import com.prilanor.android.system.DeviceKits
import com.prilanor.android.componentization.ServiceRegistry
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import statistics.sendEvent

class MainCategoryFragment : LocalFragmentBase(),
    IResponseScheme {

    @AutoWired
    @Transient
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * Registered with setViewProvider while the property initialises, during construction, so the
     * binding provider is in place before any view work.
     */
    private val bindingProvider = ViewBindingProvider(FragmentMainCategoryBinding::class.java)
        .also { setViewProvider(it) }

    private val binding by bindingProvider

    /**
     * Kept as a separate Lazy so the adapter is only created on first use, which is in initViews.
     */
    private val tabAdapterLazy = lazy { TplTabAdapter(component) }

    private val tabAdapter by tabAdapterLazy

    private val httpClient = CategoryHttpClient(component)

    /**
     * Filled in the same order as the items given to tabAdapter, so one index addresses both a
     * menu and its page.
     */
    private val menus: MutableList<MMenuEntity> = mutableListOf()

    private var loaded = false
    /**
     * Holds at most one deferred scheme request, and a later request made before loading replaces
     * the earlier one.
     */
    private var pendingCallback: (() -> Unit)? = null

    private fun loadData(): Job {
        return launchInComponent {
            menus.clear()
            menus.addAll(httpClient.getCategoryTopMenuTabList())
            tabAdapter.addItems(menus.map { KeyValuePair(it.name, it) })
            loaded = true
            // Runs only after loaded is true and menus is filled, so openScheme can find the tab;
            // the closure clears itself.
            pendingCallback?.invoke()
        }.apply {
            this.invokeOnCompletion {
                // Cancellation is ignored and other failures are only printed, which leaves loaded
                // false, so a deferred scheme keeps waiting.
                if (it is CancellationException) {
                    return@invokeOnCompletion
                }

                if (it != null) {
                    it.printStackTrace()
                    return@invokeOnCompletion
                }
            }
        }
    }

    private fun initViews() {
        binding.run {
            (tabLayout.layoutParams as ConstraintLayout.LayoutParams).also {
                // Adds the status bar height to whatever top margin the layout already gives the
                // tab strip.
                it.topMargin += DeviceKits.getStatusBarHeight(context)
                tabLayout.layoutParams = it
            }

            ivSearch.throttleClick {
                appAPI.forwardSearchPage(theActivity, "all")
            }
            viewPager.adapter = tabAdapter
            viewPager.offscreenPageLimit = 2
            tabLayout.attach(viewPager)
            viewPager.setPageTransformer(false, null)
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Uses position straight as an index into menus, which relies on menus and the
                    // adapter sharing the same order.
                    if (menus[position].isVideoType()) {
                        sendEvent(appAPI, "sort_video")
                    } else if (menus[position].isPosterType()) {
                        sendEvent(appAPI, "sort_picture")
                    }
                }
            })
        }
    }

    private fun openScheme(scheme: String) {
        // For example, host "video" with path "/category/12/34" selects the tab whose actionType
        // is "video", and that tab receives ["12", "34"].
        val uri = Uri.parse(scheme)
        val type = uri.host
        val menu = menus.firstOrNull { it.actionType == type }
        if (menu == null) {
            return
        }
        val index = menus.indexOf(menu)
        if (index < 0 || index >= menus.size) {
            return
        }
        binding.viewPager.setCurrentItem(index, true)
        var path: String? = uri?.path
        path =
            if (path == null) null else Regex("/category/").replaceFirst(path, "")
        // A path without the prefix, such as "/12", splits into ["", "12"] with a leading empty
        // entry; a URI with no path gives null.
        val categoryIds = path?.split("/")?.toTypedArray()

        val item = tabAdapter.getItem(index)
        item.tryParseScheme(categoryIds)
    }

    override fun onSchemeResponse(scheme: String?) {
        // A null or empty scheme is dropped and is never deferred.
        if (null == scheme || scheme.isEmpty()) {
            return
        }
        if (loaded) {
            openScheme(scheme)
        } else {
            // Defer until the menu tabs have been loaded
            pendingCallback = {
                openScheme(scheme)
                pendingCallback = null
            }
        }
    }

    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        initViews()
        loadData()
    }

    @DoNotStrip
    override fun getAppContext(): Context? {
        return ViewComponent.getGlobalContext(this)
    }
}
