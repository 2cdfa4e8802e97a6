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

    private var sid = ""
    private var lastDate = ""
    private val summaries = mutableListOf<IncomeSummaryEntity>()
    private val mutableWallet = MutableStateFlow(WalletEntity())
    val wallet: StateFlow<WalletEntity> = mutableWallet.asStateFlow()

    private suspend fun findOrFetchSummary(entity: IncomeItemEntity): IncomeSummaryEntity {
        var summary = summaries.find {
            it.date == entity.date
        }

        if (summary == null) {
            summary = if (summaries.isNotEmpty() && entity.timestamp > summaries.first().timestamp) {
                summaries.first()
            } else {
                val result = incomeClient.getIncomeSummary(sid, 5)
                sid = result.sid
                summaries.addAll(result.data)
                return findOrFetchSummary(entity)
            }
        }
        return summary
    }

    suspend fun loadIncomeList(sid: String) : SidListResult<IncomeViewEntity> {

        val incomeList = mutableListOf<IncomeViewEntity>()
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
        mutableWallet.emit(wallet)
    }
}
