package com.prilanor.android.view.core;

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

        void onSizeChanged(int widthMeasureSpec, int heightMeasureSpec);
    }

    /**
     * Handed back to whoever installs a callback: redraws the panel or takes the callback off it.
     */
    public interface PanelController {
        void invalidate();

        void remove();
    }

    /**
     * Forwards to a PanelCallback and controls its place on one panel.
     */
    public static class SimpleCallback implements PanelCallback, PanelController {
        private final PanelView panel;
        private final PanelCallback delegate;

        public SimpleCallback(@NonNull PanelView panel, @Nullable PanelCallback delegate) {
            this.panel = panel;
            this.delegate = delegate;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (delegate != null) delegate.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            return delegate != null && delegate.onTouchEvent(event);
        }

        @Override
        public void onSizeChanged(int widthMeasureSpec, int heightMeasureSpec) {
            if (delegate != null) delegate.onSizeChanged(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void invalidate() {
            panel.invalidate();
        }

        @Override
        public void remove() {
            panel.removeCallback(this);
        }
    }

    private final List<PanelCallback> callbacks = new ArrayList<>();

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
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            invalidate();
        }
    }

    /**
     * A null callback removes all of them.
     */
    public void removeCallback(PanelCallback callback) {
        if (callback == null) {
            callbacks.clear();
        } else {
            callbacks.remove(callback);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (PanelCallback callback : new ArrayList<>(callbacks)) {
            callback.onSizeChanged(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        for (PanelCallback callback : new ArrayList<>(callbacks)) {
            callback.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (PanelCallback callback : new ArrayList<>(callbacks)) {
            handled |= callback.onTouchEvent(event);
        }
        return handled || super.onTouchEvent(event);
    }
}
