/*
 * Marker annotation for classes and functions, kept in binary output but invisible to reflection.
 */
package com.ixralio.lib.bytecodeutil.api.util

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class BCUKeep
