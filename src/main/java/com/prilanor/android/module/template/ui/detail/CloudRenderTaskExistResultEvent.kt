/*
 * TemplateDetailViewEvent pairing an existence flag with a tip message string.
 */
package com.prilanor.android.module.template.ui.detail

internal data class CloudRenderTaskExistResultEvent(val isExistTask: Boolean, val tipMsg: String): TemplateDetailViewEvent()
