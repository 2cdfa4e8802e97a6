package layout.ext

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.layout.callback.LayoutManagerCallback

/**
 * 当LayoutManager附加到RecyclerView时调用
 */
internal fun LayoutManagerCallback.onAttached() {

}

/**
 * 当LayoutManager从RecyclerView移除，回调此函数
 */
internal fun LayoutManagerCallback.onDetached(recyclerView: RecyclerView, recycler: RecyclerView.Recycler) {

}

/**
 * 监听Adapter的变化，当Adapter设置或修改时，回调此函数
 */
internal fun LayoutManagerCallback.onAdapterChanged(
        layoutManager: RecyclerView.LayoutManager,
        oldAdapter: RecyclerView.Adapter<*>?,
        newAdapter: RecyclerView.Adapter<*>?
) {

}

/**
 * 当LayoutManager的onLayoutChildren完成时即被调用
 */
internal fun LayoutManagerCallback.onLayoutCompleted(layoutManager: RecyclerView.LayoutManager, state: RecyclerView.State) {

}
