/*
 * Binds a list of topic entities to a RecyclerView and runs a countdown for items flagged as
 * rationing. Setting or adding items calls scheduleCountDown, which picks a delay from the
 * smallest remaining time and posts countDownTask on a handler. Each tick, refreshCountDown
 * subtracts the elapsed seconds, removes or updates items, and schedules the next tick. The
 * countingDown flag, the handler and refreshTime are shared between these steps, and synchronized
 * methods guard them. Rows are tagged with their item id in bindItem, so the countdown can find a
 * row's TimerTextView through the RecyclerView given to setRecyclerView.
 */
package com.garmemex.app.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.prilanor.android.ui.custom.recycler.RvHolderBase;
import com.selnelio.tools.DateUtils;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.TimerTextView;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import selnelio.medialib.media.content.RecyclerScrollListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.util.List;

@Deprecated
public abstract class BaseTplCommonAdapter<VH extends RvHolderBase<MTopicEntity>>
        extends RvAdapterBase<MTopicEntity, VH> implements Handler.Callback {
    /**
     * Built with this adapter, but attached to a list only through bindRecyclerView.
     */
    protected final RecyclerScrollListener scrollListener = new RecyclerScrollListener(this);

    @ViewType
    protected int adapterType = ViewType.ADAPTER_DEFAULT;
    /**
     * Posts countDownTask. releaseTimer sets it to null, after which scheduleCountDown returns
     * early and no further ticks are posted.
     */
    private Handler handler3;
    /**
     * Length of the current tick in milliseconds, -1 until the first schedule; refreshCountDown
     * divides it by 1000 to get the seconds subtracted from each item.
     */
    private long refreshTime = -1;
    private boolean refreshPending = false;
    private RecyclerView recyclerView;
    /**
     * Set true only when a tick is posted, and cleared by cancel or release, so a tick that runs
     * after cancellation returns without changing items.
     */
    private boolean countingDown;
    Runnable countDownTask = this::onCountDownTick;

    private void onCountDownTick() {
        refreshCountDown();
    }

    public BaseTplCommonAdapter(Context context) {
        this(context, ViewType.ADAPTER_DEFAULT);
    }

    public BaseTplCommonAdapter(Context context, @ViewType int type) {
        super(context);
        adapterType = type;
        handler3 = new MyHandler(this);
    }

    /**
     * Stops the countdown, clears the ad container of each item that has one, and drops the
     * handler; because handler3 stays null, later setItems or addItems calls no longer start a
     * countdown.
     */
    public synchronized void releaseTimer() {
        countingDown = false;
        for (int i = 0; i < getItems(false).size(); i++) {
            if (getItem(i).ad != null) {
                getItem(i).ad.clearContainer();
            }
        }
        if (handler3 != null) {
            handler3.removeCallbacks(countDownTask);
            handler3.removeMessages(0);
            handler3.removeCallbacksAndMessages(countDownTask);
            handler3 = null;
        }
    }

    @Override
    protected void onItemClick(VH holder, MTopicEntity dataEntity, int position) {
        super.onItemClick(holder, dataEntity, position);
        // Returns early when ClickViewDelayHelper does not allow the click, after the base class
        // handler has already run.
        if (!ClickViewDelayHelper.isClickAllowed1000()) {
            return;
        }
        if (dataEntity == null){
            return;
        }

        // Only custom ads are handled here: their link is opened through AppSchemeRouter and a
        // click event is posted.
        if (dataEntity.isCustomAd()) {
            AppSchemeRouter.routeUrl(context, dataEntity.linkUrl);
            AnalysisProxyUtils.postSimpleEvent("FXB_click_topic_ad");
        } else if (dataEntity.isThirdAd()){

        }

    }



    @Override
    @CallSuper
    protected void bindItem(@NonNull VH holder, @Nullable MTopicEntity item, int position) {
        // The id tag is what refreshCountDown searches for with findViewWithTag; rows with an
        // empty id get no tag, so their timer text is not updated.
        if (item != null && !TextUtils.isEmpty(item.id)) {
            holder.itemView.setTag(item.id);
        }
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public boolean isTimerType() {
        return adapterType == ViewType.ADAPTER_TIMER;
    }

    /**
     * Static and holding a weak reference, so pending messages do not keep the adapter alive;
     * messages that arrive after the adapter is collected are dropped.
     */
    static private class MyHandler extends Handler {
        WeakReference<BaseTplCommonAdapter> adapterRef;

        public MyHandler(BaseTplCommonAdapter adapter) {
            adapterRef = new WeakReference<BaseTplCommonAdapter>(adapter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().handleMessage(msg);
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public RvAdapterBase addItems(List<MTopicEntity> items) {
        // Each list change reschedules from scratch, since the smallest remaining time may have
        // changed.
        super.addItems(items);
        scheduleCountDown();
        return this;
    }

    @Override
    public RvAdapterBase setItems(List<MTopicEntity> items) {
        super.setItems(items);
        scheduleCountDown();
        return this;
    }

    /**
     * Returns false for an empty list; otherwise returns true as soon as one item is flagged as
     * rationing.
     */
    public boolean hasRationingItems() {
        if (isNullOrEmpty()) {
            return false;
        }

        for (MTopicEntity entity : getItems(false)) {
            if (entity.isRationing) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns the smallest positive residueTime among rationing items, or -1 if there is none. For
     * example, rationing values 0, 90, 40 give 40, with the 0 skipped.
     */
    public long getMinResidueTime() {
        long min = -1;
        for (int i = 0; i < getItems(false).size(); i++) {
            MTopicEntity dataEntity = getItem(i);
            if (dataEntity.isRationing && dataEntity.residueTime > 0) {
                if (i == 0 || min == -1) {
                    min = dataEntity.residueTime;
                }

                if (min > dataEntity.residueTime) {
                    min = dataEntity.residueTime;
                }
            }
        }

        return min;
    }


    public synchronized void refreshCountDown() {
        if (!countingDown){
            return;
        }
        // Removing an item shifts later items down, so i is decremented to revisit the item now at
        // i.
        for (int i = 0; i < getItems(false).size(); i++) {
            MTopicEntity dataEntity = getItem(i);
            if (!dataEntity.isRationing) {
                continue;
            }
            // Items already at 3 seconds or less are removed by default adapters without a further
            // decrement; timer adapters leave them unchanged.
            if (dataEntity.residueTime <= 3) {
                if (!isTimerType()) {
                    removeItem(i);
                    i--;
                }
                continue;
            }

            // Subtracts the elapsed tick in seconds; for example, residueTime 4000 with
            // refreshTime 400000 becomes 3600.
            dataEntity.residueTime = dataEntity.residueTime - (refreshTime / 1000);

            logcat.i("startCountDown() refresh()  i:" + i + "  dataEntity.residueTime:" + dataEntity.residueTime);
            if (dataEntity.residueTime <= 3) {
                if (!isTimerType()) {
                    removeItem(i);
                    i--;
                } else {
                    // Timer adapters keep the expiring row and display one second less than the
                    // stored value.
                    if (recyclerView != null && recyclerView.findViewWithTag(dataEntity.id) != null) {
                        View parent = recyclerView.findViewWithTag(dataEntity.id);
                        TimerTextView timerTextView = parent.findViewById(R.id.tv_residueTime);
                        if (timerTextView != null) {
                            timerTextView.setVisibility(View.VISIBLE);
                            timerTextView.setTimes(dataEntity.residueTime - 1);
                            timerTextView.invalidate();
                        }
                    }
                }
            } else {
                // Visible rows are found by the id tag set in bindItem; rows without a view only
                // have their stored value changed.
                if (recyclerView != null && recyclerView.findViewWithTag(dataEntity.id) != null) {
                    View parent = recyclerView.findViewWithTag(dataEntity.id);
                    TimerTextView timerTextView = parent.findViewById(R.id.tv_residueTime);
                    if (timerTextView != null) {
                        timerTextView.setVisibility(View.VISIBLE);
                        timerTextView.setTimes(dataEntity.residueTime - 1);
                        timerTextView.invalidate();
                    }
                }
            }
        }
        // Posts the next tick, recomputing the delay from the updated times.
        scheduleCountDown();
    }


    /**
     * Only attaches the scroll listener; updating countdown rows needs setRecyclerView.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void setRecyclerView(RecyclerView list) {
        this.recyclerView = list;
    }

    @SuppressLint("WrongConstant")
    @MainThread
    public void scheduleCountDown() {
        synchronized (this) {
            // Clears any posted tick first, so at most one countDownTask is pending.
            cancelCountDown();
            if (isNullOrEmpty() || !hasRationingItems() || handler3 == null) {
                return;
            }

            // minResidueTime is in seconds and refreshTime in milliseconds.
            long minResidueTime = getMinResidueTime();
            if (minResidueTime > 0) {
                // Over an hour and not over a day, only the remainder after whole hours chooses
                // the delay. For example, 4000 s leaves 400 s, giving 400000 ms, while 5000 s
                // leaves 1400 s, which is above 15 minutes, so it polls every 15 minutes.
                if (minResidueTime > 3600) {//1小时
                    if (DateUtils.isOverOneDay(minResidueTime)) {
                        refreshTime = 15 * 60 * 1000;//按15分钟轮询
                    } else {
                        long mod = minResidueTime / 3600;
                        minResidueTime = minResidueTime - 3600 * mod;
                        if (minResidueTime > 15 * 60) {
                            refreshTime = 15 * 60 * 1000;//按15分钟轮询
                        } else if (minResidueTime < 2) {
                            refreshTime = 30 * 1000;//按30秒轮询
                        } else {
                            refreshTime = minResidueTime * 1000;
                        }

                    }
                } else {
                    // Under an hour, for example, 600 s waits 600000 ms and 1200 s is capped at 15
                    // minutes.
                    if (minResidueTime > 15 * 60) {
                        refreshTime = 15 * 60 * 1000;//按15分钟轮询
                    } else {
                        refreshTime = minResidueTime * 1000;//按剩余时间轮询
                    }
                }
                countingDown = true;
                logcat.i("startCountDown() refreshTime:" + refreshTime / 1000);
                if (handler3 != null) {
                    handler3.postDelayed(countDownTask, refreshTime);
                }
            }
        }
    }

    /**
     * Keeps the handler, so scheduleCountDown can start again; releaseTimer is the permanent stop.
     */
    public synchronized void cancelCountDown() {
        countingDown = false;
        if (handler3 != null) {
            handler3.removeCallbacks(countDownTask);
            handler3.removeMessages(0);
            handler3.removeCallbacksAndMessages(countDownTask);
        }


    }


    /**
     * Source-retained int constants for adapterType; ADAPTER_TIMER keeps expiring rationing items
     * in the list, while ADAPTER_DEFAULT removes them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface ViewType {
        int ADAPTER_DEFAULT = 0x0100;
        int ADAPTER_TIMER = 0x0200;
    }
}
