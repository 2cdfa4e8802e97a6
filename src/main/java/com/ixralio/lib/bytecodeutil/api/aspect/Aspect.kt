package com.ixralio.lib.bytecodeutil.api.aspect

/**
 * @desc 标记一个切面类
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Aspect
