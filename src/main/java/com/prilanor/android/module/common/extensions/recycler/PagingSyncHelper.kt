/*
 * Keeps a string cursor across paged loads so that appends continue from the last returned sid and
 * stop once it is empty. loadWithKey resolves the key from the params, where a refresh also resets
 * the cursor and the exhausted flag. It then either returns an empty result or calls the loader
 * and stores the returned sid. syncData applies results obtained elsewhere and appends items only
 * when the key changes.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.addItems
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.canSync
import java.io.Serializable

class PagingSyncHelper {
    /**
     * Empty both before the first load and after a page whose sid is empty; only exhausted tells
     * the two apart.
     */
    private var cursor: String = ""
    private var wasExhausted = false
    private var exhausted = false

    /**
     * 处理并获取分页加载的关键字。
     * 根据传入的加载参数的类型，更新内部状态并返回相应的关键字。
     *
     * @param params 分页加载参数，包含刷新或追加数据的逻辑。
     * @return 返回处理后的关键字字符串。
     */
    private fun resolveKey(params: LoadParams<String>) = when (params) {
        // 当为刷新事件时，重置内部基础游标和耗尽标志位，并获取刷新关键字
        is LoadParams.Refresh -> {
            // Refresh loads with params.key, not the cursor, and exhausted takes the prior
            // wasExhausted value so a previous end of list does not on its own block it.
            exhausted = wasExhausted
            wasExhausted = false
            cursor = ""
            params.key
        }

        // 当为追加事件时，直接使用当前的内部基础游标作为加载关键字
        is LoadParams.Append -> cursor
    }

    /**
     * 同步数据加载。
     * 此方法用于在加载数据后，同步更新内部状态和列表状态。
     *
     * @param nextKey 下一页的关键字，用于后续数据加载的定位。
     * @param data 加载到的数据列表。
     * @param listState 列表的状态，新数据追加到其末尾。
     * @param pager 分页器，用于获取当前的加载状态。
     */
    fun <T : Any> syncData(
        nextKey: String,
        data: List<T>,
        listState: ListState<T>,
        pager: Pager<String, T>
    ) {
        // Same nextKey appends once: with cursor "a", nextKey "b" appends and sets the cursor to
        // "b", and a second call with "b" is skipped; an empty nextKey also marks exhaustion.
        val loadStates = pager.loadStates
        // 游标发生变化且加载状态允许时，才进行数据同步
        if (cursor != nextKey && loadStates.canSync()) {
            // 更新基础游标和耗尽标志位
            setCursor(nextKey)
            // 更新列表状态中的数据
            listState.addItems(
                index = listState.currentList.size,
                items = data
            )
        }
    }

    /**
     * 获取当前的游标值。
     */
    fun getCursor(): String = cursor

    /**
     * 设置游标的位置。
     * 此方法用于更新内部游标的值，并根据新游标的值更新耗尽标志位。
     * 如果传入的新游标值为空字符串，则认为数据已耗尽，将耗尽标志位设置为true。
     *
     * @param value 新的游标值，用于标识当前的加载位置。
     */
    fun setCursor(value: String) {
        cursor = value
        // 根据新游标的值更新耗尽标志位
        exhausted = value.isEmpty()
    }

    /**
     * 使用指定的关键字加载数据。
     *
     * @param params 加载参数，包含刷新或追加加载的信息。
     * @param load 实际执行数据加载的函数。
     * @return 返回加载到的数据和相关信息的实例。
     */
    suspend fun <T : Serializable> loadWithKey(
        params: LoadParams<String>,
        load: suspend (String) -> SidListResult<T>
    ): SidListResult<T> {
        // Must run before the exhausted check, since a refresh rewrites exhausted.
        val key = resolveKey(params)

        // 如果已经耗尽，则返回空结果
        if (exhausted) return emptyResult()

        // 根据刷新或追加情况，使用相应的关键字进行加载
        val result = load(key)

        // 设置新的游标位置
        setCursor(result.sid)

        return result
    }

    /**
     * Built without calling the loader and without changing the helper's state.
     */
    private fun <T : Serializable> emptyResult() = SidListResult<T>("", emptyList(), null)
}
