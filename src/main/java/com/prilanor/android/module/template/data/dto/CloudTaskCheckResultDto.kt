package com.prilanor.android.module.template.data.dto

internal data class CloudTaskCheckResultDto(
    @JvmField val isExist: Boolean,
    @JvmField val tipText: String?,
)
