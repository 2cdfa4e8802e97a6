/*
 * Singleton transaction block that ignores the FragmentTransaction it receives and leaves it
 * unchanged.
 */
package com.prilanor.android.module.common.extensions.component

import androidx.fragment.app.FragmentTransaction

internal object ViewComponentExtensionsKtCommitEmptyBlock : Function1<FragmentTransaction, Unit> {
  override fun invoke(transaction: FragmentTransaction) {
  }
}
