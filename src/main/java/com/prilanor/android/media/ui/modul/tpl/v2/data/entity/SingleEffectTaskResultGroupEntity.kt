/*
 * Wraps a list of effect task results with a delay in milliseconds and an error message.
 * BaseEntity lookups are passed to EntityValues, and ofErrorMsg builds the error-only form.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.data.entity

import com.prilanor.android.module.common.data.entity.BaseEntity
import com.prilanor.android.module.common.data.entity.EntityValues

data class SingleEffectTaskResultGroupEntity(
    /**
     * 结果列表
     */
    val result: List<SingleEffectTaskResultEntity>?,
    /**
     * 延迟时间，单位ms
     */
    val delay: Long = 0,
    //错误信息
    val errorMsg: String? = null
) : BaseEntity {

    override fun getStringValue(key: String?): String? {
        return EntityValues.getStringOrEmpty(this, key)
    }

    override fun isValueTrue(key: String?): Boolean {
        return EntityValues.isStringValueTrue(this, key)
    }

    override fun isValueTrue(maxVersion: Int): Boolean {
        return EntityValues.isValueOne(this, maxVersion)
    }

    companion object {
        /**
         * Sets a null result list and a zero delay, so only errorMsg carries information.
         */
        fun ofErrorMsg(errorMsg: String?): SingleEffectTaskResultGroupEntity {
            return SingleEffectTaskResultGroupEntity(null, 0L, errorMsg)
        }
    }
}
