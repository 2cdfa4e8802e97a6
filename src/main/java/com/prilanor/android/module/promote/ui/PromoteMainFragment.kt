/*
 * Runs the promotion screen: a title bar pushed below the status bar, a cover shown to
 * non-promoters, category pages with matching tabs, and an income summary. onSetupView wires the
 * views, then starts coroutines that fetch categories and the income preview through the two HTTP
 * clients. Income is fetched again on ApplyCashEvent or RefreshIncome from the channel flow, on
 * user-info change and on login. The cover is recomputed after a PaySuccessEvent. App bar state
 * sets the drag mode in a view model shared across the activity.
 */
package com.prilanor.android.module.promote.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.api.PayAPI
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.eventbus.Channel
import com.prilanor.android.module.common.eventbus.ChannelScope
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.event.PaySuccessEvent
import com.prilanor.android.module.pay.services.PayService
import com.prilanor.android.module.promote.data.datasource.IncomeHttpClient
import com.prilanor.android.module.promote.data.datasource.PromoteHttpClient
import com.prilanor.android.module.promote.data.event.ApplyCashEvent
import com.prilanor.android.module.promote.data.event.RefreshIncome
import com.prilanor.android.module.promote.databinding.FragmentPromoteMainBinding
import com.prilanor.android.module.promote.ui.income.IncomeListActivity
import com.prilanor.android.system.DeviceKits
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.draglib.Mode
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.FixAppBarLayoutStateChangeListener
import com.prilanor.android.componentization.ServiceRegistry
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.Transient

class PromoteMainFragment : LocalFragmentBase() {

    @Transient
    @AutoWired
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    @Transient
    @AutoWired
    private var payAPI: PayAPI = PayService()

    private val bindingProvider = ViewBindingProvider(FragmentPromoteMainBinding::class.java)

    init {
        // The base class inflates the view through this provider, and `binding` delegates to the
        // same provider, so `binding` is only usable once that view exists.
        setViewProvider(bindingProvider)
    }

    private val binding by bindingProvider
    /**
     * Both clients are built with `component`, the same one the coroutines below run in.
     */
    private val promoteClient = PromoteHttpClient(component)
    private val incomeClient = IncomeHttpClient(component)
    /**
     * Lazy, so the adapter is first created when initView attaches it to the ViewPager.
     */
    private val pageAdapter by lazy {
        PageAdapter(component)
    }
    /**
     * Scoped to the activity, so page fragments reading this view model see the mode set here.
     */
    private val dragRvViewModel by activityViewModels<DragRvViewModel>()

    private fun updateCover(entity: UserInfoEntity?) {
        // A null entity counts as not a promoter, so a logged-out user sees the cover and its tab
        // layout.
        val hasPromotion = entity?.isPromoter ?: false
        binding.coverContent.visibility = if (hasPromotion) View.GONE else View.VISIBLE
        binding.coverTabLayout.visibility = if (hasPromotion) View.GONE else View.VISIBLE
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    private fun currentUserInfo(): UserInfoEntity? {
        return appAPI.getUserInfoEntity()
    }

    private fun initView() {
        val params = binding.layTitle.layoutParams as ConstraintLayout.LayoutParams
        // Adds to the existing margin rather than replacing it; for example, a 24px status bar on
        // a 16px margin gives 40px.
        params.topMargin += DeviceKits.getStatusBarHeight(context)
        binding.layTitle.layoutParams = params
        updateCover(currentUserInfo())
        binding.viewPager.adapter = pageAdapter
        // Runs after the adapter is set, so the tab layout is linked to a pager that already has
        // an adapter.
        ViewPager1Delegate.install(binding.viewPager, binding.tabLayout)
        binding.tvIncomeCenter.throttleClick {
            dispatchActivity(IncomeListActivity::class.java, null)
        }
        binding.btnSubscribe.throttleClick {
            payAPI.forwardVipPage(component)
        }

        val applyCashTags = arrayOf<String>()
        // Collection stays active until the fragment reaches ON_DESTROY. Each matching event
        // starts a new income load.
        ChannelScope(this, Lifecycle.Event.ON_DESTROY).launch {
            Channel.getEventFlow().collect { event ->
                // An empty tag list accepts events with any tag
                if (event.event is ApplyCashEvent) {
                    if (applyCashTags.isEmpty() || applyCashTags.contains(event.tag)) {
                        loadIncomeInfo()
                    }
                }
            }
        }
        val refreshIncomeTags = arrayOf<String>()
        ChannelScope(this, Lifecycle.Event.ON_DESTROY).launch {
            Channel.getEventFlow().collect { event ->
                if (event.event is RefreshIncome) {
                    if (refreshIncomeTags.isEmpty() || refreshIncomeTags.contains(event.tag)) {
                        loadIncomeInfo()
                    }
                }
            }
        }

        // Dragging is only enabled while the app bar is fully expanded
        binding.appBar.addOnOffsetChangedListener(object : FixAppBarLayoutStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: FixAppBarLayoutStateChangeListener.State) {
                // Only a fully expanded bar allows dragging; a partly scrolled (INTERMEDIATE) bar
                // disables it just as a collapsed one does.
                val mode = when (state) {
                    FixAppBarLayoutStateChangeListener.State.EXPANDED -> Mode.Both
                    FixAppBarLayoutStateChangeListener.State.COLLAPSED -> Mode.Disable
                    FixAppBarLayoutStateChangeListener.State.INTERMEDIATE -> Mode.Disable
                }
                dragRvViewModel.setMode(mode)
            }
        })
    }

    private fun loadCategory() = launchInComponent {
        val categories = promoteClient.getCategories()
        // Pages are updated before the tabs are rebuilt. Clearing the old tabs first stops
        // repeated calls from adding duplicates.
        pageAdapter.setCategories(categories)
        binding.tabLayout.removeAllViews()
        val children = categories.map {
            AppCompatTextView(requireContext()).apply {
                text = it.name
                gravity = Gravity.CENTER
                // A horizontal padding of 12 and a vertical padding of 7 are converted to pixels
                // for the current screen density.
                setPadding(12.toPxInt(), 7.toPxInt(), 12.toPxInt(), 7.toPxInt())
            }
        }
        children.forEach {
            binding.tabLayout.addView(it)
        }
    }

    /**
     * Fetches the preview off the caller and writes it into the income view. The returned Job is
     * not used by any caller in this class.
     */
    private fun loadIncomeInfo(): Job = launchInComponent {
        val entity = incomeClient.getIncomePreview()
        binding.layIncomeInfo.updateInfo(entity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PaySuccessEvent?) {
        // Returns early when the fragment is not available, so no view is touched.
        if (!isAvailable()) return

        // A null event is ignored; otherwise the user info is read again, so a payment that makes
        // the user a promoter hides the cover.
        event ?: return
        val entity = currentUserInfo()
        updateCover(entity)
    }

    override fun onSetupView(view: View, bundle: Bundle?) {
        super.onSetupView(view, bundle)
        // initView must run first, because loadCategory needs the adapter and tab layout it sets
        // up.
        initView()
        loadCategory()
        loadIncomeInfo()
    }

    override fun userInfoChangeEvent(entity: UserInfoEntity?) {
        // Refreshes the cover and income the same way the login handler below does.
        updateCover(entity)
        loadIncomeInfo()
    }

    override fun userLoginInEvent(entity: UserInfoEntity?) {
        updateCover(entity)
        loadIncomeInfo()
    }

}
