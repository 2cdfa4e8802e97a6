/*
 * Fragment overlay that walks a queue of guide steps, each a view paired with an optional action.
 * onSetupView fills the queue from getLayerItems and shows the first step, and each tap on the
 * layer's root view advances to the next. For every step an optional interceptor and then
 * shouldShow decide whether to go on; the layer removes itself and hides all step views when the
 * queue runs out or shouldShow refuses.
 */
package com.prilanor.android.app.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.FragmentBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.KeyValuePair;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Description：操作向导
 */
public abstract class GuideLayer extends FragmentBase {

    /**
     * Returning true stops the current advance, though the polled step is already consumed;
     * dismiss calls it with two nulls.
     */
    public interface LayerInterceptor {
        boolean intercept(@Nullable View curr, @Nullable View next);
    }

    /**
     * Steps not yet shown; showNext polls from its head and dismiss drains it.
     */
    private LinkedList<KeyValuePair<View, Runnable>> queue = new LinkedList<>();

    protected abstract boolean shouldShow(@Nullable View curr, @Nullable View next);

    @Override protected int bindLayout() {
        return R.layout.app_empty;
    }

    private KeyValuePair<View, Runnable> currentItem;

    private LayerInterceptor interceptor;

    protected void advance() {
        showNext();
    }
    
    private void onLayerClicked(View view) {
        advance();
    }
    
    public void dismiss() {
        getParentComponent().getTheFragmentManager().beginTransaction()
                            .remove(GuideLayer.this)
                            .commitAllowingStateLoss();
        if(currentItem != null) {
            currentItem.key.setVisibility(View.GONE);
        }
        // Hides every remaining step view; a null entry stops the loop early.
        while (!queue.isEmpty()) {
            KeyValuePair<View, Runnable> item = queue.pop();
            if(item == null) {
                break;
            }
            item.key.setVisibility(View.GONE);
        }
        if(interceptor != null) {
            interceptor.intercept(null, null);
        }
    }

    @Override @CallSuper protected void onPreload(@NonNull Context context, @Nullable Bundle bundle) {
        super.onPreload(context, bundle);
        requestFeatures(64, 512);
    }

    @SuppressWarnings("unchecked")
    @Override @CallSuper protected void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);
        view.setOnClickListener(this::onLayerClicked);
        // 标记
        queue.addAll(Arrays.asList(getLayerItems()));
        // 布局
        showNext();
    }

    protected abstract KeyValuePair<View, Runnable>[] getLayerItems();

    protected void showNext() {
        if(queue.isEmpty()) {
            // With no steps left, shouldShow still sees the last step and a null next step, but
            // its answer is ignored and the layer closes.
            shouldShow(currentItem == null ? null : currentItem.key, null);
            dismiss();
            return;
        }
        KeyValuePair<View, Runnable> pickUP = queue.poll();
        if (interceptor != null
                && interceptor.intercept(currentItem == null ? null : currentItem.key, pickUP.key)) return;
        if (!shouldShow(currentItem == null ? null : currentItem.key, pickUP.key)) {
            dismiss();
        } else {
            currentItem = pickUP;
            if (pickUP.value != null) {
                // The action runs later on the step view's message queue rather than inside the
                // current click handling.
                pickUP.key.post(pickUP.value);
            }
        }
    }

    @Override @DoNotStrip public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override public void showForceLoading(String msg) {

    }

    @Override public void showLoading(String msg) {

    }

    @Override public void hideLoading() {

    }
}
