package com.prilanor.android.module.common.extensions.recycler

import android.view.ViewGroup
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.draglib.DragToRefreshBase
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.paging.DragRefreshLayout

/**
 * Searches all ancestors for the refresh layout that wraps this list; an outer one that wraps
 * another view is skipped.
 */
private fun RecyclerView.findRefreshParent(): DragRefreshLayout? {
    // Climbs to the view root, so a matching layout several levels up is still found.
    var parent: ViewParent? = this.parent
    while (parent != null) {
        if (parent is DragRefreshLayout && parent.originView === this) {
            return parent
        }
        parent = parent.parent
    }
    return null
}

@PublishedApi
internal fun RecyclerView.getOrCreateRefreshLayout(): DragRefreshLayout {
    // Both checks run before the ancestor search, so a list with no parent throws even if it could
    // be wrapped elsewhere.
    val parent = requireNotNull(this.parent) {
        "RecyclerView的父级为空，无法进行父级替换，请改为调用`RecyclerView.withDragRefresh(ListAdapter<*, *>)`创建刷新容器。"
    }
    require(parent is ViewGroup) {
        "RecyclerView的父级需要是ViewGroup。"
    }
    // A new layout is made only when no ancestor already wraps this list, so repeated calls reuse
    // the same one.
    return findRefreshParent() ?: let {
        // Index and layout params are read before removal, since the list is no longer a child
        // afterwards.
        val index = parent.indexOfChild(this)
        val layoutParams = this.layoutParams
        // 先移除当前视图，避免重复添加
        if (parent.isAttachedToWindow) {
            parent.removeView(this)
        } else {
            // A detached parent is changed without requesting a new layout pass.
            parent.removeViewInLayout(this)
        }
        // Works only because the list was just removed, as createDragRefreshLayout requires a null
        // parent.
        val dragLayout = createDragRefreshLayout()
        // 将刷新容器添加到当前视图原来的位置
        parent.addView(dragLayout, index, layoutParams)
        dragLayout
    }
}

fun RecyclerView.withDragRefresh(
    adapter: ListAdapter<*, *>
): DragToRefreshBase<*> {
    // For a list not yet placed in a hierarchy; the adapter is set on the new layout.
    return createDragRefreshLayout().apply { setAdapter(adapter) }
}

fun RecyclerView.createDragRefreshLayout(): DragRefreshLayout {
    require(this.parent == null) {
        "RecyclerView的父级不为空，无法添加到DragToRefreshBase。"
    }
    // originView is what findRefreshParent later compares by identity.
    return LocalDragRefreshLayout(context, originView = this)
}
