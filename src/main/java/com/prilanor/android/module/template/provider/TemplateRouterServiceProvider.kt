/*
 * Implements TemplateRouteAPI by forwarding each call to one concrete template-module class:
 * starting activities, building new repositories, dialogs, adapters and use cases, or returning
 * event flows. It keeps no state of its own. The only shared state it reaches is in
 * CloudRenderTaskStatusDispatcher, which both the home effect-list flow getter and
 * notifyCreateCloudRenderTask use, and in TplDetailOpenHelper, which backs both the detail-page
 * opener and the detail event flow.
 */
package com.prilanor.android.module.template.provider

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Service
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity
import com.prilanor.android.module.template.api.IOpenCloudTplMakeUseCase
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.CloudRenderDataRepo
import com.prilanor.android.module.template.data.CloudRenderTaskCheckDataRepo
import com.prilanor.android.module.template.data.CloudRenderTaskStatusDispatcher
import com.prilanor.android.module.template.data.ICloudRenderCheckDataRepo
import com.prilanor.android.module.template.data.ICloudRenderDataRepo
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.datasource.remote.api.CloudRenderHttpClient
import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.mapper.VipCoinRechargeDataMapper
import com.prilanor.android.module.template.data.mapper.VipCoinRechargeDataMapperImpl
import com.prilanor.android.module.template.domain.open.OpenCloudTplMakeUseCase
import com.prilanor.android.module.template.tools.TplDetailOpenHelper
import com.prilanor.android.module.template.ui.adapter.CommonTemplateListAdapter
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity
import com.prilanor.android.module.template.ui.detail.recharge.VipCoinRechargeDialog
import com.prilanor.android.module.template.ui.specialeffect.SpecialEffectWorkListActivity
import com.prilanor.android.module.template.ui.specialeffect.render.CloudRenderCompleteActivity
import com.prilanor.android.view.recycler.list.ListAdapter
import kotlinx.coroutines.flow.Flow

/**
 * Has no fields, so calls do not affect each other; every create* method builds a new instance on
 * each call and hands it to the caller.
 */
@Service
class TemplateRouterServiceProvider: TemplateRouteAPI {

    override fun forwardTemplateDetailPage(
        viewComponent: ViewComponent,
        openDto: TemplateDetailOpenDto,
        dataFetcher: ITplDetailLoadMoreFetcher?,
        enterSharedElement: View?,
        findExitSharedElement: ((Int, String) -> View?)?
    ): ComponentFuture<Pair<Int, String?>>? {
        // The load-more fetcher and both shared-element arguments are optional, and the nullable
        // future from TplDetailOpenHelper is returned unchanged, so callers must handle a null
        // result.
        return TplDetailOpenHelper.openWithSharedElement(viewComponent, openDto, dataFetcher, enterSharedElement, findExitSharedElement)
    }

    override fun forwardTemplateDetailPageById(viewComponent: ViewComponent, tplId: String): ComponentFuture<String> {
        // Opens the detail page from a bare template id, with no fetcher or shared-element
        // transition, unlike forwardTemplateDetailPage.
        return TemplateDetailActivity.openByTplId(viewComponent, tplId)
    }

    override fun getTemplateDetailActivityClass(): Class<out ActivityBase> {
        // Returns the activity class itself and starts nothing.
        return TemplateDetailActivity::class.java
    }

    override fun createOpenCloudTplMakeUseCase(component: ViewComponent): IOpenCloudTplMakeUseCase {
        // Each call builds a new use case bound to the given component.
        return OpenCloudTplMakeUseCase(component)
    }

    override fun forwardEffectWorkListPage(viewComponent: ViewComponent) {
        SpecialEffectWorkListActivity.start(viewComponent)
    }

    override fun createVipCoinRechargeDialog(
        viewComponent: ViewComponent,
        openParams: OpenVipRechargeDialogDto,
        confirmAction: (rechargeId: String) -> Unit
    ): LocalDialogBase {
        // The dialog calls confirmAction with the chosen recharge id; this method only constructs
        // the dialog and returns it.
        return VipCoinRechargeDialog(viewComponent, openParams, confirmAction)
    }

    override fun createVipRechargeDataMapper(): VipCoinRechargeDataMapper {
        return VipCoinRechargeDataMapperImpl()
    }

    override fun createCloudRenderSegmentTask(viewComponent: ViewComponent, params: Map<String, String>, callback: HttpClientBase.PojoCallback<RenderTaskEntity>) {
        TODO("Not yet implemented")
    }

    override fun postCloudRenderTask(viewComponent: ViewComponent, params: JSONObject, callback: HttpClientBase.PojoCallback<RenderTaskEntity>) {
        // A new CloudRenderHttpClient is made for each submission and tied to viewComponent; the
        // result comes back only through callback, not as a return value.
        CloudRenderHttpClient(viewComponent).submitRenderTask(params, callback)
    }

    override fun getRefreshHomeEffectWorkListEventFlow(): Flow<String> {
        // Reads the flow from CloudRenderTaskStatusDispatcher, so all callers observe the same
        // source that notifyCreateCloudRenderTask signals.
        return CloudRenderTaskStatusDispatcher.statusMessageFlow
    }

    override fun notifyCreateCloudRenderTask() {
        // Pairs with getRefreshHomeEffectWorkListEventFlow: both go through the same dispatcher,
        // so this is how a newly created render task reaches collectors of that flow.
        CloudRenderTaskStatusDispatcher.notifyHomeEffectListUpdate()
    }

    override fun createCloudRenderDataRepo(viewComponent: ViewComponent): ICloudRenderDataRepo {
        // A new repository on each call, scoped to the given component.
        return CloudRenderDataRepo(viewComponent)
    }

    override fun createCommonTplListAdapter(): ListAdapter<TemplateListItemBean, *> {
        return CommonTemplateListAdapter()
    }

    override fun tplDetailOptEventFlow(viewComponent: ViewComponent): Flow<TplDetailOptEvent> {
        // Delegates to the same helper that opens the detail page, scoped to the given component.
        return TplDetailOpenHelper.detailOptEventFlow(viewComponent)
    }

    override fun forwardCloudRenderCompletePage(viewComponent: ViewComponent, workId: String, taskId: String?) {
        // taskId may be null and is passed through as is; workId is required.
        CloudRenderCompleteActivity.launch(viewComponent, workId, taskId)
    }

    override fun createCloudRenderCheckDataRepo(viewComponent: ViewComponent): ICloudRenderCheckDataRepo {
        return CloudRenderTaskCheckDataRepo(viewComponent)
    }

}
