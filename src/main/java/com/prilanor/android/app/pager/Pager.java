/*
 * Wraps a pager's layout in a layered root and decides whether that root fits the system bar.
 * onPerformCreateView nests the layout and a child container in an origin container, adds a dialog
 * container after it, and tags the root with the pager for PagerContainer. It requests feature bit
 * 16 unless both the window's FLAG_FULLSCREEN test and the theme-flag test pass. onSetupView
 * repeats those tests, adds the stored features, and applies fitting on a posted task. The
 * finishing and result methods are final and only delegate to the parent class.
 */
package com.prilanor.android.app.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.container.SuperFrameLayout;

import java.io.Serializable;

public abstract class Pager extends PagerFragment {
    /**
     * Read in the constructor and again in onPerformCreateView before bit 16 is requested, so
     * onSetupView tests the features as they were before that request.
     */
    private int features;

    public Pager() {
        features = getFeatures();
    }

    /**
     * Fitting is set only when the rect ViewKits reports for the view has a top of 0; a view
     * placed lower keeps its current setting.
     */
    private static void applyFitSystemBar(SuperFrameLayout rootView, boolean fitBar) {
        Rect containerRect = ViewKits.getViewRect(rootView);
        if (containerRect.top == 0) {
            rootView.setFitSystemBar(fitBar);
        }
    }

    @Override
    protected void onPagerFocusChanged(boolean gainFocus, boolean first) {
        super.onPagerFocusChanged(gainFocus, first);
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    @Deprecated
    public final boolean finishSelf(@Nullable Serializable result) {
        return super.finishSelf(result);
    }

    @Override
    @CallSuper
    @Nullable
    protected View onPerformCreateView(@NonNull View layout, @Nullable Bundle savedState) {
        super.onPerformCreateView(layout, savedState);
        features = getFeatures();
        // The request below is skipped only when this test and the theme test both pass; if either
        // fails, bit 16 is combined into the features just read.
        boolean isWindowMaxFlag = DataKits.containBit(getWindow().getAttributes().flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean isActivityThemeFullscreen = DataKits.containBit(getTheActivity().getThemeFlags(), 1, 1048576);
        if (!isWindowMaxFlag || !isActivityThemeFullscreen) {
            requestFeatures(DataKits.combineBits(features, 16));
        }

        SuperFrameLayout rootView = new SuperFrameLayout(layout.getContext());

        SuperFrameLayout originContainer = new SuperFrameLayout(layout.getContext());
        originContainer.setId(R.id.origin_container);
        originContainer.addView(layout);
        // A child container is created only when findViewById finds no view with that id, so one
        // the layout already supplies is reused.
        if (null == findViewById(R.id.child_container)) {
            ViewGroup childContainer = new SuperFrameLayout(layout.getContext());
            childContainer.setId(R.id.child_container);
            originContainer.addView(childContainer);
        }
        rootView.addView(originContainer);

        // Added after the origin container, so it is the root's last child.
        ViewGroup dialogContainer = new SuperFrameLayout(layout.getContext());
        dialogContainer.setId(R.id.dialog_container);
        rootView.addView(dialogContainer);
        // PagerContainer reads this tag to tell pager roots apart from other views.
        rootView.setTag(R.integer.pager_tag, this);
        return rootView;
    }

    @Override
    @CallSuper
    protected void onPreload(@NonNull Context appContext, @Nullable Bundle savedState) {
        super.onPreload(appContext, savedState);
    }

    @Override
    @CallSuper
    protected void onSetupView(@NonNull View layout, @Nullable Bundle savedState) {
        super.onSetupView(layout, savedState);

        SuperFrameLayout originContainer = findViewById(R.id.origin_container);

        int superFullFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        boolean isWindowMaxFlag = DataKits.containBit(getWindow().getAttributes().flags, superFullFlag);
        boolean isActivityThemeFullscreen = DataKits.containBit(getTheActivity().getThemeFlags(), 1, 1048576);

        // canFitBar ends up true only when window and theme do not both pass and the stored
        // features lack bit 16; a window with FLAG_FULLSCREEN, a failing theme test and features 0
        // gives true.
        boolean canFitBar = (isWindowMaxFlag && isActivityThemeFullscreen)
                || DataKits.containBit(features, 16);
        canFitBar = !canFitBar;

        ViewGroup.LayoutParams layoutParams = originContainer.getLayoutParams();
        int marginTop = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginTop = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        }
        // Fitting is tried only when the origin container has no top margin and no top padding,
        // and the rect is read on a posted task instead of during this call.
        if (marginTop + originContainer.getPaddingTop() == 0) {
            // A final copy is needed because canFitBar is reassigned and so cannot be captured by
            // the lambda.
            boolean finalCanFitBar = canFitBar;
            originContainer.post(() -> applyFitSystemBar(originContainer, finalCanFitBar));
        }
    }

    @Override
    public final boolean performFinish() {
        return super.performFinish();
    }

    @Override
    public final void setResult(int code, Intent data) {
        super.setResult(code, data);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public boolean isModule() {
        return true;
    }
}
