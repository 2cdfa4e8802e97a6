/*
 * Shows a paged list of special-effect works and updates unfinished ones as render results arrive.
 * loadData asks CloudRenderDataRepo for one page. On success it registers a result observer for
 * each work that is neither completed nor failed, then passes the page to onLoadSuccess; on error
 * it calls onLoadFailed. Each observer filters the repo's result stream by work id and marks the
 * matching adapter row completed, with its url, or failed. Page subscriptions go into disposables
 * and per-work observers into taskDisposables, and onDestroyView calls a on both.
 */
package com.garmemex.app.module.specialeffect.ui

import com.prilanor.android.basic.base.ActivityBase
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment
import com.garmemex.app.module.specialeffect.adapter.SpecialEffectWorkListAdapter
import com.garmemex.app.module.specialeffect.data.CloudRenderDataRepo
import com.garmemex.app.module.specialeffect.data.dto.SpecialEffectWorkListDto
import com.garmemex.app.module.specialeffect.data.entity.CloudRenderTaskResultEntity
import com.garmemex.app.module.specialeffect.data.entity.SpecialEffectWorkEntity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class SpecialEffectWorkListFragment :
    BaseRefreshDelegateLoadFragment<SpecialEffectWorkListAdapter>() {

    /**
     * Holds every subscription from loadData, across all pages and refreshes.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds the per-work result observers; replaced on every refresh.
     */
    private var taskDisposables = CompositeDisposable()

    override fun createAdapter(): SpecialEffectWorkListAdapter {
        return SpecialEffectWorkListAdapter(requireActivity())
    }

    override fun loadData(isRefresh: Boolean, isForce: Boolean) {
        val activity: ActivityBase = theActivity
        val disposable = CloudRenderDataRepo.getSpecialEffectWorkList(activity, page, pageSize)
            .a(Consumer<SpecialEffectWorkListDto> { dto ->
                if (isRefresh) {
                    // On refresh the current set is passed to a and then swapped for a new one, so
                    // observers added afterwards belong only to works of the refreshed list.
                    taskDisposables.a()
                    taskDisposables = CompositeDisposable()
                }
                // Observers are registered before onLoadSuccess hands these works to the adapter.
                addUnfinishedTasks(dto.list)
                onLoadSuccess(isRefresh, dto.sid, dto.list)
            }, Consumer<Throwable> {
                onLoadFailed()
            })
        disposables.b(disposable)
    }

    /**
     * Each loaded work that is neither completed nor failed gets its own result observer, before
     * onLoadSuccess runs; a refresh replaces earlier ones.
     */
    private fun addUnfinishedTasks(items: List<SpecialEffectWorkEntity>) {
        items.forEach {
            if (!it.isCompleted && !it.isFailure) {
                performObserverRenderTaskResult(it.id)
            }
        }
    }

    private fun performObserverRenderTaskResult(worksId: String?) {
        // A missing or empty id has nothing to match against, so no observer is created for that
        // work.
        if (worksId.isNullOrEmpty()) {
            return
        }
        // Only results belonging to this work are handled
        val disposable = CloudRenderDataRepo.observeRenderTaskResult()
            .a(Predicate<CloudRenderTaskResultEntity> { item ->
                item.worksId != null && item.worksId == worksId
            })
            .a(Consumer<CloudRenderTaskResultEntity> { item ->
                if (item.isCompleted) {
                    // The predicate above rejects null ids, so the non-null assertion holds. A
                    // result that is neither completed nor failed leaves the row unchanged.
                    adapter.setWorkCompleted(item.worksId!!, item.url)
                } else if (item.isFailure) {
                    adapter.setWorkFailed(item.worksId!!)
                }
            }, Consumer<Throwable> { error ->
                logcat.error(error.stackTraceToString())
            })
        taskDisposables.b(disposable)
    }

    override fun showEmptyState() {
        setEmptyText(getString(R.string.special_effect_work_list_empty))
        setLoadFlags(16)
        setLoadMoreEnabled(true)
    }

    override fun onDestroyView() {
        // Both sets are passed to a before the base teardown. taskDisposables here is whichever
        // set the latest refresh created.
        disposables.a()
        taskDisposables.a()
        super.onDestroyView()
    }
}
