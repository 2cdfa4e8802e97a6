/*
 * A RelativeLayout that never intercepts touches itself. For each touch sequence it tells its
 * parent not to intercept, and gives that back only when the bound ViewPager is already at its
 * first or last page in the direction of the drag, or when the finger lifts or the gesture is
 * cancelled. setViewPager must be called, on a pager that has an adapter, before the first move
 * event, because the move branch reads both.
 */
package com.prilanor.android.view.core.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ChildVpLayout extends RelativeLayout {

    /**
     * X of the down event, compared with each move's X to tell the drag direction.
     */
    private float startX;
    private ViewPager viewPager;

    public ChildVpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX =  ev.getX();
                //禁止父容器rootview拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if(startX == ev.getX()){
                    //开始触点位置没有移动，说明是主viewpager的视图切换
                    if(viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1){
                        //到头了，允许父容器容器不消费事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else if(startX > ev.getX()){//向左侧滚动切换
                    // The finger moving left heads toward later pages, so the parent may take over
                    // only from the last page.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        //到头了，允许父容器容器不消费事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else if(startX < ev.getX()){
                    // The finger moving right heads toward earlier pages, so the parent may take
                    // over only from page 0.
                    if (viewPager.getCurrentItem() == 0) {
                        //到头了，允许父容器容器不消费事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else{
                    //不让父容器拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //抬起，允许父容器容器不消费事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Always false, so children keep receiving the events; this method only changes whether
        // the parent may intercept.
        return false;
    }

    /**
     * 设置用于判断是否滑到边界的viewpager
     * @param viewPager viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
