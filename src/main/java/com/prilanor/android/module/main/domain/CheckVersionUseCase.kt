package com.prilanor.android.module.main.domain

import com.prilanor.android.module.common.domain.UseCase

/**
 * 检测版本
 */
class CheckVersionUseCase : UseCase()
