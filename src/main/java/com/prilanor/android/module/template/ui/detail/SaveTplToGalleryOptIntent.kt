/*
 * Public TemplateDetailOptIntent carrying one template entity; unlike the other intents, it is not
 * internal.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.data.entity.MTopicEntity

data class SaveTplToGalleryOptIntent(val tplEntity: MTopicEntity): TemplateDetailOptIntent()
