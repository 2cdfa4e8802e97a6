/*
 * Describes one template tile in a list: its id, name, optional image, two corner label kinds,
 * image ratio and an optional ad, as a Serializable value.
 */
package com.prilanor.android.module.template.data.dto

import com.prilanor.android.module.home.data.entity.AdInfoEntity

import java.io.Serializable

/**
 * Serializing only succeeds if a non-null adInfoEntity is itself Serializable.
 */
data class TemplateListItemBean(
    /**
     * 模板id
     */
    val id:String,
    /**
     * 模板名称
     */
    val name:String,
    /**
     * 图片url
     */
    val imgUrl:String? = null,
    /**
     * 左上角标签类型
     */
    val leftLabelType:TempleItemLeftLabelType,
    /**
     * 右上角标签类型
     */
    val rightLabelType:TempleItemRightLabelType,
    /**
     * 图片宽高比
     */
    val imgRadio:Float,
    /**
     *广告
     */
    val adInfoEntity: AdInfoEntity? = null,
):Serializable
