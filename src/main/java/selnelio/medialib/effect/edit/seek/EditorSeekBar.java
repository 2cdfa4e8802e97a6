/*
 * A scrolling seek bar view that paints a strip of video thumbnails. prepare stores the
 * VideoThumbLoader and, once the view has a width, initThumbConfigs sizes the thumbnails from the
 * view height and video aspect ratio. It then picks a visible time span from the video duration,
 * sets the content length and schedules capture one second later. Captured bitmaps arrive through
 * onThumbShoot and are appended to a Vector that the internal panel callback paints side by side,
 * with a cached placeholder filling the gaps. stop destroys the loader and empties the bitmaps, so
 * prepare must run again before drawing resumes.
 */
package selnelio.medialib.effect.edit.seek;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.PanelView;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.effect.draw.DrawHelper;

import io.reactivex.annotations.NonNull;

import java.util.Vector;

public final class EditorSeekBar extends SeekBarView implements VideoThumbLoader.ThumbCallback {

    private VideoThumbLoader thumbContext;
    /**
     * Gates both drawing and re-sizing on measure; set by prepare and cleared by stop.
     */
    private boolean prepared;

    private final Paint paint;
    private Rect srcRect, dstRect;
    /**
     * Index i holds the i-th delivered frame and is drawn in slot i.
     */
    private final Vector<Bitmap> thumbs;

    public EditorSeekBar(Context context) {
        this(context, null);
    }

    public EditorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = DrawHelper.createTextPaint();
        srcRect = new Rect();
        dstRect = new Rect();
        thumbs = new Vector<>();

        setScrollMode(true);
        setFlingEnable(false);

        addCallback(new InternalCallback());
    }

    /**
     * 初始化缩略图数据
     */
    private void initThumbConfigs() {
        // The playhead origin sits at two fifths of the width, e.g. 400 for a 1000 px view.
        setOrigin((int) (getMeasuredWidth() * 2.0f / 5.0f));
        final float thumbHeight = getMeasuredHeight() * 2.0f / 3.0f;
        final float thumbWidth = thumbHeight * thumbContext.getMetaData().aspectRatio;

        // Visible span is 5 s for videos up to 5 s, 10 s up to 15 s and 15 s beyond, e.g. 12000 ms
        // gives 10000.
        float timesRange = 5000;
        if (thumbContext.getMetaData().durationMs > 15000) {
            timesRange = 15000;
        } else if (thumbContext.getMetaData().durationMs > 5000) {
            timesRange = 10000;
        }
        // Milliseconds per thumbnail is the span divided by how many thumbnails fit across the
        // width, e.g. width 1000, thumb width 100 and span 10000 give 1000.
        float secondsPerFrame = timesRange / (getMeasuredWidth() / thumbWidth);
        thumbContext.getConfig().update(secondsPerFrame, thumbWidth, thumbHeight, 0);

        setContentLength(thumbContext.getConfig().getLength());

        // Capture is scheduled only with a valid config, a live loader and no bitmap held yet.
        if (thumbContext.getConfig().valid() && thumbs.isEmpty() && !thumbContext.isDestroyed()) {
            // 保存缩略图
            thumbs.ensureCapacity(thumbContext.getCount());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 开始截取缩略图
                    thumbContext.flowShoot(false, EditorSeekBar.this);
                }
            }, 1000);
            invalidate();
        }
    }

    @Override
    public void onThumbShoot(@NonNull Bitmap thumb, int no, int progress) {
        // Frames that arrive after the loader is destroyed are dropped.
        if (!thumbContext.isDestroyed()) {
            thumbs.add(thumb);
            invalidate();
        }
    }

    @Override
    public void onThumbComplete() {
    }

    public boolean isPrepared() {
        return prepared;
    }

    void prepare(@NonNull VideoThumbLoader thumbContext) {
        this.thumbContext = thumbContext;
        // An unmeasured view has width zero; sizing then waits for onMeasured, which needs
        // prepared set.
        if (getMeasuredWidth() != 0) {
            initThumbConfigs();
        }
        prepared = true;
    }

    void stop() {
        // Needs prepare to have run first, as thumbContext is set only there.
        thumbContext.destroy();
        thumbs.clear();
        prepared = false;
    }

    private final class InternalCallback implements PanelView.PanelCallback {
        @Override
        public void draw(@NonNull Canvas canvas) {
            if (!prepared) {
                return;
            }

            final int count = canvas.save();
            final ThumbConfig config = thumbContext.getConfig();
            // Centres the strip vertically by shifting down half of the unused height.
            canvas.translate(0, (getMeasuredHeight() - config.getHeight()) / 2);

            Bitmap bitmap;
            int thumbCount = thumbContext.getCount();
            for (int i = 0; i < thumbCount; i++) {
                // Slots not yet captured, or holding a recycled bitmap, use the cached
                // placeholder.
                if (i >= thumbs.size() || thumbs.get(i).isRecycled()) {
                    bitmap = MediaCacheManager.getBitmap(getContext(), "null-placeholder");
                } else {
                    bitmap = thumbs.get(i);
                }

                // Nothing is drawn for a slot whose bitmap is not alive.
                if (BitmapUtil.allBitmapsAlive(bitmap)) {
                    srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    dstRect.set(0, 0, config.getWidth(), config.getHeight());
                    // x is i times thumb width plus scroll offset plus origin, e.g. slot 2, width
                    // 100, offset -150 and origin 400 give 450.
                    dstRect.offsetTo(i * config.getWidth() + getOffset() + getOrigin(), 0);
                    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                }
            }
            canvas.restoreToCount(count);
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            // Returns false, leaving the event unconsumed by this callback.
            return false;
        }

        @Override
        public void onMeasured(int w, int h) {
            // Re-sizes only after prepare, and only for heights between 0 and 500 exclusive.
            if (prepared && getMeasuredHeight() < 500 && getMeasuredHeight() > 0) {
                initThumbConfigs();
            }
        }
    }
}
