/*
 * After five seconds, refreshes the current Tpl detail only if the adapter still sits on the given
 * position.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.delay

internal suspend fun userInfoChangeAfterDelay(position: Int, fragment: TemplateDetailFragment) {
    delay(5000L)
    if (position != fragment.peekListAdapter().currPosition) {
        return
    }

    fragment.delegateRefreshCurrentTplDetail()
}
