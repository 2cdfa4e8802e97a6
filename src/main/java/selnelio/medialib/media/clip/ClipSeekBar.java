/*
 * Draws a strip of video thumbnails under a PickBlock selection and a playback ProgressIndicator,
 * on top of a locked SeekBarView with fling disabled. prepare must be called first to hand over
 * the thumb loader, the shared thumbnail vector and the block. The first measure pass with a
 * height between 0 and 500 then lays out the block, computes the time factor in initConfigs and
 * starts thumbnail loading. Thumbnails arrive through onThumbShoot and are painted in onDraw,
 * while obtainCapture and obtainFrame expose the selected span for ClipHelper's animation.
 */
package selnelio.medialib.media.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.media.BitmapUtil;

import java.util.Vector;

public final class ClipSeekBar extends SeekBarView implements VideoThumbLoader.ThumbCallback {
    private Logcat logcat = Logcat.forObject(this);
    private ThumbConfig config;
    private Paint paint = new Paint();
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    private VideoThumbLoader loader;
    private Vector<Bitmap> thumbs = new Vector<>();
    private PickBlock block;
    private float contentHeight;
    private float vPaddingRatio = 11.0F;
    private ProgressIndicator indicator;
    private final Path boundPath = new Path();

    public ClipSeekBar(Context context) {
        this(context, null);
    }

    public ClipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new ProgressIndicator(context);
        setScrollMode(true);
        lock();
        setFlingEnable(false);
        setOffsetLimit(0);
        setOrigin(0);
    }

    /**
     * Thumb width is content height times the video aspect ratio, and dividing the duration by the
     * number of thumbs that fit gives milliseconds per thumb. Example: width 1080 with blockWidth
     * 40 leaves 1000 px, and height 100 with aspect 0.5625 gives w = 56.25. About 17.8 thumbs then
     * fit, so a 10000 ms video yields a factor of about 562.
     */
    protected void initConfigs() {
        final float w = contentHeight * loader.getMetaData().aspectRatio;
        final float drawableWidth = getMeasuredWidth() - 2f * block.blockWidth;
        float factor = loader.getMetaData().durationMs / (drawableWidth / w);
        config.update(factor, w, contentHeight, 0);
        setContentLength(Math.round(drawableWidth));
        loader.setConfig(config);
        // The millisecond limits from setLimits are divided by the config's time factor to put
        // them in block units. The minimum seek span is the smaller of 1000 ms and the available
        // duration.
        block.setLimits(getOrigin(), drawableWidth, -1, Math.min(availableDuration, MIN_CLIP_SEEK_DURATION) / config.getTimeFactor(),
                durationMin / config.getTimeFactor(), durationLimit / config.getTimeFactor());
        block.setPositionAndLength(start / config.getTimeFactor(), duration / config.getTimeFactor(),
                true, true);
        // Loading starts after a 500 ms delay, and only when the config is valid, no load is
        // running, no thumbnails are held yet and the loader is still alive.
        if (config.valid() && !loader.isFlowShooting()) {
            if (thumbs.isEmpty() && !loader.isDestroyed()) {
                thumbs.ensureCapacity(loader.getCount());
                postDelayed(() -> loader.flowShoot(false, ClipSeekBar.this), 500);
            }
        }
    }

    public static final int MIN_CLIP_SEEK_DURATION = 1000;

    public int getAvailableWidth() {
        return (int) (getMeasuredWidth() - 2 * block.blockWidth);
    }

    /**
     * These millisecond values are read only by initConfigs, so they must be set before the first
     * qualifying measure pass to affect the block.
     */
    private int start, duration, durationMin, durationLimit, availableDuration;

    void setLimits(int start, int duration, int durationMin, int durationLimit, int availableDuration) {
        this.start = start;
        this.duration = duration;
        this.durationMin = durationMin;
        this.durationLimit = durationLimit;
        this.availableDuration = availableDuration;
        invalidate();
    }

    void updatePlayProgress(boolean playing, int current, int total) {
        indicator.setVisible(playing);
        indicator.setProgress(current * 1f / total);
        postInvalidate();
    }

    /**
     * Crops the view's drawing cache to the selected span over the full view height. The crop
     * starts after the left block width and is 10 px wide when the block length is below 1.
     */
    Bitmap obtainCapture() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bitmap = getDrawingCache();
        bitmap = Bitmap.createBitmap(bitmap,
                (int) (block.position + block.blockWidth), 0,
                block.length < 1 ? 10 : (int) block.length, bitmap.getHeight());
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    RectF obtainFrame() {
        return new RectF(block.position + block.blockWidth, 0,
                block.position + block.blockWidth + block.length, getMeasuredHeight());
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || loader == null) return;
        try {
            // integer division: throws ArithmeticException while no thumbs are counted
            final float acoms = getContentLength() / loader.getCount();
            // Thumbnails are shifted past the left block and down by the vertical inset, then
            // clipped to the rounded content path. The block and indicator are drawn after the
            // restore, so they are not clipped.
            final int r = canvas.save();
            canvas.translate(block.blockWidth, getMeasuredHeight() / vPaddingRatio);
            canvas.clipPath(boundPath);
            for (int i = 0; i < loader.getCount(); i++) {
                Bitmap b = null;
                if (i < thumbs.size()) b = thumbs.get(i);
                else {
                    b = MediaCacheManager.getBitmap(getContext(), "null-placeholder");
                }

                if (!BitmapUtil.allBitmapsAlive(b)) {
                    continue;
                }

                srcRect.set(0, 0, b.getWidth(), b.getHeight());
                dstRect.set(0, 1f, acoms, contentHeight - 1f);

                // Each slot moves with the seek offset and origin. With acoms 100, i = 3, offset
                // -20 and origin 0, the thumb spans x 280 to 380 and is inset 1 px at the top and
                // bottom.
                int saft = Math.round(i * acoms + getOffset() + getOrigin());
                dstRect.right += saft - dstRect.left;
                dstRect.left = saft;

                canvas.drawBitmap(b, srcRect, dstRect, paint);
            }
            canvas.restoreToCount(r);
            block.drawBlock(canvas, 0);
            indicator.draw(canvas, block.blockWidth);
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) return;
        // This layout runs once, because contentHeight stays nonzero afterwards. vPaddingRatio
        // becomes a tenth of the height, so the vertical inset is always 10 px; a 120 px view gets
        // a contentHeight of 100.
        if (block != null &&
                getMeasuredHeight() < 500 && getMeasuredHeight() > 0 && contentHeight == 0) {
            vPaddingRatio = getMeasuredHeight() * 0.1f;
            float vertical = getMeasuredHeight() / vPaddingRatio;
            contentHeight = (float) getMeasuredHeight() - 2 * vertical;
            block.layoutBlock(getMeasuredWidth(), getMeasuredHeight(), vertical);
            indicator.setSize(getMeasuredWidth(), getMeasuredHeight());
            initConfigs();
            boundPath.reset();
            boundPath.moveTo(block.blockWidth, 0f);
            boundPath.addRoundRect(new RectF(0f, 0f, getContentLength(), contentHeight),
                    5f, 5f, Path.Direction.CW);
        }
    }

    @Override
    public void onThumbShoot(@NonNull Bitmap b, int index, int count) {
        // Thumbnails are appended in arrival order, and onDraw maps them to slots by list position
        // rather than by the reported index. Results that arrive after the loader is destroyed are
        // dropped.
        if (!loader.isDestroyed()) {
            thumbs.add(b);
            invalidate();
        }
    }

    @Override
    public void onThumbComplete() {
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isInEditMode()) return true;
        if (block != null) {
            // A touch the block consumes while no seek is in progress locks scrolling. All other
            // touches go to the base seek bar.
            if (!isSeeking() && block.onTouchEvent(event)) {
                lock();
            } else {
                super.onTouchEvent(event);
            }
        }
        invalidate();
        return true;
    }

    /**
     * The vector is owned and shared by ClipSeekBarContext, so clearing it there empties what
     * onDraw shows.
     */
    void prepare(@NonNull VideoThumbLoader loader, @NonNull Vector<Bitmap> work, @NonNull PickBlock block) {
        this.loader = loader;
        this.config = this.loader.getConfig();
        this.thumbs = work;
        this.block = block;
        paint.setFilterBitmap(true);
    }
}
