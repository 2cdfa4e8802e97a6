/*
 * Hosts the template detail screen in one fragment container and picks its entry path from
 * navigation params: a non-empty template id wins, otherwise the open DTO is used, otherwise a
 * toast is shown and the activity finishes after 200 ms. Both paths record the current template in
 * the shared view model, replace the container with a TemplateDetailFragment and later call its
 * lazyInitAfterAnim. When a shared element name was passed, the activity sets a result intent from
 * the shared view model before finishing.
 */
package com.prilanor.android.module.template.ui.detail

import android.content.Context
import android.os.Bundle
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.componentization.ComponentDispatcher
import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.coroutine.launchInScope
import com.prilanor.android.module.common.extensions.transition.enableSharedElementCompat
import com.prilanor.android.module.common.extensions.transition.SimpleTransitionListener
import com.prilanor.android.module.common.tools.windowinset.setTransparentSystemBars
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.ITplDetailOptEventDispatcher
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import kotlinx.coroutines.delay

class TemplateDetailActivity : LocalActivityBase() {

    @Navigation.Params("open_dto_params")
    private var openParams: TemplateDetailOpenDto? = null
    @Navigation.Params("open_tpl_id_params")
    private var openTplIdParam: String? = null
    @Navigation.Params("open_opt_event_call_back_params")
    private var optEventDispatcher: ITplDetailOptEventDispatcher? = null
    @Navigation.Params("shared_element_name")
    private var sharedElementName: String? = null

    private val sharedViewModel by viewModels<TemplateDetailSharedViewModel>()

    /**
     * Returns false and leaves the window untouched when no shared element name was passed;
     * otherwise the whole content view becomes the target of a 250 ms container transform.
     */
    private fun setupSharedElementTransition(): Boolean {
        val sharedName = sharedElementName
        if (sharedName.isNullOrEmpty()) return false
        // 在内容视图上设置共享元素名称
        val contentView = findViewById<View>(android.R.id.content)
        contentView.transitionName = sharedElementName
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(contentView)
            duration = 250L
        }
        enableSharedElementCompat()
        return true
    }

    /**
     * Generated once per instance and kept across recreation. The container view and every
     * fragment replace must use this same id.
     */
    private var containerId = View.generateViewId()

    @DoNotStrip
    override fun getAppContext(): Context = ViewComponent.getGlobalContext(this@TemplateDetailActivity)

    private fun initViewByOpenParams(openDto: TemplateDetailOpenDto) {
        // A currPosition outside originList gives an empty id, for example position 3 in a 3-item
        // list.
        val currTplId = openDto.originList.getOrNull(openDto.currPosition)?.id.orEmpty()
        sharedViewModel.setTemplateInfo(currTplId, openDto.currPosition)

        val fragment = TemplateDetailFragment.newInstance(openDto, optEventDispatcher)
        // With a shared element transition, lazy init waits for onTransitionEnd so it does not run
        // during the animation; without one it is posted for when the view becomes visible.
        if (setupSharedElementTransition()) {
            val sharedElementEnterTransition = window.sharedElementEnterTransition
            sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    fragment.lazyInitAfterAnim()
                    logcat.stopTiming()
                    logcat.printHeader("shareElementTime: ")
                    // The listener removes itself so lazyInitAfterAnim and the timing log run
                    // once.
                    sharedElementEnterTransition.removeListener(this)
                }
            })
        } else {
            postVisible { fragment.lazyInitAfterAnim() }
        }
        // commitAllowingStateLoss avoids an exception if state was already saved, but the
        // transaction may then be lost if the activity is restored.
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }

    private fun initViewByTplId(tplId: String) {
        // Opening by id has no list, so position 0 is recorded, and no dispatcher or shared
        // element transition is used.
        sharedViewModel.setTemplateInfo(tplId, 0)

        val fragment = TemplateDetailFragment.newInstanceById(tplId)
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
        postVisible { fragment.lazyInitAfterAnim() }
    }

    override fun onCreateCustomView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Reuses the saved id so the new container matches the id the fragment manager restores
        // its fragments into; without a saved key the generated id stays.
        savedInstanceState?.let { containerId = it.getInt(KEY_CONTAINER_ID, containerId) }
        return FragmentContainerView(container.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun performPreFinishing() {
        super.performPreFinishing()
        // Launches without a shared element name finish without setting a result.
        if (sharedElementName.isNullOrEmpty()) return
        val resultIntent = sharedViewModel.buildResultIntent()
        setResult(RESULT_OK, resultIntent)
    }

    override fun performPreLoad(param: Bundle?) {
        super.performPreLoad(param)
        appendThemeFlags(16)
    }

    override fun performSetupView(contentView: View, initParams: Bundle?) {
        super.performSetupView(contentView, initParams)
        setTransparentSystemBars(lightStatusBars = false)
        logcat.i("tplDetailActivity onCreate \n openDto : $openParams \n optEvent : $optEventDispatcher")

        // An empty id counts as missing, so the DTO path is tried next.
        val tplId = openTplIdParam?.takeIf { it.isNotEmpty() }
        if (!tplId.isNullOrEmpty()) {
            initViewByTplId(tplId)
        } else if (openParams != null) {
            initViewByOpenParams(openParams!!)
        } else {
            showToastById(R.string.data_error_please_wait_retry)
            lifecycleScope.launchInScope {
                delay(200)
                finish()
            }
        }
    }

    companion object {

        private const val KEY_CONTAINER_ID = "template_detail_container_id"

        /**
         * sharedElementName defaults to an empty string, which turns off both the shared-element
         * transition and the result intent; the dispatcher is put into the map only when non-null.
         */
        fun openByDto(
            launchingComponent: ViewComponent,
            openDto: TemplateDetailOpenDto,
            optEventDispatcher: ITplDetailOptEventDispatcher? = null,
            sharedElementName: String? = "",
            intentExtras: Bundle? = null,
        ): ComponentFuture<Pair<Int, String?>> {
            return ComponentDispatcher.dispatch(
                launchingComponent,
                TemplateDetailActivity::class.java,
                buildMap {
                    // These keys must match the strings in the @Navigation.Params annotations on
                    // the fields.
                    put("open_dto_params", openDto)
                    put("shared_element_name", sharedElementName)
                    optEventDispatcher?.let {
                        put("open_opt_event_call_back_params", it)
                    }
                },
                intentExtras
            )
        }

        /**
         * Sends only a template id, which takes priority over any DTO in performSetupView; with no
         * shared element name, no result intent is set on finish.
         */
        fun openByTplId(
            launchingComponent: ViewComponent,
            tplId: String,
        ): ComponentFuture<String> {
            return ComponentDispatcher.dispatch(
                launchingComponent,
                TemplateDetailActivity::class.java,
                buildMap {
                    put("open_tpl_id_params", tplId)
                },
                null
            )
        }
    }
}
