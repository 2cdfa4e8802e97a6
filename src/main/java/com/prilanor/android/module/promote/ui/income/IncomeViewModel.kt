/*
 * Turns paged income records into display rows, putting a head row with that day's summary before
 * each new date. loadIncomeList pages through the records and, on each date change, asks
 * findOrFetchSummary for a summary, which pages in five more when the cache misses. The sid,
 * lastDate and the summary cache persist across calls, so pages must be loaded in order.
 * loadWalletInfo publishes wallet data through wallet.
 */
package com.prilanor.android.module.promote.ui.income

import androidx.lifecycle.ViewModel
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.promote.data.datasource.IncomeHttpClient
import com.prilanor.android.module.promote.data.entity.IncomeItemEntity
import com.prilanor.android.module.promote.data.entity.IncomeSummaryEntity
import com.prilanor.android.module.promote.data.entity.IncomeViewEntity
import com.prilanor.android.module.promote.data.entity.WalletEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class IncomeViewModel constructor(private val incomeClient: IncomeHttpClient) : ViewModel() {

    /**
     * Cursor for summary paging. It is empty both before the first fetch and after the last page;
     * the branches below tell these apart by whether summaries is empty.
     */
    private var sid = ""
    /**
     * Date of the last item that got a head, kept across pages so a day split over two pages gets
     * only one head.
     */
    private var lastDate = ""
    private val summaries = mutableListOf<IncomeSummaryEntity>()
    private val mutableWallet = MutableStateFlow(WalletEntity())
    val wallet: StateFlow<WalletEntity> = mutableWallet.asStateFlow()

    private suspend fun findOrFetchSummary(entity: IncomeItemEntity): IncomeSummaryEntity {
        var summary = summaries.find {
            it.date == entity.date
        }

        if (summary == null) {
            // An item whose timestamp is later than the first cached summary's goes under that
            // summary without fetching.
            summary = if (summaries.isNotEmpty() && entity.timestamp > summaries.first().timestamp) {
                summaries.first()
            } else if (summaries.isNotEmpty() && sid.isEmpty()) {
                // Past the summaries' last page (an empty sid), as on an empty page below, a day
                // that no summary holds gets a head of its own, with no amounts.
                IncomeSummaryEntity(entity.timestamp)
            } else {
                // With an empty cache and empty sid this is the first page.
                val result = incomeClient.getIncomeSummary(sid, 5)
                sid = result.sid
                summaries.addAll(result.data)
                // Recursion stops once a cached date matches, the sid comes back empty, or a page
                // is empty.
                if (result.data.isEmpty()) IncomeSummaryEntity(entity.timestamp) else return findOrFetchSummary(entity)
            }
        }
        return summary
    }

    suspend fun loadIncomeList(sid: String) : SidListResult<IncomeViewEntity> {

        val incomeList = mutableListOf<IncomeViewEntity>()
        // Example: items dated A, A, B give head A, item, item, head B, item, five rows for three
        // records.
        val result  = incomeClient.getIncomeList(sid, 20)
        result.data.forEach {
            if (it.date != lastDate) {
                val summary = findOrFetchSummary(it)
                incomeList.add(IncomeViewEntity(headData = summary))
                lastDate = it.date
            }
            incomeList.add(IncomeViewEntity(itemData = it))
        }

        return SidListResult(result.sid, incomeList, "")
    }

    suspend fun loadWalletInfo() {
        val wallet = incomeClient.getWalletInfo()
        // Replaces the default WalletEntity the flow starts with.
        mutableWallet.emit(wallet)
    }
}
