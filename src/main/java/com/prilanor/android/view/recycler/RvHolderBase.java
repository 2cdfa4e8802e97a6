/*
 * Base ViewHolder that keeps the item and position from the latest bind and runs onInitialize once
 * per holder until onReset clears the flag. Framework code in this package calls setDataBinder
 * before the public getters are used, because getItem and getDataPosition first ask that binder to
 * refresh this holder. The binder field has no thread synchronization, so the binder calls and the
 * getters are expected on one thread.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RvHolderBase<ITEM> extends RecyclerView.ViewHolder{
    /**
     * The application context is stored rather than the view's own context, so a recycled holder
     * does not keep the hosting Activity reachable.
     */
    protected final Context context;
    private ITEM item;
    private int position;
    private boolean initialized;

    private HolderDataBinder<ITEM, RvHolderBase<ITEM>> dataBinder;
    public RvHolderBase(@NonNull final View itemView) {
        super(itemView);
        this.context = itemView.getContext().getApplicationContext();
    }

    /**
     * Item and position are stored before onInitialize runs, so initialization code already sees
     * the first bound values. A subclass that overrides onInitialize without calling super leaves
     * the flag false, and onInitialize then runs again on every bind.
     */
    void bindData(int position, final ITEM attachItem) {
        this.item = attachItem;
        this.position = position;

        if (!initialized) {
            onInitialize();
        }

        // @Override onBindItem() 或者 @Override onBindItemPayload()
    }

    /**
     * 获取最近一次的数据所对应的位置
     * 如果数据没有被更新，则将会返回绑定数据时的位置
     */
    public int getDataPosition() {
        // bindHolder lets the binder overwrite item and position with current data before
        // returning. setDataBinder must have been called first; after clearDataBinder the field is
        // null and this call throws NullPointerException.
        dataBinder.bindHolder(this);
        return position;
    }

    /**
     * 获取最近一次的数据
     * 如果数据没有被更新，则将会返回绑定时的数据
     */
    public ITEM getItem() {
        dataBinder.bindHolder(this);
        return item;
    }

    /**
     * 获取{@link #itemView}
     */
    public @NonNull View getItemView() {
        return itemView;
    }

    /**
     * 判断是否初始化
     */
    boolean isInitialized() {
        return initialized;
    }

    /**
     * 判断是否有有效的AdapterPosition
     */
    public boolean hasAdapterPosition() {
        // getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no adapter
        // position, for example while it is detached.
        return getAdapterPosition() != RecyclerView.NO_POSITION;
    }

    /**
     * 数据绑定
     */
    protected void onBindItem(final ITEM item, int position) {}

    protected void onBindItemPayload(final ITEM item, int position, Payload<ITEM> payload) {}

    /**
     * 初始化，尚未初始化时在绑定数据时调用
     */
    @CallSuper
    protected void onInitialize() {
        initialized = true;
    }

    /**
     * 重置初始化状态
     */
    @CallSuper
    protected void onReset() {
        initialized = false;
    }

    // 以下方法，在内部框架中使用（没有做线程同步）
    void setDataBinder(HolderDataBinder<ITEM, RvHolderBase<ITEM>> binder) {
        this.dataBinder = binder;
    }

    void clearDataBinder() {
        this.dataBinder = null;
    }
}
