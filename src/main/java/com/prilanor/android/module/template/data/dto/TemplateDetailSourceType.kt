package com.prilanor.android.module.template.data.dto

/**
 * Constants travel inside the Serializable TemplateDetailOpenDto, and Java serialization stores
 * enums by name, so renaming one breaks restoring saved instances.
 */
enum class TemplateDetailSourceType{
    /**
     * 首页专题
     */
    HOME,

    /**
     * 分类列表
     */
    CATEGORY,

    /**
     * 模板管理页
     */
    DESIGNER,

    /**
     * 制作记录
     */
    MAKE_RECORD,

    /**
     * 我的收藏
     */
    FAVORITE,

    /**
     * 专题
     */
    TOPIC_ALBUM,

    /**
     * 搜索模板标签
     */
    SEARCH_TAG,

    /**
     * 搜索
     */
    SEARCH

}
