/*
 * Sends file paths for media review with the tag "effects" through AppAPI, suspending until the
 * review listener answers. A dismissed review resumes with true, meaning the sources passed. A
 * submitted review shows its message as a toast and resumes with false.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.listener.OnSourceReviewListener
import com.garmemex.app.provider.AppRouterServiceProvider
import kotlin.coroutines.resume
import kotlin.jvm.Transient
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 云端渲染特效模板的素材审核
 */
internal class CloudRenderSourceReviewer {

    private val logger = Logcat.forInstance(this)

    /**
     * Starts as an AppRouterServiceProvider instance created when this object is constructed.
     */
    @AutoWired
    @Transient
    private var appAPI: AppAPI = AppRouterServiceProvider()

    suspend fun reviewSources(component: ViewComponent, filePaths: List<String>, mediaTag: String?): Boolean {
        return suspendCancellableCoroutine {
            appAPI.reviewMediaSource(component, filePaths, mediaTag, "effects", object : OnSourceReviewListener {
                // Dismissal counts as passing the review.
                override fun onReviewDismissed() {
                    logger.debug("云端渲染特效模板的审核素材通过")
                    it.resume(true)
                }

                // Shows the error message as a toast and reports failure.
                override fun onReviewSubmitted(errorMsg: String) {
                    ToastHelper.showAppToast(errorMsg)
                    it.resume(false)
                }
            })
        }
    }
}
