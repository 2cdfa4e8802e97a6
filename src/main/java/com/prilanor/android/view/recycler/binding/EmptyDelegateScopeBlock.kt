/*
 * No-op configuration block that accepts any BindingDelegateScope and leaves it unchanged.
 */
package com.prilanor.android.view.recycler.binding

private object EmptyDelegateScopeBlock : (BindingDelegateScope<*, *>) -> Unit {
    override fun invoke(scope: BindingDelegateScope<*, *>) {}
}
