/*
 * A no-argument function object that posts UserMakerNewTplEvent on the default EventBus, but only
 * for templates that are not AE templates.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.event.UserMakerNewTplEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity

import org.greenrobot.eventbus.EventBus

internal class ResourcePreparedCallback(
    private val tplEntity: MTopicEntity,
) : () -> Unit {
    override fun invoke() {
        if (!tplEntity.isAETemplate){
            EventBus.getDefault().post(UserMakerNewTplEvent())
        }
    }
}
