/*
 * Builds and submits a cloud render task for the template held by tplManager.
 * submitCloudRenderTask checks that text is filled, then in the fragment's lifecycle scope
 * collects layer sources, reviews new images and text, and crops and compresses image sources on
 * the IO dispatcher. It then uploads any local files, writes their paths back, and submits the
 * task, reporting the result through mediaCallback. The collector, uploader and crop helper share
 * state between these steps, so crop results and uploaded paths must be applied before
 * performSubmitCloudRenderTask reads sourceInfos.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope

import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.ui.basic.BaseMediaDelegate
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.modul.tpl.RenderMediaSourceInfo
import com.prilanor.android.media.ui.modul.tpl.RenderTextSourceInfo
import com.prilanor.android.module.common.coroutine.launchInScope

import selnelio.medialib.tpl.v2.MediaManager

import inject.LifecycleInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @desc: 云端渲染Delegate
 */

class CloudRenderTplDelegate(
    fragment: MediaFragment,
    private val tplManager: MediaManager
) : BaseMediaDelegate(fragment) {

    private val logcat = Logcat.obtain(this)

    /**
     * The same uploader is handed to layerSourceCollector, so what the collector registers is what
     * isEmpty and uploadImportLocalFiles later see; it is cleared at the start of each submit.
     */
    private val fileUploader = CloudRenderFileUploader()

    private val cropCompressHelper = CloudRenderCropCompressHelper()

    private val layerSourceCollector = LayerSourceCollector(fileUploader)

    private val sourceReviewer = CloudRenderSourceReviewer()

    private val taskSubmitter = CloudRenderTaskSubmitter()

    /**
     * Hides the loading that submitCloudRenderTask showed, on both outcomes; a null entity is only
     * logged, so no callback reaches mediaCallback.
     */
    private suspend fun performSubmitCloudRenderTask() {
        val entity = taskSubmitter.submit(
            fragment,
            tplManager.themeInfo,
            layerSourceCollector.sourceInfos
        )
        fragment.hideLoading()
        if (entity == null) {
            logcat.debug("创建云端任务出现异常")
        } else {
            mediaCallback.onRenderTaskCreated(entity, tplManager.themeInfo.cover)
        }
    }

    /**
     * Returns false when nothing was collected, which stops submission, and true without a review
     * call when no new image or non-empty text remains.
     */
    private suspend fun reviewSources(): Boolean {
        if (layerSourceCollector.isSourcesEmpty()) return false
        val imageList = mutableListOf<String>()
        val textBuilder = StringBuilder()
        layerSourceCollector.sourceInfos?.forEach {
            // Sources whose srcId is already held by the collector, for example ids added through
            // addSourceIds, are left out of the review.
            if (layerSourceCollector.containsSrcId(it.srcId))
                return@forEach
            if (it is RenderMediaSourceInfo) {
                imageList.add(it.url)
            } else if (it is RenderTextSourceInfo) {
                if (it.text.isNullOrEmpty()) return@forEach
                // Texts are joined with a trailing comma, so "a" and "b" are sent as "a,b,".
                textBuilder.append(it.text).append(",")
            }
        }
        if (imageList.isEmpty() && textBuilder.isEmpty()) return true
        return sourceReviewer.reviewSources(fragment, imageList, textBuilder.toString())
    }

    /**
     * 添加srcIds
     * @param srcIds Set<String>
     */
    fun addSourceIds(srcIds: Set<String>) {
        layerSourceCollector.srcIds.addAll(srcIds)
    }

    /**
     * 获取未填充的GroupIndex
     * @return Int
     */
    fun findUnfilledGroupIndex(): Int {
        // Returns the first group holding an on-screen layer that can import an image or video but
        // has an empty media path. If group 0 is filled and group 2 has such a layer, the result
        // is 2. It returns -1 for non-market templates or when none is found.
        if (!tplManager.themeInfo.isTemplateMarket) return -1
        tplManager.groups.forEachIndexed { index, templateGroup ->
            templateGroup.layers.forEach {
                if (it == null) return@forEach
                val sourceHolder = it.sourceHolder
                if (sourceHolder != null
                    && !it.isOutOfScreen
                    && (sourceHolder.canImportImage() || sourceHolder.canImportVideo())
                    && sourceHolder.refMediaHolder.path.isEmpty()
                ) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * 是否是模板市场
     * @return Boolean
     */
    fun isTemplateMarket(): Boolean {
        return tplManager.themeInfo.isTemplateMarket
    }

    /**
     * 是否有竖屏限制
     * @param scrId String
     * @return Boolean
     */
    fun hasPortraitRestraint(scrId: String): Boolean {
        val layerInfos = tplManager.themeInfo.restraint
        if (null != layerInfos && layerInfos.isNotEmpty()) {
            for (layer in layerInfos) {
                val mediaFormat = layer.mediaFormat
                if (null == mediaFormat) {
                    continue
                }
                // Entries without a mediaFormat are skipped, so only a matching srcId whose format
                // needs portrait returns true.
                if (layer.srcId == scrId && mediaFormat.needPortrait) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 是否开关打开了
     * @return Boolean
     */
    fun isCloudPreEffectOpen(): Boolean {
        return tplManager.config.isOpenCloudPreEffect()
    }

    /**
     * 提交云端渲染任务
     */
    fun submitCloudRenderTask() {
        val sourceManager = tplManager.config.sourceManager
        // Returns before any loading is shown when the text check fails.
        if (!layerSourceCollector.checkTextFilled(sourceManager)) return
        fragment.lifecycleScope.launchInScope {
            fragment.showForceLoading("资源处理中")
            this@CloudRenderTplDelegate.fileUploader.clearFiles()
            this@CloudRenderTplDelegate.layerSourceCollector.collectSources(
                sourceManager,
                tplManager.config.uri,
                tplManager.draftReady
            )
            val isNoBlock = this@CloudRenderTplDelegate.reviewSources()
            // A false review result ends the coroutine after clearing the loading, so no upload or
            // task follows.
            if (!isNoBlock) {
                fragment.hideLoading()
                return@launchInScope
            }
            val curSourceInfos = this@CloudRenderTplDelegate.layerSourceCollector.sourceInfos
            if (!curSourceInfos.isNullOrEmpty()) {
                //图片资源处理
                val pairs = withContext(Dispatchers.IO) { cropCompressHelper.renderImageSources(sourceManager, curSourceInfos) }
                // A null result leaves the collected sources as they were.
                if (pairs != null) this@CloudRenderTplDelegate.layerSourceCollector.applyCropResults(pairs)
            }
            if (this@CloudRenderTplDelegate.fileUploader.isEmpty()) {
                this@CloudRenderTplDelegate.performSubmitCloudRenderTask()
                return@launchInScope
            }  //上传本地资源文件
            val filePaths = this@CloudRenderTplDelegate.fileUploader.uploadImportLocalFiles(fragment)
            // A null or empty list of uploaded paths abandons the submit without creating a task.
            if (filePaths.isNullOrEmpty()) {
                fragment.hideLoading()
                return@launchInScope
            }
            this@CloudRenderTplDelegate.layerSourceCollector.applyFilePaths(filePaths)
            this@CloudRenderTplDelegate.performSubmitCloudRenderTask()
        }
    }

    override fun onDestroyed() {
        super.onDestroyed()
        // Stops any upload still running once the delegate is destroyed.
        fileUploader.cancelUpload()
    }

    /**
     * Runs on the owner's ON_CREATE event and injects this delegate through LifecycleInjector.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCrate() {
        LifecycleInjector.inject(this)
    }
}
