package com.prilanor.android.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view that hands its drawing, touches and measured size to the callbacks added to it,
 * so an editor can paint on top of a render surface without a view of its own.
 */
public class PanelView extends View {

    public interface PanelCallback {
        void draw(@NonNull Canvas canvas);

        boolean onTouchEvent(@NonNull MotionEvent event);

        void onMeasured(int width, int height);
    }

    protected final List<PanelCallback> mCallback = new ArrayList<>();

    /**
     * When false, onDraw leaves the callbacks to the subclass, which draws them itself.
     */
    private boolean enableDraw = true;

    public PanelView(Context context) {
        super(context);
    }

    public PanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCallback(PanelCallback callback) {
        if (callback != null && !mCallback.contains(callback)) {
            mCallback.add(callback);
            invalidate();
        }
    }

    /**
     * A null callback removes all of them.
     */
    public void removeCallback(PanelCallback callback) {
        if (callback == null) {
            mCallback.clear();
        } else {
            mCallback.remove(callback);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (PanelCallback callback : new ArrayList<>(mCallback)) {
            callback.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setEnableDraw(boolean enableDraw) {
        this.enableDraw = enableDraw;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (!enableDraw) {
            return;
        }
        for (PanelCallback callback : new ArrayList<>(mCallback)) {
            callback.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (PanelCallback callback : new ArrayList<>(mCallback)) {
            handled |= callback.onTouchEvent(event);
        }
        return handled || super.onTouchEvent(event);
    }
}
