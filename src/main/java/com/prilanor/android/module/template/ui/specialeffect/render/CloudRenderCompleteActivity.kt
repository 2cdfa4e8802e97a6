/*
 * Shows a finished cloud-rendered work: it queries the work entity by the id received through
 * navigation, plays its URL in an embedded player, and offers saving the video to the album or
 * sharing it. workId and taskId are filled from the map keys written by launch; workEntity is
 * assigned only inside loadWorkDetail's coroutine, and the player setup, save and share paths all
 * read it afterwards. Lifecycle hooks pause, restart and finally release the player. Whether back
 * navigation just finishes or unwinds further depends on whether a taskId was supplied.
 */
package com.prilanor.android.module.template.ui.specialeffect.render

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.componentization.ComponentDispatcher
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.coroutine.launchInScope
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.view.applyBottomInset
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.permission.PermissionKits
import com.prilanor.android.module.common.tools.windowinset.setTransparentSystemBars
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.ICloudRenderDataRepo
import com.prilanor.android.module.template.databinding.ActivityCloudRenderCompleteBinding
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity
import com.prilanor.android.player.ExoPlayerView
import com.prilanor.android.player.FitMode
import com.prilanor.android.player.MediaMonitor
import com.prilanor.android.system.NetState
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper
import com.prilanor.android.componentization.ServiceRegistry
import statistics.trackEvent

class CloudRenderCompleteActivity : LocalActivityBase() {

    /**
     * Filled from the "work_id" entry of the map built in launch, so both key strings must stay
     * identical; the same holds for "task_id" below.
     */
    @Navigation.Params("work_id")
    private var workId: String? = null

    @Navigation.Params("task_id")
    private var taskId: String? = null

    private val viewBinding by ViewBindingProvider(ActivityCloudRenderCompleteBinding::class.java).also { setViewProvider(it) }

    @AutoWired
    private var templateRouteAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * Property initializers run in declaration order, so this relies on templateRouteAPI being
     * declared and assigned above it.
     */
    private val cloudRenderDataRepo: ICloudRenderDataRepo = templateRouteAPI.createCloudRenderDataRepo(this)

    @AutoWired
    private var appRouteAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    // 特效api生成的视频详情
    private var workEntity: SpecialEffectWorkEntity? = null

    /**
     * Resolved from the binding on first use; LazyThreadSafetyMode.NONE skips locking, so it must
     * only be touched from one thread.
     */
    private val player: ExoPlayerView by lazy(LazyThreadSafetyMode.NONE) {
        viewBinding.player
    }

    companion object {

        /**
         * taskId may be null, in which case the map carries a null value and navigateBack later
         * takes its plain finish path.
         */
        fun launch(viewComponent: ViewComponent, workId: String, taskId: String?) {
            ComponentDispatcher.dispatch<java.io.Serializable>(
                viewComponent,
                CloudRenderCompleteActivity::class.java, mapOf(
                    "work_id" to workId,
                    "task_id" to taskId
                )
            )
        }
    }


    /**
     * Pauses only a playing player, so performResume can tell that playback was interrupted here.
     */
    override fun performPause() {
        super.performPause()
        if (player.isPlaying) {
            player.pause()
        }
    }

    /**
     * Restarts only a paused player, mirroring performPause.
     */
    override fun performResume() {
        super.performResume()
        if (player.isPaused) {
            player.start()
        }
    }

    /**
     * Releases the player before the base class teardown runs.
     */
    override fun performPreDestroy() {
        player.release()
        super.performPreDestroy()
    }

    override fun performPreLoad(bundle: Bundle?) {
        super.performPreLoad(bundle)
        appendThemeFlags(
            16
        )
    }

    override fun performSetupView(content: View, bundle: Bundle?) {
        super.performSetupView(content, bundle)
        initPlayer()
        initView()
    }

    /**
     * Returns true whatever navigateBack decided, so the finish request is answered by this
     * class's own navigation.
     */
    override fun performRequestFinish(isBack: Boolean): Boolean {
        super.performRequestFinish(isBack)
        navigateBack()
        return true
    }

    private fun initView() {
        // 默认的黑色status bar 沉浸式
        setTransparentSystemBars(lightStatusBars = false)
        viewBinding.icBack.applyTopInset()
        viewBinding.layoutShareTiktok.applyBottomInset()
        viewBinding.tvSaveVideo.applyBottomInset()
        window.navigationBarColor = getAppColor(R.color.black_1f22)
        // A missing workId becomes an empty string and is still queried.
        loadWorkDetail(workId ?: "")
        viewBinding.icBack.throttleClick {
            navigateBack()
        }
        viewBinding.icHomepage.throttleClick {
            appRouteAPI.navigateBackToMainHome()
        }
        viewBinding.layoutShareTiktok.throttleClick {
            shareToTiktok()
        }
        viewBinding.tvSaveVideo.throttleClick{
            saveVideo()
        }
    }

    private fun navigateBack() {
        // Without a taskId the screen simply closes; with one, it unwinds to
        // TemplateDetailActivity if that is on the stack, otherwise it goes to the main home.
        if (taskId.isNullOrEmpty()) {
            finish()
            return
        }
        if (Navigation.hasActivity(TemplateDetailActivity::class.java)) {
            Navigation.finishToClass(TemplateDetailActivity::class.java)
        } else {
            // 返回主页
            appRouteAPI.navigateBackToMainHome()
        }
    }

    private fun initPlayer() {
        player.bindHandler(handler)
        player.setCacheEnable(true)
        // Cached video data is written under the "videoCache" file path.
        player.setCacheDir(AppFileProvider.getFilePath("videoCache"), true)
        player.setMonitor(object : MediaMonitor() {
            override fun onBuffering(isLoading: Boolean) {
                viewBinding.ivVideoLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
            }

            override fun onNetworkAlert(state: NetState?, runnable: Runnable?) {
                // The pending action is run at once, so playback continues on any network state
                // without asking the user.
                runnable?.run()
            }
        })
    }

    private fun preparePlayer(url: String) {
        // A 720x1280 work gives 720/1280, below 1, so it is cropped to fill; a 1920x1080 work
        // gives 1 or more and is fitted whole.
        if (workEntity!!.width / workEntity!!.height < 1) {
            // 视频宽高比 < 1，竖屏视频
            player.setFitMode(FitMode.CenterCrop)
        } else {
            player.setFitMode(FitMode.FitCenter)
        }
        player.setDataSource(url)
        player.prepare()
    }

    private fun saveVideo() {
        // An extra 800 ms guard on top of throttleClick, so repeated taps do not start several
        // saves.
        if (!ClickViewDelayHelper.isClickAllowed800()) {
            return
        }
        if (workEntity == null) {
            return
        }
        val downloadedAction = { _: String ->
            showToastById(R.string.media_hint_save2album)
        }
        val context = this
        // When this returns true the save runs immediately below; otherwise the callback receives
        // the result later and saves only when it is true.
        if (PermissionKits.requestPermissions(
                context,
                ValueCallback<Boolean> {
                    if (!it) return@ValueCallback
                    appRouteAPI.saveVideo2Album(
                        context,
                        workEntity?.url ?: "",
                        downloadedAction
                    )
                },
                LocalPermissionManager.Permission.StorageWrite.name
            )
        ) {
            // A null url is passed on as an empty string rather than skipped.
            appRouteAPI.saveVideo2Album(this, workEntity?.url ?: "", downloadedAction)
        }
    }

    private fun shareToTiktok() {
        if (workEntity == null) {
            return
        }
        appRouteAPI.trackEvent("saveVideo_send_douyin")
        // The video is saved first, and the local path handed to the callback is what gets shared,
        // together with the work's douyinSubject.
        appRouteAPI.saveVideo2Album(this, workEntity?.url ?: "") { filePath: String ->
            appRouteAPI.shareVideoToTikTo(this, filePath, workEntity!!.douyinSubject)
        }
    }

    /**
     * 加载作品详情
     */
    private fun loadWorkDetail(workId: String) {
        // The entity is assigned before preparePlayer runs, because preparePlayer reads its width
        // and height; a null url is prepared as an empty string.
        lifecycleScope.launchInScope {
            workEntity = cloudRenderDataRepo.querySpecialEffectWork(workId)
            preparePlayer(workEntity!!.url ?: "")
        }
    }


    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }
}
