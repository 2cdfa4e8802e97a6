/*
 * Scrolls parsed lyrics in response to vertical drag gestures. When LrcParser finishes, onParsed
 * stores the lyrics, derives the largest allowed scroll offset from line count, line height,
 * padding and scrollPosition, and then signals the owner through onLyricsReady. While
 * scrollEnabled is true, each drag changes scrollOffset, keeps it between 0 and that maximum, and
 * reports the change through onScrollChanged.
 */
package com.prilanor.android.media.ui.modul.shoot.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.lrc.LrcParser;
import com.selnelio.tools.ArraysUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.effect.draw.DrawHelper;

final class ScriptPlayer implements LrcParser.LarParserCallback {
    
    private final ScriptPlayerCallback callback;
    
    /**
     * Starts empty, so size() is 0 until onParsed replaces it with the parser's array.
     */
    private SparseArray<String> lyrics = new SparseArray<>(0);
    
    private Paint paint;
    
    private int padding;
    
    private int lineHeight;
    
    /**
     * Subtracted from the content height in onParsed. At its default of 0, the maximum offset is
     * the full content height plus two paddings.
     */
    private int scrollPosition;
    
    private float scrollOffset;
    
    /**
     * Upper clamp for scrollOffset. It stays 0 until onParsed runs, so drags before that pin the
     * offset at 0.
     */
    private float maxScrollOffset;
    
    /**
     * Defaults to false, and while it is false onScroll leaves scrollOffset unchanged.
     */
    private boolean scrollEnabled;
    
    ScriptPlayer(@NonNull Context context, @NonNull ScriptPlayerCallback callback) {
        paint = DrawHelper.createTextPaint();
        RectF rectF = new RectF();
        this.callback = callback;
        Scroller scroller = new Scroller(context);
        padding = ScreenUtils.dpToPx(context, 50.0F);
        // Each lyric line adds this much to the scrollable height, and padding is added twice,
        // once for each end.
        lineHeight = ScreenUtils.dpToPx(context, 30.0F);
        MotionKits kits = new MotionKits(context, new InternalMotionListener());
        
        paint.setColor(Color.WHITE);
        ScreenUtils.dpToPx(context, 18.0F);
        ScreenUtils.dpToPx(context, 21.0F);
        paint.setTextAlign(Paint.Align.CENTER);
    }
    
    public interface ScriptPlayerCallback {
        
        void onScrollChanged();
        
        void onLyricsReady();
    }
    
    /**
     * Turns vertical drag distance into scrollOffset changes.
     */
    private final class InternalMotionListener extends MotionEventCallback {
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            
            if (scrollEnabled) {
                // distanceY is how far the gesture scrolled since the previous callback, so
                // dragging the finger upward gives a positive value and a larger offset. Example:
                // with offset 10 and distanceY -25, the sum is -15, which the next check clamps to
                // 0.
                scrollOffset += distanceY;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                } else if (scrollOffset > maxScrollOffset) {
                    scrollOffset = maxScrollOffset;
                }
                // Runs after clamping, so the listener always reads an offset inside [0,
                // maxScrollOffset].
                callback.onScrollChanged();
            }
            
            // Returns true even while scrolling is disabled, so the gesture is always reported as
            // handled.
            return true;
        }
    }
    
    @Override
    public void onParsed(SparseArray<String> lrc) {
        this.lyrics = lrc;
        Object[] ints = ArraysUtils.sparseArrayToArray(lrc, true);
        Integer[] keys = ArraysUtils.toTypedArray(ints, Integer.class);
        java.util.Arrays.sort(keys);
        // Example: 20 lines at a line height of 90 px give 1800. With scrollPosition 0 and padding
        // 150, the maximum becomes 1800 - 0 + 300 = 2100. If scrollPosition reached 1800 or more,
        // the maximum would be 0 and no scrolling would be possible.
        maxScrollOffset = lineHeight * lrc.size();
        maxScrollOffset = scrollPosition >= maxScrollOffset ? 0 : maxScrollOffset - scrollPosition + padding * 2;
        // Called only after maxScrollOffset is updated, so the owner sees the new bound.
        callback.onLyricsReady();
    }
}
