package com.prilanor.android.module.template.ui.detail

/**
 *
 * 一次性的事件
 */
sealed class TemplateDetailViewEvent
