/*
 * Models the steps of preparing a template for making (fetching its resource, fetching a
 * cloud-render JSON, downloading, unzipping and fetching fonts) as states, each of which reduces
 * the previous TemplateDetailViewState into a new one. Only two view-state fields change here:
 * whether the view pager may scroll and which loading view is shown. States that begin a fetch,
 * unzip or font download show a loading view, most results clear it, and failures also let the
 * pager scroll again. Payloads such as positions, progress and entities are not read by reduce.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import selnelio.medialib.media.meta.ThemeInfo

/**
 * Sealed, so the when expression in reduce must name every subtype; adding one without a branch
 * fails to compile.
 */
sealed class TplMakeDownloadState : TemplateDetailModelState {

    // 获取资源数据-开始
    object ResourceLoading : TplMakeDownloadState()

    // 获取资源数据-成功
    data class ResourceResult(
        val resourceEntity: TemplateMakeResourceEntity,
        val position: Int
    ) : TplMakeDownloadState()

    // 获取资源数据-失败
    data class ResourceFailure(
        val errorCode: Int
    ) : TplMakeDownloadState()

    // 获取云转码模板渲染Json-开始
    object RenderJsonLoading : TplMakeDownloadState()

    // 获取云转码模板渲染Json-失败
    data class RenderJsonFailure(
        val errorCode: Int
    ) : TplMakeDownloadState()

    // 获取云转码模板渲染Json-成功
    data class RenderJsonSuccess(
        val jsonEntity: CloudRenderTplResourceJsonEntity,
        val downloadUrls: List<String>?
    ) : TplMakeDownloadState()

    // 下载-开始
    data class StartDownload(
        val position: Int
    ) : TplMakeDownloadState()

    // 下载-更新进度
    data class DownloadProgressChange(
        val progress: Float,
        val position: Int
    ) : TplMakeDownloadState()

    // 下载-成功
    data class DownloadSuccess(
        val resourceEntity: TemplateMakeResourceEntity,
        val filePath: String,
        val position: Int
    ) : TplMakeDownloadState()

    // 下载-云转码资源成功
    data class DownloadCloudRenderTplResSuccess(
        val jsonEntity: CloudRenderTplResourceJsonEntity,
        val position: Int
    ) : TplMakeDownloadState()

    // 下载-重试
    object DownloadFailRetry : TplMakeDownloadState()

    // 下载-失败
    data class DownloadFailure(
        val position: Int
    ) : TplMakeDownloadState()

    // 解压-开始
    data class UnZipLoading(val msg: String) : TplMakeDownloadState()

    // 解压-完成
    object UnZipComplete : TplMakeDownloadState()

    // 解压-失败
    object UnZipFailure : TplMakeDownloadState()

    // 字体文件下载-开始
    data class FontDownloadLoading(
        val msg: String
    ) : TplMakeDownloadState()

    // 字体文件下载-成功
    data class FontDownloadSuccess(
        val position: Int,
        val mediaThemeInfo: ThemeInfo?,
        val jsonEntity: CloudRenderTplResourceJsonEntity? = null
    ) : TplMakeDownloadState()

    /**
     * Builds the new view state by copying the old one and overriding fields per subtype.
     * Scrolling locked by ResourceLoading or StartDownload is re-enabled here only by a failure
     * state or FontDownloadSuccess, so a chain that ends at DownloadSuccess or UnZipComplete
     * leaves the pager locked.
     */
    override fun reduce(oldViewState: TemplateDetailViewState): TemplateDetailViewState {
        return when (this) {
            is ResourceLoading -> {
                logger.d("reducer ResourceLoading state : 禁用vp2滑动，显示loading")
                oldViewState.copy(
                    isAllowViewPagerScroll = false,
                    loadingViewState = TplLoadingViewState()
                )
            }

            is ResourceResult -> {
                // Clears the loading view but leaves scrolling as it was, so the pager stays
                // locked from ResourceLoading into the download steps.
                oldViewState.copy(
                    loadingViewState = null
                )
            }

            is ResourceFailure -> {
                oldViewState.copy(
                    isAllowViewPagerScroll = true,
                    loadingViewState = null,
                )
            }

            is RenderJsonLoading -> {
                // Leaves isAllowViewPagerScroll untouched, unlike ResourceLoading.
                oldViewState.copy(
                    loadingViewState = TplLoadingViewState()
                )
            }

            is RenderJsonFailure -> {
                oldViewState.copy(
                    isAllowViewPagerScroll = true,
                    loadingViewState = null,
                )
            }

            is RenderJsonSuccess -> {
                // copy() with no arguments yields a view state equal to the old one, so the
                // loading view from RenderJsonLoading stays shown.
                oldViewState.copy()
            }

            // 开始下载
            is StartDownload -> {
                // Hides the loading view while locking the pager.
                oldViewState.copy(
                    isAllowViewPagerScroll = false,
                    loadingViewState = null
                )
            }

            // 下载中，更新进度
            is DownloadProgressChange -> {
                // Returns the same instance; progress and position are not written into the view
                // state.
                oldViewState
            }

            // 下载重试
            is DownloadFailRetry -> {
                oldViewState
            }

            // 下载成功
            is DownloadSuccess -> {
                oldViewState.copy(
                    loadingViewState = null
                )
            }

            // 下载云转码模板资源成功
            is DownloadCloudRenderTplResSuccess -> {
                oldViewState.copy(
                    loadingViewState = null
                )
            }

            is DownloadFailure -> {
                oldViewState.copy(
                    isAllowViewPagerScroll = true,
                    loadingViewState = null,
                )
            }

            is UnZipLoading -> {
                // Unlike ResourceLoading and RenderJsonLoading, passes msg into the loading view,
                // as FontDownloadLoading also does.
                oldViewState.copy(
                    loadingViewState = TplLoadingViewState(msg)
                )
            }

            is UnZipComplete -> {
                oldViewState.copy(
                    loadingViewState = null,
                )
            }

            is UnZipFailure -> {
                oldViewState.copy(
                    isAllowViewPagerScroll = true,
                    loadingViewState = null,
                )
            }

            is FontDownloadLoading -> {
                oldViewState.copy(
                    loadingViewState = TplLoadingViewState(msg)
                )
            }

            is FontDownloadSuccess -> {
                // The only non-failure state that sets scrolling back to true.
                oldViewState.copy(
                    isAllowViewPagerScroll = true,
                    loadingViewState = null,
                )
            }
        }
    }

    companion object {
        /**
         * Written to only by the ResourceLoading branch.
         */
        private val logger = Logcat.obtain("TplMakeDownloadState")
    }
}
