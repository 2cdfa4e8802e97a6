/*
 * Singleton no-argument function that does nothing and returns Unit.
 */
package com.prilanor.android.module.common.extensions.component

internal object ViewComponentExtensionsKtCommitAllowStateLossNoOp : Function0<Unit> {
  override fun invoke() {
  }
}
