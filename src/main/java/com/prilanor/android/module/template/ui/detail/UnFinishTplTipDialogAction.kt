/*
 * Returns a callback that takes an order id. When isTemplateMarket is set, the id is ignored and
 * delegateRequestCheckExistRendering runs. Otherwise the id becomes unfinishRecordId and goes,
 * with the position, to delegateDispatchTplResourceIntent.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.data.entity.MTopicEntity

internal fun unFinishTplTipDialogAction(
    tplEntity: MTopicEntity,
    fragment: TemplateDetailFragment,
    position: Int
): (String) -> Unit {
    return { orderId ->
        if (tplEntity.isTemplateMarket) {
            fragment.delegateRequestCheckExistRendering()
        } else {
            tplEntity.unfinishRecordId = orderId
            fragment.delegateDispatchTplResourceIntent(tplEntity, orderId, position)
        }

    }
}
