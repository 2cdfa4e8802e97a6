/*
 * Handles the Tpl share dialog for one entity. Confirming clears the entity's local Tpl files by
 * id and shows a delete-success toast. Dismissing instead dispatches a SaveTplToGalleryOptIntent
 * for the entity.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.listener.OnTplShareDialogListener
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.helper.TplDownloadFileHelper

internal class TplShareDialogListener(
    private val entity: MTopicEntity,
    private val fragment: TemplateDetailFragment
) : OnTplShareDialogListener {
    override fun onShareConfirmed() {
        // 删除本地的文件
        TplDownloadFileHelper.clearTplFiles(entity.id)
        fragment.showToast(R.string.delete_success)
    }

    override fun onShareDismissed() {
        fragment.mViewModel.dispatchIntent(SaveTplToGalleryOptIntent(entity))
    }
}
