/*
 * Shows a full-screen pager of promote entities, opened through openPreview with PreviewOpenParams
 * and an optional shared element name as navigation args. performSetupView sets up the bars and
 * the title bar, then parseParams either shows content right away or waits for a shared-element
 * container transform to end. Only then does the pager get its adapter and previewState get the
 * list, which flows through previewFlow into the adapter's collector. On finish, if a shared
 * element was used, the current page index goes back in the result as "position".
 */
package com.prilanor.android.module.promote.ui.preview

import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prilanor.android.app.componentization.ComponentDispatcher
import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.coroutine.launchInScope
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.transition.SimpleTransitionListener
import com.prilanor.android.module.common.extensions.transition.enableSharedElementCompat
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.module.common.tools.windowinset.fitWindowInsets
import com.prilanor.android.module.common.tools.windowinset.setTransparentSystemBars
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.data.dto.PreviewOpenParams
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.module.promote.databinding.ActivityPromotePreviewBinding
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.obtainListCollector
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.view.recycler.list.toDataFlow
import com.bumptech.glide.Glide
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PromotePreviewActivity : LocalActivityBase() {

    /**
     * Key matches the args map built in openPreview; null or empty turns off the shared-element
     * transition and the position result.
     */
    @Navigation.Params("shared_element_name")
    private var sharedElementName: String? = null

    @Navigation.Params("preview_data")
    private var openParams: PreviewOpenParams? = null

    private val binding: ActivityPromotePreviewBinding by ViewBindingProvider(ActivityPromotePreviewBinding::class.java)
        .also { setViewProvider(it) }

    private val previewState = ListState<PromoteEntity>()

    private val previewFlow = previewState.toDataFlow()

    /**
     * A click on any page closes the preview.
     */
    private val listAdapter by createLazy {
        PromotePreviewListAdapter(Glide.with(this), doOnItemClick = {
            finish()
        }).also { it.inject(this) }
    }

    /**
     * The adapter is attached only here, so pager.adapter stays null until content is shown;
     * performPreFinishing relies on that to tell whether currentItem is meaningful.
     */
    private fun initContentView(): Job {
        binding.vp2PromotePreviewContent.adapter = listAdapter

        return previewFlow
            .onEach {
                listAdapter.obtainListCollector().emit(it)
            }
            .flowWithLifecycle(lifecycle)
            .launchIn(lifecycleScope)
    }

    private fun setupSharedElementTransition(): Boolean {
        if (sharedElementName.isNullOrEmpty()) {
            return false
        }

        // The whole content root is the transition target, so the entire screen morphs from the
        // source view with the same transition name.
        val content = findViewById<View>(android.R.id.content)
        content.transitionName = sharedElementName

        // Used together with the MaterialContainerTransform set below.
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())

        window.sharedElementEnterTransition =
            MaterialContainerTransform()
                .addTarget(content)
                .also {
                    // Duration in milliseconds.
                    it.duration = 250
                }
        enableSharedElementCompat()
        return true
    }

    private fun initTitleBar() {
        binding.run {
            binding.viewPromotePreviewTitleGroup.fitWindowInsets(false)
            binding.layerPromotePreviewCloseGroup.throttleClick {
                finish()
            }
        }
    }

    private fun parseParams(openParams: PreviewOpenParams) {

        // The two printHeader calls below label the timing for each path.
        logcat.startTiming()

        // 未设置shared element 转场，直接显示
        if (!setupSharedElementTransition()) {
            // No transition: the content is built through postVisible instead of waiting for a
            // transition callback.
            postVisible {
                initContentView()
                previewState.submitList(openParams.previews)
                logcat.printHeader("normal time: ")
            }
            return
        }

        // shared element 转场动画结束回调时显示
        val sharedElementEnterTransition = window.sharedElementEnterTransition
        // Binding waits for the transition to end, so the pager does not fill in during the morph.
        sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {
            override fun onTransitionEnd(transition: Transition) {
                initContentView()
                previewState.submitList(openParams.previews)
                logcat.printHeader("shareElementTime: ")
                // Removes itself so the content is bound only once.
                sharedElementEnterTransition.removeListener(this)
            }
        })
    }

    override fun performPreFinishing() {
        super.performPreFinishing()
        if (sharedElementName.isNullOrEmpty()) {
            return
        }
        // Example: opened at position 2 and swiped to page 5, the result is 5; closed before the
        // transition ended, the adapter is still null and openParams.position (or 0 if params are
        // missing) is returned.
        setResult(RESULT_OK, Intent().apply {
            val pager = binding.vp2PromotePreviewContent
            putExtra("position", if (pager.adapter != null) pager.currentItem else openParams?.position ?: 0)
        })
    }

    override fun performPreLoad(savedInstanceState: Bundle?) {
        super.performPreLoad(savedInstanceState)
        // Runs during pre-load, before performSetupView.
        appendThemeFlags(16)
    }

    override fun performSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.performSetupView(contentView, savedInstanceState)

        setTransparentSystemBars(lightStatusBars = false)
        initTitleBar()

        // A local copy lets the mutable property be smart-cast.
        val params = openParams
        if (params != null) {
            parseParams(params)
        } else {
            // Missing params: show an error toast and close the screen 200 ms later.
            showToastById(R.string.data_error_please_wait_retry)
            lifecycleScope.launchInScope {
                delay(200)
                finish()
            }
        }
    }

    companion object {

        fun openPreview(
            viewComponent: ViewComponent,
            openParams: PreviewOpenParams,
            sharedElementName: String? = "",
            reqArgs: Bundle? = null,
        ): ComponentFuture<Int> {
            return ComponentDispatcher.dispatch(
                viewComponent,
                PromotePreviewActivity::class.java,
                args = mutableMapOf(
                    "shared_element_name" to sharedElementName,
                    "preview_data" to openParams
                ),
                options = reqArgs
            )
        }
    }
}
