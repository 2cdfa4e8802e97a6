/*
 * Parameterless singleton TemplateDetailOptIntent with no payload and one shared instance.
 */
package com.prilanor.android.module.template.ui.detail

internal object LoadMoreTemplateListOptIntent: TemplateDetailOptIntent()
