/*
 * TemplateDetailOptIntent carrying only a topic entity.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.data.entity.MTopicEntity

internal data class QueryNewestGoodsOptIntent(val topic: MTopicEntity): TemplateDetailOptIntent()
