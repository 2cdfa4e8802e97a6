package com.prilanor.android.view.recycler.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * 默认的[BindingDelegateScope]实现
 */
internal class DefaultBindingDelegate(
    inflate: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
    areItemsTheSame: (Any, Any) -> Boolean,
) : BindingDelegateScope<Any, ViewBinding>(inflate, areItemsTheSame)
