/*
 * Result of a cloud task check: whether a task exists, plus optional tip text.
 */
package com.prilanor.android.module.template.data.dto

data class CloudTaskCheckResultDto(
    @JvmField val isExist: Boolean,
    @JvmField val tipText: String?,
)
