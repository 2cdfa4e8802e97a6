/*
 * Builds a StaggeredGridLayoutManagerCompat from spanCount and orientation, lets block configure
 * it, installs it with withLayoutManager and returns the same RecyclerView.
 */
package androidx.recyclerview.widget

import com.prilanor.android.view.recycler.list.withLayoutManager

/**设置[StaggeredGridLayoutManagerCompat]为LayoutManager
 * */
@Deprecated(
    message = "1.7.0已废弃",
)
@Suppress("DEPRECATION")
inline fun <T : RecyclerView> T.staggeredCompat(
    spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL,
    block: StaggeredGridLayoutManagerCompat.() -> Unit = {},
): T = apply {
    val compat = StaggeredGridLayoutManagerCompat(spanCount, orientation)
    block.invoke(compat)
    withLayoutManager(compat)
}
