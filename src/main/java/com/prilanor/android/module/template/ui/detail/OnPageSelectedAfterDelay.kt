/*
 * Debounces page selection: after a 100 ms delay it dispatches a detail query for the page, but
 * only if the adapter still points at it and neither wait flag is set.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.ui.detail.adapter.TemplateDetailItemBean
import kotlinx.coroutines.delay

internal suspend fun onPageSelectedAfterDelay(fragment: TemplateDetailFragment, position: Int, currItemData: TemplateDetailItemBean) {
    delay(100)
    fragment.peekLogcat().debug("onPageSelected after delay adapter currPosition = ${fragment.peekListAdapter().currPosition}，position : $position")
    // For example, selecting page 3 and then page 4 within 100 ms skips page 3's query.
    if (fragment.peekListAdapter().currPosition != position) {
        return
    }
    if (!currItemData.isWaitDetailInfo && !currItemData.isWaitSpecialTplIdDetail) {
        fragment.mViewModel.dispatchIntent(
            QueryTplDetailOptIntent(
                tplId = currItemData.id,
                position = position
            )
        )
    }
}
