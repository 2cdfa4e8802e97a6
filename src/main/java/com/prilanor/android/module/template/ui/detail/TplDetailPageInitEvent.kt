package com.prilanor.android.module.template.ui.detail

/**
 * 初次进入页面。
 */
object TplDetailPageInitEvent : TemplateDetailViewEvent()
