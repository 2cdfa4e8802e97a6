/*
 * Intent carrying a topic entity, an order id that defaults to null, and a position.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.data.entity.MTopicEntity

internal data class DownloadTplResourceOptIntent(val topic: MTopicEntity, val orderId: String? = null, val position: Int): TemplateDetailOptIntent()
