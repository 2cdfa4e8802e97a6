/*
 * Fills the rv_ratio list with a fixed set of ratio pairs, checks the first one, and passes
 * ratioListener to the adapter so selections can reach the caller. The init block binds the
 * recycler before onInit, since onInit assigns the adapter to it. If it were not yet found, the
 * adapter would be built but never attached.
 */
package com.prilanor.android.media.ui.modul.chip.core.delegate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.media.ui.basic.BaseMediaDelegate
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.modul.chip.core.widget.dialog.MaskLayoutRatioAdapter
import com.selnelio.tools.data.KeyValuePair
import selnelio.medialib.R
import inject.LifecycleInjector

class MediaChipEditRatioDelegate(
    fragment: MediaFragment,
    private val ratioListener: OnRatioSwitchListener
) : BaseMediaDelegate(fragment) {

    private var ratioAdapter: MaskLayoutRatioAdapter? = null

    private var ratioRecycler : RecyclerView? = null

    init {
        onViewBound()
        onInit()
    }

    /**
     * Builds a new 13-entry list on each read. Order matters because index 0, the 1:1 pair, is the
     * one checked initially.
     */
    private val ratioList: List<KeyValuePair<Float, Float>> get() {
        val ratioList: MutableList<KeyValuePair<Float, Float>> = ArrayList()
        ratioList.add(KeyValuePair(1f, 1f))
        ratioList.add(KeyValuePair(4f, 5f))
        ratioList.add(KeyValuePair(9f, 16f))
        ratioList.add(KeyValuePair(16f, 9f))
        ratioList.add(KeyValuePair(19.5f, 9f))
        ratioList.add(KeyValuePair(9f, 19.5f))
        ratioList.add(KeyValuePair(3f, 4f))
        ratioList.add(KeyValuePair(4f, 3f))
        ratioList.add(KeyValuePair(5f, 7f))
        ratioList.add(KeyValuePair(2f, 3f))
        ratioList.add(KeyValuePair(3f, 2f))
        ratioList.add(KeyValuePair(3f, 5f))
        ratioList.add(KeyValuePair(5f, 3f))
        return ratioList
    }

    override fun onInit() {
        // Needs fragment.view to be non-null when the delegate is constructed, or the !! throws.
        ratioAdapter = MaskLayoutRatioAdapter(fragment.view!!.context, ratioListener)
        ratioAdapter!!.appendItems(ratioList)
        ratioAdapter?.setChecked(0)
        ratioRecycler?.adapter = ratioAdapter
    }

    override fun onViewBound() {
        ratioRecycler = fragment.findViewById(R.id.rv_ratio)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    override fun onCrate() {
        LifecycleInjector.inject(this)
    }

    interface OnRatioSwitchListener {
        /**
         * The ratio parameter is nullable in both the pair and its values, while the list above
         * only holds non-null floats.
         */
        fun onRatioSelected(ratio: KeyValuePair<Float?, Float?>?)
    }
}
