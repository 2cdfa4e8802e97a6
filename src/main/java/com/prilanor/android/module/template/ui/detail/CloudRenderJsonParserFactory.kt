/*
 * Acts as a no-argument function that returns a new CloudTplDetailJsonParser on every call, so no
 * parser instance is shared.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.domain.parser.CloudTplDetailJsonParser

/**
 * [TemplateDetailViewModel] 中 cloudRenderJsonParser 的创建函数
 */
internal object CloudRenderJsonParserFactory : () -> CloudTplDetailJsonParser {
    override fun invoke(): CloudTplDetailJsonParser {
        return CloudTplDetailJsonParser()
    }
}
