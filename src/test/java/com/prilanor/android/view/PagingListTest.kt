package com.prilanor.android.view

import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleViewHolder
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.ListChangedDisposable
import com.prilanor.android.view.recycler.list.ListChangedListener
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.LoadResult
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.collectPaging
import com.prilanor.android.view.recycler.paging.pagingCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.IOException

/**
 * A paged list: the first page loads on collection, later pages on append, a failed page is
 * loaded again by retry, the last page ends paging, and a refresh starts over from the first page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagingListTest {

    private class Adapter : ListAdapter<String, RecyclerView.ViewHolder>() {
        override fun isSameItem(oldItem: String, newItem: String) = oldItem == newItem

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            SimpleViewHolder(TextView(parent.context))

        override fun onBindItem(holder: RecyclerView.ViewHolder, item: String) {
            (holder.itemView as TextView).text = item
        }
    }

    private class Source : PagingSource<Int, String> {
        var failNext = false
        val keys = ArrayList<Int>()

        override suspend fun load(param: LoadParams<Int>): LoadResult<Int, String> {
            keys.add(param.key)
            if (failNext) {
                failNext = false
                return LoadResult.Failure(IOException("offline"))
            }
            val page = (0 until param.pageSize).map { "p${param.key}-$it" }
            return LoadResult.Success(page, if (param.key < 3) param.key + 1 else null)
        }
    }

    private fun waitUntil(condition: () -> Boolean) {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun pagesAppendRetryEndAndRefresh() {
        val adapter = Adapter()
        val source = Source()
        val pager = Pager(1, PagingConfig(3), source)
        val collector = adapter.pagingCollector()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        pager.flow.collectPaging(collector).launchIn(scope)

        waitUntil { adapter.itemCount == 3 }
        assertEquals(listOf("p1-0", "p1-1", "p1-2"), adapter.currentList)
        assertTrue(collector.loadStates.refresh.isComplete)
        assertTrue(collector.loadStates.canAppend())

        // The second page fails: the list stays, the append state reports the error.
        source.failNext = true
        collector.append()
        waitUntil { collector.loadStates.append.isError }
        assertEquals(3, adapter.itemCount)
        assertFalse(collector.loadStates.canAppend())
        assertEquals("offline", collector.loadStates.toError()?.message)

        // Retry loads the same page again.
        collector.retry()
        waitUntil { adapter.itemCount == 6 }
        assertEquals(listOf(1, 2, 2), source.keys)

        // The last page has no next key: paging ends and a further append loads nothing.
        collector.append()
        waitUntil { adapter.itemCount == 9 }
        assertTrue(collector.loadStates.isEnd)
        collector.append()
        waitUntil { false }
        assertEquals(9, adapter.itemCount)
        assertEquals(listOf(1, 2, 2, 3), source.keys)

        // A refresh starts over from the first key.
        pager.refresh()
        waitUntil { adapter.itemCount == 3 }
        assertEquals("p1-0", adapter.currentList[0])
        assertEquals(1, source.keys.last())
        scope.cancel()
    }

    @Test
    fun oneShotListChangeIsHeardOnce() {
        val adapter = Adapter()
        val heard = ArrayList<List<String>>()
        ListChangedDisposable<String>(true).attach(adapter, object : ListChangedListener<String> {
            override fun onListChanged(list: List<String>) {
                heard.add(list.toList())
            }
        })
        // A one-shot listener hears the first change and is then detached from the adapter.
        adapter.submitList(listOf("a"))
        adapter.submitList(listOf("a", "b"))
        waitUntil { adapter.itemCount == 2 }
        assertEquals(listOf(listOf("a")), heard)
    }
}
