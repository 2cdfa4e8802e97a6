package com.prilanor.android.view.recycler.paging

/**
 * Page sizes of a [Pager]: pageSize for every page, initPageSize for the first one.
 */
class PagingConfig(
    val pageSize: Int,
    val initPageSize: Int = pageSize
) {
    init {
        require(pageSize > 0) { "pageSize must be > 0" }
    }
}
