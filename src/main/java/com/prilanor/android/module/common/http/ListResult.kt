/*
 * Serializable list response whose optional extra string travels alongside the items;
 * serialVersionUID is fixed.
 */
package com.prilanor.android.module.common.http

import java.io.Serializable

/**
 *    desc   : 默认返回分页模型数据
 **/
data class ListResult<T: Serializable>(val data: List<T>, val extra: String?) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -11L
    }
}
