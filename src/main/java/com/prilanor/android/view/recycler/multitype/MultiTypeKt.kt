/*
 * Turns MultiType lookups into hard results: a view type for an item, or a delegate for a view
 * type or holder. A failed lookup throws IllegalArgumentException with a diagnostic message.
 */
package com.prilanor.android.view.recycler.multitype

import androidx.recyclerview.widget.RecyclerView

@PublishedApi
internal fun <T : Any> MultiType<T>.viewTypeOf(item: T): Int {
    return requireNotNull(findTypeOf(item)) {
        "获取ViewType失败，请确认是否未注册class = ${item.javaClass.canonicalName}的ViewTypeDelegate，若已注册class，并且是一对多关系，请确认设置的typeLinker的判断逻辑是否正确。"
    }.delegate.typeId
}

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun <T : Any> MultiType<T>.delegateByViewType(viewType: Int): ViewTypeDelegate<Any, RecyclerView.ViewHolder> {
    // A null lookup and a delegate that is not a ViewTypeDelegate both end in the same exception.
    return requireNotNull(findType(viewType)?.delegate as? ViewTypeDelegate<Any, RecyclerView.ViewHolder>) {
        "获取ViewTypeDelegate失败，请确认是否未注册ViewType = ${viewType}的Type，" +
                "若使用了ConcatAdapter连接Adapter，请将Config的isolateViewTypes设为false，" +
                "因为注册ViewTypeDelegate时记录的是本地ViewType，获取ViewTypeDelegate时，为了提高查找效率，会使用holder.itemViewType，" +
                "即使用全局ViewType进行查找，若全局ViewType跟记录的本地ViewType不一致，则会查找失败。"
    }
}

@PublishedApi
internal fun <T : Any> MultiType<T>.delegateOf(holder: RecyclerView.ViewHolder): ViewTypeDelegate<Any, RecyclerView.ViewHolder> {
    // Uses the holder's itemViewType, so the lookup only works while that number matches the
    // typeId the delegate was registered under.
    return delegateByViewType(holder.itemViewType)
}
