package com.prilanor.android.module.template.data.dto

import com.prilanor.android.module.template.data.entity.MTopicEntity

import java.io.Serializable

/**
 * 跳转携带的参数
 * @param originList 原始入参数据列表，@Transient不参与序列化
 * @param pageIndex 当前页码
 * @param sid 置顶数据索引
 * @param currPosition 当前展示的位置
 */
data class TemplateDetailOpenDto(
    @Transient val originList:List<MTopicEntity>,
    val pageIndex:Int = 1,
    val sid:String? = "",
    val currPosition:Int,
    val fromType:TemplateDetailSourceType
):Serializable {
    // Deserialization leaves the @Transient list null; it comes back as an empty list.
    private fun readResolve(): Any = copy(originList = emptyList())
}
