/*
 * Records one file's failed upload: its path and the error message.
 */
package com.garmemex.app.core.repository.multiple.entity

import com.prilanor.android.module.common.data.entity.BaseEntity

data class FailureEntity(
    val filePath: String,      //文件路径，原始数据
    val errMsg: String) :
    BaseEntity
