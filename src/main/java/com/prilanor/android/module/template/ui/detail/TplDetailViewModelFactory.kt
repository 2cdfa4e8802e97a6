/*
 * Lets Android's ViewModelProvider build a TemplateDetailViewModel from the page's open parameters
 * and three data repositories. The factory keeps these values and passes them in constructor order
 * on every create call, so each call builds a new view model. The first three values may be null;
 * the repositories may not.
 */
package com.prilanor.android.module.template.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.module.template.data.CloudRenderTaskCheckDataRepo
import com.prilanor.android.module.template.data.ITplDetailOptEventDispatcher
import com.prilanor.android.module.template.data.TemplateDetailDataRepo
import com.prilanor.android.module.template.data.TemplateResourceDataRepo
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto

class TplDetailViewModelFactory constructor(
    private val openDto: TemplateDetailOpenDto? = null,
    private val tplId: String? = null,
    private val openEventDispatcher: ITplDetailOptEventDispatcher? = null,
    private val detailDataRepo: TemplateDetailDataRepo,
    private val makeTplDataRepo: TemplateResourceDataRepo,
    private val cloudRenderDataRepo: CloudRenderTaskCheckDataRepo
) : ViewModelProvider.Factory {

    /**
     * Callers must request TemplateDetailViewModel, because modelClass is not consulted and the
     * result is cast to T unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TemplateDetailViewModel(
            openDto,
            tplId,
            openEventDispatcher,
            detailDataRepo,
            makeTplDataRepo,
            cloudRenderDataRepo,
        ) as T
    }

}
