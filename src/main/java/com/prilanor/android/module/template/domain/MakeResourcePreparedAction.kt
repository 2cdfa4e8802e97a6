/*
 * When invoked as a function, posts UserMakerNewTplEvent on the default EventBus unless the
 * template entity is an AE template, where it does nothing.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.event.UserMakerNewTplEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import org.greenrobot.eventbus.EventBus

internal class MakeResourcePreparedAction(
    private val tplEntity: MTopicEntity
) : () -> Unit {

    override fun invoke() {
        if (!tplEntity.isAETemplate) {
            // 发送事件
            EventBus.getDefault().post(UserMakerNewTplEvent())
        }
    }
}
