package com.prilanor.android.module.category

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.module.category.adapter.IndicatorAdapter
import com.prilanor.android.module.category.data.entity.CategoryTag
import com.prilanor.android.module.category.data.remote.api.CategoryHttpClient
import com.prilanor.android.module.category.databinding.FragmentCategoryTypeBinding
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.system.extensions.toPxInt
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class CategoryTypeFragment : LocalFragmentBase() {

    @Navigation.Params
    private lateinit var actionType: String
    private val indicatorAdapterLazy = lazy { IndicatorAdapter(component) }
    /**
     * Lazy so actionType is read on first use, after it has been filled in; reading a lateinit
     * property earlier throws.
     */
    private val pageAdapterLazy = lazy { TplListPageAdapter(component, actionType) }
    private val bindingProvider = ViewBindingProvider(FragmentCategoryTypeBinding::class.java).also {
        setViewProvider(it)
    }
    private val requireIndicatorAdapter get() = indicatorAdapterLazy

    private val requirePageAdapter get() = pageAdapterLazy

    private val requireBinding get() = bindingProvider

    private val httpClient = CategoryHttpClient(component)

    // Flag to indicate if categories are loaded
    private var categoriesLoaded = false

    // Pending action to execute after categories are loaded
    private var pendingAction: (() -> Unit)? = null

    private fun initViews() {
        val binding = requireBinding.value

        binding.rvCategory.adapter = requireIndicatorAdapter.value
        binding.viewPager.adapter = requirePageAdapter.value
        ViewPager1Delegate.install(binding.viewPager, binding.tabLayout)

        // Show the checked category's tags as pages and tabs
        requireIndicatorAdapter.value.addCheckChangeListener { item, _, _ ->
            val tags = item.tags

            // With no tags, the category itself becomes the single page, and the tab bar is hidden
            // since there is nothing to switch.
            if (tags.isNullOrEmpty()) {
                // Create CategoryTag from CategoryEntity for single item display
                val singleTag = CategoryTag(item.id, item.name)
                requirePageAdapter.value.updateTags(listOf(singleTag))
                binding.tabLayout.visibility = View.GONE
            } else {
                // The same tag list feeds both the pages and the tabs, so tab index and page index
                // match.
                requirePageAdapter.value.updateTags(tags)
                addTabs(binding.tabLayout, tags)
                binding.tabLayout.visibility = View.VISIBLE
            }
        }

    }

    private fun loadData(): Job {

        return launchInComponent {
            val categories = httpClient.getCategoryList(actionType)
            requireIndicatorAdapter.value.addItems(categories)
            // Checking the first category runs before the pending action, so a scheme selection
            // then replaces this default.
            requireIndicatorAdapter.value.checkPosition(0)

            // Mark categories as loaded
            categoriesLoaded = true

            // Execute pending action if any
            pendingAction?.invoke()
        }.apply {
            // Cancellation is not logged. If the request fails, categoriesLoaded stays false, so a
            // pending selection is kept but never run.
            invokeOnCompletion { throwable ->
                if (throwable != null && throwable !is CancellationException) {
                    throwable.printStackTrace()
                }

            }
        }
    }

    /**
     * Select category and tag based on categoryIds array
     * categoryIds[0] = categoryId, categoryIds[1] = tagId (optional)
     */
    private fun selectCategoryAndTag(categoryIds: Array<String>?) {
        if (categoryIds == null || categoryIds.isEmpty()) return
        val categoryId = categoryIds[0]
        // An unknown category id leaves the current selection unchanged.
        val categoryItem = requireIndicatorAdapter.value.getItems(true).find { it.id == categoryId }
        categoryItem?.let { category ->
            requireIndicatorAdapter.value.checkItem(category)
            // If there's a tagId, select the corresponding tab
            if (categoryIds.size > 1 && category.tags != null && category.tags.isNotEmpty()) {
                val tagId = categoryIds[1]
                val index = category.tags.indexOfFirst { it.id == tagId }

                // indexOfFirst gives -1 for an unknown tag id, so the page is not changed.
                if (index >= 0 && index < category.tags.size) {
                    requireBinding.value.viewPager.setCurrentItem(index, true)
                }
            }
        }
    }

    private fun addTabs(tabLayout: DslTabLayout, tabs: List<CategoryTag>) {
        // Remove existing tabs
        tabLayout.removeAllViews()
        // Add new tabs
        val filters = tabs.mapIndexed { _, item ->
            AppCompatTextView(requireContext()).apply {
                gravity = Gravity.CENTER
                setPadding(14.toPxInt(), 0, 14.toPxInt(), 0)
                text = item.name
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                background = getAppDrawable(R.drawable.selector_tab_bg)
            }
        }
        filters.forEach {
            tabLayout.addView(it)
            // The parent assigns layoutParams during addView, so margins are set afterwards; the
            // cast fails if those params are not MarginLayoutParams.
            val lp = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = 5.toPxInt()
                rightMargin = 5.toPxInt()
            }
            it.layoutParams = lp
        }
    }

    /**
     * Public method to set category and tag selection from outside
     * Example usage: tryParseScheme(arrayOf("categoryId", "tagId"))
     * If data is not loaded yet, the action will be executed after data is loaded
     */
    fun tryParseScheme(categoryIds: Array<String>?) {
        // Before loading finishes only the latest request is kept; an earlier pending selection is
        // overwritten, not queued.
        if (categoriesLoaded) {
            // Data already loaded, set immediately
            selectCategoryAndTag(categoryIds)
        } else {
            // Data not loaded yet, store as pending action
            pendingAction = {
                selectCategoryAndTag(categoryIds)
                pendingAction = null
            }
        }
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    /**
     * initViews must run before loadData so the check-change listener is registered when loadData
     * checks position 0.
     */
    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        // Initialize ViewPager
        initViews()
        loadData()
    }

    companion object {
        /**
         * Create a new instance of CategoryTypeFragment with the specified actionType
         *
         * @param actionType The type of category to display
         * @return CategoryTypeFragment instance
         */
        fun newInstance(actionType: String): CategoryTypeFragment {
            return CategoryTypeFragment().apply {
                // The key matches the actionType property name.
                putArgument("actionType", actionType)
            }
        }
    }
}
