/*
 * Handles coin payment callbacks for one entity at a list position. On success it stores the
 * returned record id, which may be null, on the entity and then dispatches resources through the
 * fragment. When payment finishes it requests the newest goods.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.listener.CoinPaySuccessListener
import com.prilanor.android.module.template.data.entity.MTopicEntity

internal class CoinPayTipDialogListener(
    private val entity: MTopicEntity,
    private val fragment: TemplateDetailFragment,
    private val position: Int
) : CoinPaySuccessListener {
    override fun onPaySucceeded(unfinishRecordId: String?) {
        entity.unfinishRecordId = unfinishRecordId
        fragment.delegateDispatchTplResourceIntent(entity, unfinishRecordId, position)
    }

    override fun onPayFinished() {
        fragment.mViewModel.dispatchIntent(QueryNewestGoodsOptIntent(entity))
    }
}
