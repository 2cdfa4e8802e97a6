/*
 * Title bar that fades its background, title and back button in step with RecyclerView scrolling,
 * optionally switching the status bar mode at the halfway point. The scroll listener accumulates
 * vertical distance in scrollY and maps it to alpha values, swapping between the normal and
 * scrolled back drawables. The two drawable setters take effect only on the next scroll event.
 */
package com.prilanor.android.module.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.module.common.R;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.recycler.RecyclerViewWrapper;

public class ActionTitleBar extends CommonTitleBar {
    private int normalLeftDrawableId;
    private int scrolledLeftDrawableId;

    public ActionTitleBar(Context context) {
        super(context);
        // This constructor sets only the drawable defaults; styled attributes, title size and back
        // padding are applied by the attribute constructor.
        normalLeftDrawableId = scrolledLeftDrawableId = R.drawable.ic_titlebar_back;
    }

    private boolean isDarkStatusBar;
    private float scrollY = 0;

    public void setDarkStatusBar(boolean darkStatusBar) {
        // Acts only on a change, and only when hosted in an Activity with a window; the flag is
        // stored even if no window is found.
        if (this.isDarkStatusBar != darkStatusBar) {
            this.isDarkStatusBar = darkStatusBar;
            if (getContext() instanceof Activity) {
                Window w = ((Activity) getContext()).getWindow();
                if (w == null) return;
                ViewKits.setStatusBarLightMode(w, darkStatusBar);
            }
        }
    }

    public void setFollowRvAutoBGTitleBar(RecyclerViewWrapper viewWrapper, int threshold, final View followLayout, boolean autoStatusBar) {
        if (autoStatusBar) {
            setDarkStatusBar(false);
        }
        setBackgroundColor(Color.WHITE);
        followLayout.setBackgroundColor(Color.WHITE);

        // Both backgrounds start fully transparent and are revealed by the listener below.
        getBackground().setAlpha(0);
        followLayout.getBackground().setAlpha(0);
        viewWrapper.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Half the threshold, halved as an integer, so a threshold of 201 gives 100.
                float middleLine = threshold >> 1;
                scrollY += dy;
                final TextView mainTitle = getMainTitle();
                TextView leftBack = getLeftBack();
                if (autoStatusBar) {
                    setDarkStatusBar(Math.abs(scrollY) > middleLine);
                }
                // Trace with threshold 200: scrollY 50 gives alpha 0.5, the normal drawable, a
                // hidden title and bgAlpha 63. scrollY 150 gives alpha 0.5, the scrolled drawable,
                // a visible title and bgAlpha 191. Beyond 200, alpha is 1, the drawable and title
                // keep their last state, and bgAlpha is 255.
                float alpha = 1;
                if (Math.abs(scrollY) <= middleLine) {
                    alpha = 1 - scrollY / middleLine;
                    setLeftBackDrawble(normalLeftDrawableId);
                    mainTitle.setVisibility(View.INVISIBLE);
                } else if (Math.abs(scrollY) <= threshold) {
                    alpha = (scrollY - middleLine) / middleLine;
                    setLeftBackDrawble(scrolledLeftDrawableId);
                    mainTitle.setVisibility(View.VISIBLE);
                }
                int bgAlpha = 255;
                if (Math.abs(scrollY) < threshold) {
                    bgAlpha = (int) (Math.abs(scrollY) / (threshold * 1.0) * 255.0);
                }
                getBackground().setAlpha(bgAlpha);
                followLayout.getBackground().setAlpha(bgAlpha);
                mainTitle.setAlpha(alpha);
                leftBack.setAlpha(alpha);
            }
        });
    }

    public void setNormalLeftDrawableId(int normalLeftDrawableId) {
        this.normalLeftDrawableId = normalLeftDrawableId;
    }

    public void setScrolledLeftDrawableId(int scrolledLeftDrawableId) {
        this.scrolledLeftDrawableId = scrolledLeftDrawableId;
    }

    public ActionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalLeftDrawableId = scrolledLeftDrawableId = R.drawable.ic_titlebar_back;
        setLeftBackDrawble(R.drawable.ic_titlebar_back);
        // Reads divider visibility from the CommonTitleBar styleable, defaulting to hidden, and
        // recycles the array once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        setDriverLineVisible(array.getBoolean(R.styleable.CommonTitleBar_driver_line_visible, false));
        setTitleSize(18);
        setLeftBackPaddingLeft(16);
        array.recycle();
    }
}
