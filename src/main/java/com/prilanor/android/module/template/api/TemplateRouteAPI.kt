/*
 * Declares the template module's entry points for other modules: page navigation, detail-page
 * events, list adapters, cloud render repositories and tasks, and VIP recharge dialogs and
 * mappers. Most methods take a ViewComponent for the calling screen. Results come back in three
 * forms: ComponentFuture for detail pages, Flow for event streams, and HttpClientBase.PojoCallback
 * for render task requests.
 */
package com.prilanor.android.module.template.api

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Api
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity
import com.prilanor.android.module.template.data.ICloudRenderCheckDataRepo
import com.prilanor.android.module.template.data.ICloudRenderDataRepo
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.mapper.VipCoinRechargeDataMapper
import com.prilanor.android.view.recycler.list.ListAdapter
import kotlinx.coroutines.flow.Flow

/**
 * 模板模块对外跳转调用入口
 */
@Api(
    dynamic = true
)
interface TemplateRouteAPI {

    /**
     * 跳转模板详情界面
     */
    fun forwardTemplateDetailPage(
        viewComponent: ViewComponent,
        openDto: TemplateDetailOpenDto,
        dataFetcher: ITplDetailLoadMoreFetcher?,
        enterSharedElement: View?,
        findExitSharedElement: ((position: Int, id: String) -> View?)?
    ): ComponentFuture<Pair<Int, String?>>?

    /**
     * 通过模板id打开模板详情页
     *
     * @param tplId 模板id
     */
    fun forwardTemplateDetailPageById(
        viewComponent: ViewComponent,
        tplId: String
    ): ComponentFuture<String>

    /**
     * 模板详情页操作事件流
     */
    fun tplDetailOptEventFlow(viewComponent: ViewComponent): Flow<TplDetailOptEvent>

    /**
     * 获取通用的列表adapter
     */
    fun createCommonTplListAdapter(): ListAdapter<TemplateListItemBean, *>

    /**
     * Takes the caller's component. The check repository from createCloudRenderCheckDataRepo is a
     * separate interface.
     */
    fun createCloudRenderDataRepo(
        viewComponent: ViewComponent,
    ): ICloudRenderDataRepo

    /**
     * Takes a component here, yet startCloudTplMake on the returned use case also takes one per
     * call.
     */
    fun createOpenCloudTplMakeUseCase(
        component: ViewComponent
    ): IOpenCloudTplMakeUseCase

    fun createCloudRenderCheckDataRepo(
        viewComponent: ViewComponent,
    ): ICloudRenderCheckDataRepo

    /**
     * Parameters go in as a fastjson JSONObject, and the RenderTaskEntity result comes only
     * through the callback. createCloudRenderSegmentTask follows the same pattern with
     * string-to-string parameters.
     */
    fun postCloudRenderTask(
        viewComponent: ViewComponent,
        params: JSONObject,
        callback: HttpClientBase.PojoCallback<RenderTaskEntity>
    )


    /**
     * 通知已创建云端渲染任务
     */
    fun notifyCreateCloudRenderTask()

    /**
     * 特效作品更新事件流
     */
    fun getRefreshHomeEffectWorkListEventFlow():Flow<String>

    /**
     * 跳转到特效列表页面
     */
    fun forwardEffectWorkListPage(viewComponent: ViewComponent)

    /**
     * The returned type must be a subclass of ActivityBase.
     */
    fun getTemplateDetailActivityClass(): Class<out ActivityBase>

    /**
     * Returns the dialog as a LocalDialogBase. When the user confirms, confirmAction receives a
     * String.
     */
    fun createVipCoinRechargeDialog(
        viewComponent: ViewComponent,
        openParams: OpenVipRechargeDialogDto,
        confirmAction: (String) -> Unit
    ): LocalDialogBase

    /**
     * 跳转到云端渲染完成页面
     */
    fun forwardCloudRenderCompletePage(
        viewComponent: ViewComponent,
        workId: String,
        taskId: String?
    )

    /**
     * 创建分段渲染任务
     */
    fun createCloudRenderSegmentTask(
        viewComponent: ViewComponent,
        params: Map<String,String>,
        callback:  HttpClientBase.PojoCallback<RenderTaskEntity>
    )

    fun createVipRechargeDataMapper(): VipCoinRechargeDataMapper
}
