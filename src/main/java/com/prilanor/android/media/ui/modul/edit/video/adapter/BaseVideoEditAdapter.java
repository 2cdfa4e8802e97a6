/*
 * Gives the video-edit list adapters a shared base. Every item click first runs the parent's click
 * handling, then plays a short shrink-and-restore pulse on the tapped row. Subclasses can call
 * checkNetwork before starting a download: it returns whether the network is up and shows a toast
 * when it is not.
 */
package com.prilanor.android.media.ui.modul.edit.video.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.selnelio.tools.NetWorkUtils;

public abstract class BaseVideoEditAdapter<ITEM, VH extends BaseRvHolder> extends BaseRvCheckedAdapter<ITEM, VH> {

    public BaseVideoEditAdapter(Context context) {
        super(context);
    }

    private void animateClick(View view) {
        if (view == null) {
            return;
        }
        // Both axes scale from 1 to 0.9 and back to 1 over 200 ms, so the row ends at its normal
        // size.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.f, 0.9f, 1.f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.f, 0.9f, 1.f);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).setDuration(200);
        animator.start();
    }

    @Override
    public void onItemClick(VH holder, ITEM item, int position) {
        super.onItemClick(holder, item, position);
        // A null holder has no view to animate, so only the parent handling runs.
        if (holder != null) {
            animateClick(holder.itemView);
        }
    }

    /**
     * Callers use the return value to stop early, and the toast is shown only when it is false.
     */
    public boolean checkNetwork() {
        // 网络环境检测
        boolean available = NetWorkUtils.isNetworkAvailable(getAppContext());
        if (!available) {
            ToastHelper.showNetworkUnavailableToast(getAppContext());
        }
        return available;
    }
}
