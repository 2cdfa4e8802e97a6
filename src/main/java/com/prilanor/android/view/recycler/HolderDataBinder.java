package com.prilanor.android.view.recycler;

/**
 * Pushes a holder's own item data into it.
 */
interface HolderDataBinder<ITEM, HOLDER extends RvHolderBase<ITEM>> {

    /**
     * 绑定数据到Holder
     * @param holder holder
     */
    void bindHolder(HOLDER holder);

}
