/*
 * Shows the waiting screen for a cloud render task. The launching intent supplies the task id,
 * delay, cover URL and an optional work entity. Without an entity, the screen shows the cover and
 * collects the repository's result flow for that id. A completed result with a works id hides the
 * rendering layout and forwards to the completion page, and a failure result opens an alert. The
 * back icon and finish requests both go through exitOrNavigateBack, which picks a destination from
 * whether a task id is set.
 */
package com.garmemex.app.module.media.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import butterknife.BindView
import butterknife.OnClick

import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.basic.window.WindowStatusHelper
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.ICloudRenderDataRepo
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.prilanor.android.system.DeviceKits
import com.prilanor.android.system.extensions.toPxInt
import com.garmemex.app.R
import com.garmemex.app.common.helper.NotifyEnableHelper
import com.garmemex.app.module.mainframe.ui.MainFrameActivity

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RenderStatusActivity : LocalActivityBase() {

    @BindView(R.id.ic_back)
    lateinit var btnBack: ImageView

    @BindView(R.id.iv_cover)
    lateinit var ivCover: ImageView

    @BindView(R.id.layout_rendering)
    lateinit var layoutRendering: ConstraintLayout

    @BindView(R.id.ic_homepage)
    lateinit var ivHomepage: ImageView

    @BindView(R.id.tv_homepage)
    lateinit var tvHomepage: TextView

    @AutoWired
    @Transient
    private var templateRouteAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * This is built during construction from whatever templateRouteAPI holds at that moment, so a
     * later reassignment of templateRouteAPI does not change the repo.
     */
    private val renderDataRepo: ICloudRenderDataRepo = templateRouteAPI.createCloudRenderDataRepo(this)

    private var coverUrl: String? = null

    /**
     * This is set to an empty string when the intent has no id extra, and exitOrNavigateBack
     * treats empty the same as null.
     */
    private var taskId: String? = null
    private var delayMs: Long = 0

    /**
     * When the intent carries a work entity, applyWindowInsets skips the cover and the result
     * task.
     */
    private var workEntity: SpecialEffectWorkEntity? = null

    private val disposableCollector = CompositeDisposable()

    @OnClick(required = ["checkLightClick"], value = [R.id.ic_back])
    fun onBackClick(view: View) {
        exitOrNavigateBack()
    }

    @OnClick(required = ["checkLightClick"], value = [R.id.ic_homepage, R.id.tv_homepage])
    fun onClickHomepage(view: View) {
        navigateToMainFrame()
    }

    private fun navigateToMainFrame() {
        Navigation.navigateTo(MainFrameActivity::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_render_status
    }

    override fun performPreLoad(savedInstanceState: Bundle?) {
        super.performPreLoad(savedInstanceState)
        appendThemeFlags(16)
    }

    /**
     * This always returns false and discards the base result, so the exit is decided by
     * exitOrNavigateBack instead.
     */
    override fun performRequestFinish(caution: Boolean): Boolean {
        super.performRequestFinish(caution)
        exitOrNavigateBack()
        return false
    }

    /**
     * Only a null or empty task id leads to finish(). Otherwise the outcome depends on whether
     * Navigation.hasActivity finds the template detail class, and the main frame is the fallback.
     */
    private fun exitOrNavigateBack() {
        val detailActivityTarget =
            templateRouteAPI.getTemplateDetailActivityClass()

        if (!taskId.isNullOrEmpty()) {
            if (Navigation.hasActivity(detailActivityTarget)) {
                Navigation.isActivityPresent(detailActivityTarget)
            } else {
                navigateToMainFrame()
            }
        } else {
            finish()
        }
    }

    override fun performSetupView(rootView: View, savedInstanceState: Bundle?) {
        super.performSetupView(rootView, savedInstanceState)

        val intent = intent
        // Extras must be parsed first, because applyWindowInsets reads workEntity, taskId and
        // delayMs.
        parseIntentExtras(intent)

        applyWindowInsets()
    }

    /**
     * Besides handling insets for the back button and the root view, this shows the cover, starts
     * the result task when there is no work entity, and may show the push guide.
     */
    private fun applyWindowInsets() {
        btnBack.applyTopInset()

        if (null == workEntity) {
            showCoverImage()
            // A missing id becomes an empty string here, which makes startCloudRenderResultTask
            // throw.
            startCloudRenderResultTask(taskId ?: "", delayMs)
        }

        NotifyEnableHelper.tryShowPushGuide(this, false)

        val clRoot = findViewById<View>(R.id.cl_root)
        // On a device with a display cutout, the root's top margin is set to the cutout rect's
        // top. If the rect is null, the layout is left as it is.
        if (null != clRoot && WindowStatusHelper.hasCutout(theActivity)) {
            DeviceKits.getCutoutRect(theActivity.window)?.let { rect ->
                val layoutParams = clRoot.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = rect.top
                clRoot.layoutParams = layoutParams
            }
        }
    }

    override fun performNewIntent(intent: Intent?) {
        super.performNewIntent(intent)
        if (null != intent) {
            // A new intent only refreshes the fields. The result task is not restarted and the
            // cover is not reloaded, so a new task id affects only back navigation.
            parseIntentExtras(intent)
        }
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    private fun parseIntentExtras(intent: Intent) {
        taskId = intent.getStringExtra("id") ?: ""
        delayMs = intent.getLongExtra("delayMs", 0)
        coverUrl = intent.getStringExtra("coverUrl")
        // The safe cast leaves workEntity null when the extra is absent or has another type.
        workEntity =
            intent.getSerializableExtra("entity") as? SpecialEffectWorkEntity
        intent.getStringExtra("workId")
    }

    private fun showCoverImage() {
        // The layout stays visible until a completed result with a works id hides it.
        layoutRendering.visibility = View.VISIBLE
        GlideLoader.from(this@RenderStatusActivity)
            .loadImagePlaceholder(ivCover, coverUrl, R.color.img_load_holder_color)
            .roundedCorners(8.toPxInt())
            .scaleType(ImageView.ScaleType.CENTER_CROP)
    }

    private fun showFailureDialog() {
        CommonAlertDialog.createWithButtons(
            theActivity, getString(R.string.cloud_task_exist_failure_dialog_title),
            getString(R.string.effect_work_make_failure_dialog_tip),
            getString(R.string.effect_work_make_failure_dialog_confirm)
        ).configureDialog(false, false, false, false)
            .setActionListener(object : AlertActionListener() {
                override fun onCancel(dialog: DialogBase) {
                    super.onCancel(dialog)
                    // 取消返回模板详情
                    Navigation.isActivityPresent(templateRouteAPI.getTemplateDetailActivityClass())
                }
            })
            .performShow()
    }

    private fun startCloudRenderResultTask(taskId: String?, delay: Long) {
        // The method throws instead of observing, so callers must pass a non-empty id.
        if (taskId.isNullOrEmpty()) {
            throw NullPointerException("cloud task id is null")
        }

        // The collection below is also launched in lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        renderDataRepo.observeTask(lifecycleScope, taskId)
        renderDataRepo.taskResultFlow
            .filter {
                // Results for other task ids that come through the shared flow are dropped.
                it.taskId == taskId
            }.onEach {
                // A completed result with a null works id changes nothing and leaves the rendering
                // layout showing. Results that are neither completed nor failed are ignored.
                if (it.isCompleted()) {
                    val worksId = it.worksId
                    if (null != worksId) {
                        layoutRendering.visibility = View.GONE
                        // The task id goes along with the works id so the completion page receives
                        // both.
                        templateRouteAPI.forwardCloudRenderCompletePage(
                            this,
                            worksId,
                            taskId
                        )
                    }
                } else if (it.isFailure()) {
                    showFailureDialog()
                }
            }
            .launchIn(lifecycleScope)
    }

    companion object
}
