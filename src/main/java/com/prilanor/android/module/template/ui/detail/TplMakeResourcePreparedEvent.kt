/*
 * Event carrying the prepared theme info and an optional parsed cloud template JSON, null by
 * default.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.domain.parser.TplJsonParseInfo
import selnelio.medialib.media.meta.ThemeInfo

data class TplMakeResourcePreparedEvent(
    val mediaThemeInfo: ThemeInfo?,
    val cloudTplJsonParseInfo: TplJsonParseInfo? = null
) : TemplateDetailViewEvent()
