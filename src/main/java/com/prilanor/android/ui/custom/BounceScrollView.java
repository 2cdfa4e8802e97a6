/*
 * Extends ScrollView so it always allows over-scroll and caps vertical over-scroll at 100 dp,
 * converted to pixels once at construction. It also uses reflection to replace ScrollView's
 * private edge-glow drawables with transparent ones. Any reflection failure is caught and printed,
 * and the effects keep their default look.
 */
package com.prilanor.android.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.lang.reflect.Field;

/**
 * 带回弹效果的ScrollView
 *
 */
public class BounceScrollView extends ScrollView {

    // 最大滑动距离
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

    private Context mContext;
    private int mMaxYOverScrollDistance;

    public BounceScrollView(Context context) {
        super(context);
        initBounceListView();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounceListView();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBounceListView();
    }

    private void initBounceListView() {
        // 始终允许越界滚动
        setOverScrollMode(OVER_SCROLL_ALWAYS);

        mContext = getContext();
        final float density = mContext.getResources().getDisplayMetrics().density;
        // For example, density 3.0 gives a 300 px cap.
        mMaxYOverScrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);

        // 更改上下发光的效果
        try {
            // This resolves to ScrollView itself, and getDeclaredField sees only fields declared
            // directly on that class.
            Class<?> absListViewClass = Class.forName(ScrollView.class.getName());
            Field mEdgeGlowTopField = absListViewClass.getDeclaredField("mEdgeGlowTop");
            Field mEdgeGlowBottomField = absListViewClass.getDeclaredField("mEdgeGlowBottom");
            mEdgeGlowTopField.setAccessible(true);
            mEdgeGlowBottomField.setAccessible(true);

            Object mEdgeGlowTopObj = mEdgeGlowTopField.get(this);
            Object mEdgeGlowBottomObj = mEdgeGlowBottomField.get(this);

            // The fields are looked up on the top effect's runtime class and reused for the bottom
            // effect.
            Class<?> edgeEffectClass = Class.forName(mEdgeGlowTopObj.getClass().getName());
            Field mGlowField = edgeEffectClass.getDeclaredField("mGlow");
            mGlowField.setAccessible(true);

            // 替换上下发光图片为透明的
            mGlowField.set(mEdgeGlowTopObj, new ColorDrawable(Color.TRANSPARENT));
            mGlowField.set(mEdgeGlowBottomObj, new ColorDrawable(Color.TRANSPARENT));

            // 更改上下边缘的效果
            Field mEdgeField = edgeEffectClass.getDeclaredField("mEdge");
            mEdgeField.setAccessible(true);

            // 替换上下边缘的图片为透明的
            mEdgeField.set(mEdgeGlowTopObj, new ColorDrawable(Color.TRANSPARENT));
            mEdgeField.set(mEdgeGlowBottomObj, new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced; the caller's maxOverScrollY is ignored and
        // horizontal values pass through.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxYOverScrollDistance, isTouchEvent);
    }
}
