/*
 * Draws a dashed outline around the subtitle band on the preview and lets the user drag that band
 * within the bounds. setBounds must run before layoutSubtitle, which derives the band from the
 * entity's scroll length and line spacing. Each drag step clamps the band and writes its vertical
 * shift back into the entity. The outline shows on touch-down and hides one second after touch-up
 * through a main-looper task. A still tap on an outline that is already visible is reported as a
 * click.
 */
package com.prilanor.android.media.ui.modul.subtitles.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleInfoEntity;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.motion.PointUtils;

import selnelio.medialib.R;

public class SubtitleContext {

    private Paint paint;

    private Rect bounds, subtitleRect;

    private int deltaX = 0, deltaY = 0;

    private float touchX, touchY;
    private boolean dragging;
    /**
     * Set when a touch-down lands on an outline that is already visible. Any real move clears it,
     * so only a still tap fires onClick.
     */
    private boolean pendingClick;
    private SubtitleContextListener listener;

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            visible = false;
            notifySelected();
        }
    };
    /**
     * Runs hideTask on the main thread, so its visible change and onSelected call happen there.
     */
    private Handler handler;
    private SubtitleInfoEntity entity;
    private boolean visible;

    public SubtitleContext(@NonNull Context context, @NonNull SubtitleInfoEntity entity) {

        handler = new Handler(Looper.getMainLooper());

        bounds = new Rect();
        subtitleRect = new Rect();

        this.entity = entity;

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(context, 2.0F));
        paint.setPathEffect(new ComposePathEffect(
                new DashPathEffect(new float[]{36, 12}, 1),
                new CornerPathEffect(ScreenUtils.dpToPx(context, 2.0F)))
        );

        this.visible = false;
    }

    /**
     * Shrinks deltaX and deltaY so the moved rect stays inside bounds, then offsets the rect; it
     * returns false when nothing moves. The rect is as wide as bounds, so horizontal moves cancel
     * out: left 0, right 1080 and deltaX 30 give right 1110, which is corrected by -30 back to 0.
     */
    private boolean clampOffset() {
        // 左右方位边界检查
        if (subtitleRect.left + deltaX < bounds.left) {
            deltaX += bounds.left - (subtitleRect.left + deltaX);
        }

        if (subtitleRect.right + deltaX > bounds.right) {
            deltaX += bounds.right - (subtitleRect.right + deltaX);
        }

        // 上下方位边界检查
        if (subtitleRect.top + deltaY < bounds.top) {
            deltaY += bounds.top - (subtitleRect.top + deltaY);
        }

        if (subtitleRect.bottom + deltaY > bounds.bottom) {
            deltaY += bounds.bottom - (subtitleRect.bottom + deltaY);
        }

        if (deltaX == 0 && deltaY == 0) {
            return false;
        }

        subtitleRect.offset(deltaX, deltaY);

        return true;
    }

    private void notifySelected() {
        if (listener != null)
            listener.onSelected();
    }

    private void commitMove() {
        if (clampOffset()) {

            notifySelected();
            // Moving down by deltaY lowers scrollLength by the same amount, so the entity matches
            // where layoutSubtitle would place the band.
            entity.reduceScrollLength(deltaY);

            deltaX = 0;
            deltaY = 0;

            // 回调
            if (listener != null)
                listener.onMoved();
        }
    }

    public void draw(Canvas canvas) {
        if (!subtitleRect.isEmpty() && visible) {
            canvas.drawRect(subtitleRect, paint);
        }
    }

    public void setBounds(int right, int bottom) {
        bounds.set(0, 0, right, bottom);
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches that start inside the band are tracked. onTouch returns this flag,
                // so other touches are not consumed.
                dragging = subtitleRect.contains((int) event.getX(), (int) event.getY());
                if (dragging) {
                    touchX = event.getX();
                    touchY = event.getY();
                    handler.removeCallbacks(hideTask);
                    if (visible) {
                        pendingClick = true;
                    }
                    visible = true;
                    notifySelected();
                }
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                // Scheduled on every touch-up, even without a drag; a new touch-down inside the
                // band cancels it.
                handler.postDelayed(hideTask, 1000);
                if (pendingClick) {
                    pendingClick = false;
                    if (listener != null)
                        listener.onClick();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves under 4 px from the last anchor are ignored. The anchor moves after each
                // applied step, so the deltas are incremental.
                if (dragging && PointUtils.distance(touchX, touchY, event.getX(), event.getY()) > 4) {
                    deltaX = (int) (event.getX() - touchX);
                    deltaY = (int) (event.getY() - touchY);
                    commitMove();
                    touchX = event.getX();
                    touchY = event.getY();
                    pendingClick = false;
                }
                break;
        }

        return dragging;
    }

    public void setListener(SubtitleContextListener listener) {
        this.listener = listener;
    }

    public void layoutSubtitle(int textHeight) {
        // Example: bounds bottom 1000, scrollLength 75, lineSpacing 24 and textHeight 60 give
        // bottom 949 and top 841, a band 108 px tall.
        int bottom = bounds.bottom - entity.getScrollLength() + entity.getLineSpacing();
        int top = bottom - entity.getLineSpacing() * 2 - textHeight;
        subtitleRect.set(bounds.left, top, bounds.right, bottom);
        // With zero deltas this only clamps: a band that pokes out of bounds is pushed back in,
        // and the push is fed into scrollLength.
        commitMove();
    }


    public interface SubtitleContextListener {
        void onSelected();

        void onMoved();

        void onClick();
    }
}
