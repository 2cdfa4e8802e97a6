package com.prilanor.android.view.recycler.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * [BindingDelegateScope] 的具体子类
 */
class BindingComposeDelegate<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup, Boolean) -> VB,
    areItemsSame: (Any, Any) -> Boolean
) : BindingDelegateScope<Any, VB>(inflate, areItemsSame)
