package com.prilanor.android.view.recycler.paging

/**
 * Which load a state or event belongs to: the first page (or a refresh) or a following page.
 */
enum class LoadType {
    REFRESH, APPEND
}
