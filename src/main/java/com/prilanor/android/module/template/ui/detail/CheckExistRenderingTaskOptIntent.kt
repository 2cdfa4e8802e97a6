/*
 * Parameterless singleton TemplateDetailOptIntent; every dispatch uses one shared instance.
 */
package com.prilanor.android.module.template.ui.detail

internal object CheckExistRenderingTaskOptIntent : TemplateDetailOptIntent()
