package com.prilanor.android.module.common.domain

/**
 * 用例，属于领域层
 */
abstract class UseCase
