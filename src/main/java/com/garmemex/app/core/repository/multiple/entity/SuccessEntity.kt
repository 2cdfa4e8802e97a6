/*
 * Records one file's successful upload: its path with the returned url and key.
 */
package com.garmemex.app.core.repository.multiple.entity

import com.prilanor.android.module.common.data.entity.BaseEntity

data class SuccessEntity(
    val filePath: String,      //文件路径，原始数据
    val url: String,
    val key: String) : BaseEntity
