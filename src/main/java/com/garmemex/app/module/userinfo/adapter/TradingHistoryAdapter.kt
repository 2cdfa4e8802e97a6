/*
 * Adapter for a list of coin-history entries that turns taps into two callbacks: one for the whole
 * row and one for its continue button. The init block registers both click handlers on the
 * RecyclerView's item click dispatcher. If the adapter is not yet attached, each registration
 * waits in an AdapterAttachDisposable until a RecyclerView appears. Each handler's filter lambda
 * first resolves the tapped view to one of this adapter's holders, then narrows the touch to its
 * target. The action lambda maps the holder's position back to an item. Binding loads the cover
 * here and leaves every other view to the shared bindRow.
 */
package com.garmemex.app.module.userinfo.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prilanor.android.module.common.extensions.recycler.getGlideLoader
import com.prilanor.android.view.recycler.binding.BindingAdapter
import com.prilanor.android.view.recycler.binding.BindingHolder
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.garmemex.app.databinding.ListItemTradingHistoryBinding
import com.garmemex.app.module.userinfo.entity.CoinHistoryEntity

/**
 * 交易历史列表适配器
 */
class TradingHistoryAdapter(
    private val onItemClick: (CoinHistoryEntity) -> Unit,
    private val onContinueMake: (CoinHistoryEntity) -> Unit
) : BindingAdapter<CoinHistoryEntity, ListItemTradingHistoryBinding>() {

    /**
     * Both handlers are registered once, at construction, so they cover every row bound later
     * rather than being set per holder in onBind.
     */
    init {
        btnContinueMake()//注册“继续制作”按钮的点击
        bindItemClick()
    }

    private fun btnContinueMake() {
        // The wrapper holds the dispatcher registration through add; setDisposable then keeps
        // whatever is still pending, so both parts live in one object.
        DisposableWrapper().also { optional ->
            val disposable: Disposable = recyclerView?.let {
                optional.add(it.itemClickDispatcher()
                    .onItemClick(
                        500,
                        { root, evt ->
                            val holder = root.findHolderForAdapter(this@TradingHistoryAdapter) ?: return@onItemClick null
                            // The filter returns null for views outside this adapter's holders, so
                            // taps on other adapters' rows are ignored. The cast assumes every
                            // holder here is a BindingHolder over this row binding.
                            holder.filterClickTarget(((holder as BindingHolder<*>).binding as ListItemTradingHistoryBinding).btnContinueMake, evt)
                        }
                    ) { root ->
                        val holder = root.findHolderForAdapter(this@TradingHistoryAdapter) ?: return@onItemClick
                        // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row
                        // is being removed or rebound. getItemOrNull then yields null and the tap
                        // is dropped instead of reaching a missing item.
                        val item = getItemOrNull(holder.bindingAdapterPosition) ?: return@onItemClick
                        onContinueMake.invoke(item)
                    })
                // The adapter is already attached and the registration sits in the wrapper, so
                // nothing is left pending.
                emptyDisposable()
            } ?: AdapterAttachDisposable().attach(this) { recyclerView ->
                optional.add(recyclerView.itemClickDispatcher()
                    .onItemClick(
                        500,
                        { root, evt ->
                            val holder = root.findHolderForAdapter(this@TradingHistoryAdapter) ?: return@onItemClick null
                            holder.filterClickTarget(((holder as BindingHolder<*>).binding as ListItemTradingHistoryBinding).btnContinueMake, evt)
                        }
                    ) { root ->
                        val holder = root.findHolderForAdapter(this@TradingHistoryAdapter) ?: return@onItemClick
                        val item = getItemOrNull(holder.bindingAdapterPosition) ?: return@onItemClick
                        onContinueMake.invoke(item)
                    })
            }
            optional.setDisposable(disposable)
        }
    }

    private fun bindItemClick() {
        DisposableWrapper().also { optional ->
            val disposable: Disposable = recyclerView?.let {
                optional.add(it.itemClickDispatcher()
                    .onItemClick(
                        500,
                        { root, evt ->
                            val holder = root.findHolderForAdapter(this@TradingHistoryAdapter) ?: return@onItemClick null
                            // Unlike the button handler, the target is the whole item view, so the
                            // row callback fires for taps anywhere on the row.
                            holder.filterClickTarget(holder.itemView, evt)
                        }
                    ) { root ->
                        val holder = root.findHolderForAdapter(this@TradingHistoryAdapter) ?: return@onItemClick
                        val item = getItemOrNull(holder.bindingAdapterPosition) ?: return@onItemClick
                        onItemClick.invoke(item)
                    })
                emptyDisposable()
            } ?: AdapterAttachDisposable().attach(this) { recyclerView ->
                optional.add(recyclerView.itemClickDispatcher()
                    .onItemClick(
                        500,
                        { root, evt ->
                            val holder = root.findHolderForAdapter(this@TradingHistoryAdapter) ?: return@onItemClick null
                            holder.filterClickTarget(holder.itemView, evt)
                        }
                    ) { root ->
                        val holder = root.findHolderForAdapter(this@TradingHistoryAdapter) ?: return@onItemClick
                        val item = getItemOrNull(holder.bindingAdapterPosition) ?: return@onItemClick
                        onItemClick.invoke(item)
                    })
            }
            optional.setDisposable(disposable)
        }
    }

    override fun getInflater(): (LayoutInflater, ViewGroup, Boolean) -> ListItemTradingHistoryBinding =
        { inflater, parent, attach ->
            ListItemTradingHistoryBinding.inflate(inflater, parent, attach)
        }

    /**
     * Rows count as the same entry by id alone; other fields may differ between the two.
     */
    override fun isSameItem(oldItem: CoinHistoryEntity, newItem: CoinHistoryEntity): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * The cover goes through this adapter's own Glide loader, and bindRow fills in the rest of the
     * row.
     */
    override fun ListItemTradingHistoryBinding.onBind(
        item: CoinHistoryEntity,
    ) {
        // 封面图
        getGlideLoader().loadImageUrl(
            ivAvatar,
            item.imageUrl
        )
        bindRow(this, item)
    }

    companion object {
        /**
         * The row's state, title, time, price, button and tag; the cover is loaded by each adapter
         * with its own loader (RvTradingHistoryAdapter binds the same row on the older list base).
         */
        @JvmStatic
        @SuppressLint("SetTextI18n")
        fun bindRow(binding: ListItemTradingHistoryBinding, item: CoinHistoryEntity) = with(binding) {
            // Rows are recycled, so enabled is reset first; otherwise a row that once showed an
            // invalid entry would stay disabled.
            root.isEnabled = true
            // 状态
            if (item.statusText.isNotEmpty()) {
                // The row is disabled only when an invalid entry also has status text. An invalid
                // entry with empty statusText stays enabled and has its state label hidden.
                if (item.isInvalid()) {
                    root.isEnabled = false
                }
                tvState.text = item.statusText
                tvState.visibility = View.VISIBLE
            } else {
                tvState.visibility = View.GONE
            }
            // 标题
            tvTitle.text = item.name
            // 时间
            tvTime.text = item.createdAt
            // 价格
            tvPrice.text = "${item.coin}金币"
            // 继续制作
            btnContinueMake.visibility =
                if (item.isInvalid() || item.isFinish()) View.GONE else View.VISIBLE
            tvTag.visibility = if (item.isPosterType()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The tag text is set even when the tag is hidden, so a rebound row never carries
            // stale tag text.
            tvTag.text="图片"
        }
    }
}
