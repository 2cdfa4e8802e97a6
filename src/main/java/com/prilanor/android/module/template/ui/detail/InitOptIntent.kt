/*
 * Parameterless singleton TemplateDetailOptIntent; it carries no data, so equality is identity.
 */
package com.prilanor.android.module.template.ui.detail

internal object InitOptIntent: TemplateDetailOptIntent()
