/*
 * Shows a paged list of income records. Setup wires the RecyclerView with the adapter, an empty
 * view and a network state view, then loads the first page. Each load passes the current sid
 * cursor to the view model, stores the returned sid for the next page and appends the rows.
 * Reaching the bottom loads more only while no load is running and sid is non-empty. A
 * RefreshIncome event is posted before the activity finishes.
 */
package com.prilanor.android.module.promote.ui.income

import android.content.Context
import android.os.Bundle
import android.view.View
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.eventbus.sendEvent
import com.prilanor.android.module.common.extensions.jetpack.ViewModelLazy
import com.prilanor.android.module.common.extensions.jetpack.viewModelFactory
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.widget.state.EmptyStyle
import com.prilanor.android.module.common.widget.state.EmptyView
import com.prilanor.android.module.common.widget.state.StateView
import com.prilanor.android.module.promote.data.datasource.IncomeHttpClient
import com.prilanor.android.module.promote.data.event.RefreshIncome
import com.prilanor.android.module.promote.databinding.ActivityIncomeListBinding

class IncomeListActivity : LocalActivityBase() {

    /**
     * The provider is registered as the view provider when the property is initialised, before
     * performSetupView reads binding.
     */
    private val binding: ActivityIncomeListBinding by ViewBindingProvider(ActivityIncomeListBinding::class.java).also {
        setViewProvider(it)
    }

    /**
     * Lazy, so the adapter is built with getComponent() on first use in initView.
     */
    private val adapter by lazy { IncomeAdapter(getComponent()) }

    // View model stored under the key "IncomeListActivity" in this activity's store
    private val viewModel: IncomeViewModel by ViewModelLazy(
        IncomeViewModel::class.java,
        { "IncomeListActivity" },
        { viewModelStore },
        {
            viewModelFactory(IncomeViewModel::class.java) {
                // The factory runs only when the store has no model under the key, and it gives
                // the model an HTTP client tied to this activity's component.
                IncomeViewModel(IncomeHttpClient(getComponent()))
            }
        }
    )

    /**
     * An empty sid requests the first page; afterwards it holds the cursor the server returned,
     * and an empty returned sid stops bottom-triggered paging.
     */
    private var sid = ""
    /**
     * Keeps repeated bottom callbacks from starting overlapping page loads.
     */
    private var loading = false

    override fun performSetupView(content: View, savedInstanceState: Bundle?) {
        super.performSetupView(content, savedInstanceState)
        initView()
    }

    override fun performPreFinishing() {
        // Sent before super so the event goes out before the rest of the finishing steps.
        sendEvent(RefreshIncome())
        super.performPreFinishing()
    }

    private fun initView() = binding.run {
        ivBack.throttleClick { finish() }
        rvIncomeList.adapter = adapter
        rvIncomeList.setEmptyView(EmptyView(theActivity, EmptyStyle().apply {
            promptText = "暂无相关内容哦～"
        }))
        rvIncomeList.setStateView(StateView(theActivity).apply {
            // A retry reloads with the current sid, so it requests the page that was not loaded.
            setNetworkState { loadData() }
        })
        rvIncomeList.addOnBottomCloserListener {
            if (!loading && sid.isNotEmpty()) {
                loadData()
            }
        }
        loadData()
    }

    private fun loadData() = launchInComponent {
        loading = true
        val data = viewModel.loadIncomeList(sid)
        sid = data.sid
        // Rows are appended and never cleared, so each page adds to the ones before it.
        adapter.addItems(data.data)

        loading = false
        // The empty view shows only when no rows exist at all, for example when the first page
        // comes back empty.
        binding.rvIncomeList.setEmptyVisible(adapter.isEmpty)
    }

    @DoNotStrip
    override fun getAppContext(): Context = super.getAppContext()
}
