/*
 * Intent with a template id, a position, and an isUserChange flag that defaults to false.
 */
package com.prilanor.android.module.template.ui.detail

internal data class QueryTplDetailOptIntent(val tplId: String, val position: Int, val isUserChange: Boolean = false): TemplateDetailOptIntent()
