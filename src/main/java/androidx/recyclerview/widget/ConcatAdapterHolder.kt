package androidx.recyclerview.widget

import com.prilanor.android.view.recycler.concat.SpanSizeProvider

/**
 * Finds, for a position of a [ConcatAdapter], the adapter that holds it, and asks that adapter for
 * the span size when it is a [SpanSizeProvider]; other positions use the source lookup.
 */
internal class ConcatAdapterHolder(
    val concatAdapter: ConcatAdapter,
    private val sourceLookup: GridLayoutManager.SpanSizeLookup
) {
    private var disposed = false

    fun getSpanSize(position: Int, spanCount: Int): Int {
        if (disposed) return sourceLookup.getSpanSize(position)
        var local = position
        val adapters = concatAdapter.adapters
        for (i in adapters.indices) {
            val adapter = adapters[i]
            val count = adapter.itemCount
            if (local < count) {
                return if (adapter is SpanSizeProvider) {
                    adapter.getSpanSize(local, spanCount)
                } else {
                    sourceLookup.getSpanSize(position)
                }
            }
            local -= count
        }
        return sourceLookup.getSpanSize(position)
    }

    fun dispose() {
        disposed = true
    }
}
