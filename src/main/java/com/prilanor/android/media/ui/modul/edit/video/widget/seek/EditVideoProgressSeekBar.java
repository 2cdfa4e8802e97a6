/*
 * Draws a horizontal strip of video thumbnails behind a scrolling seek bar, with a white marker
 * line at the origin. prepare() installs a thumbnail config for the source path, and once the view
 * has a size, initThumbConfigs() sizes the thumbnails from the measured height, sets the origin
 * and content length, seeds the list with a null slot and schedules extraction 500 ms later. Each
 * extracted bitmap arrives through onThumbShoot, is appended to the list and triggers a redraw.
 * onDraw maps list index i+1 to thumbnail slot i and uses a cached placeholder for slots not yet
 * filled. stop() destroys the loader and clears the list, and the next prepare() builds a fresh
 * loader.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget.seek;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.PanelView;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.effect.draw.DrawHelper;

import java.util.Vector;

public class EditVideoProgressSeekBar extends SeekBarView implements VideoThumbLoader.ThumbCallback {

    public EditVideoProgressSeekBar(Context context) {
        this(context, null);
    }

    public EditVideoProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableDraw(false);
        setScrollMode(true);
        setFlingEnable(false);

        // Created here so getThumbContext() returns a loader even before prepare() runs.
        thumbContext = new VideoThumbLoader();
    }


    private VideoThumbLoader thumbContext;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    private final Vector<Bitmap> thumbs = new Vector<>();
    private final Paint paint = DrawHelper.createTextPaint();

    public VideoThumbLoader getThumbContext() {
        return thumbContext;
    }

    private void initThumbConfigs() {
        // Layout is only recomputed for measured heights from 1 to 499 px. Example: width 1000 and
        // height 300 give origin 400 and thumbnail height 200, so 5 square thumbnails fit across
        // the width and the first update argument is 15000 / 5 = 3000.
        if (getMeasuredHeight() < 500 && getMeasuredHeight() > 0) {
            setOrigin((int) ((2.0f * getMeasuredWidth()) / 5.0f));
            final int dstThumbHeight = FormatUtils.adjustToEven((int) ((2.0f * getMeasuredHeight()) / 3.0f), true);
            thumbContext.getConfig().update(15000.0f / (1.0f * getMeasuredWidth() / dstThumbHeight), dstThumbHeight, dstThumbHeight, 0);
            setContentLength(thumbContext.getConfig().getLength());
        }
        // The empty-list check makes this run once per prepare(), so later measure passes do not
        // queue extraction again.
        if (thumbContext.getConfig().valid() && thumbs.isEmpty() && !thumbContext.isDestroyed()) {
            thumbs.ensureCapacity(thumbContext.getCount() + 1);
            // placeholder at index 0, real thumbnails start at index 1
            thumbs.add(null);
            postDelayed(() -> {
                // Checked again after the delay because stop() may have run in the meantime.
                if (!prepared) return;
                thumbContext.flowShoot(true, EditVideoProgressSeekBar.this);
            }, 500);
            invalidate();
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    private boolean prepared;

    @Override
    public void onThumbShoot(@NonNull Bitmap bitmap, int postion, int rate) {
        // Bitmaps that arrive after destroy are dropped so they do not refill the list that stop()
        // cleared.
        if (!thumbContext.isDestroyed()) {
            thumbs.add(bitmap);
            invalidate();
        }
    }

    @Override
    public void onThumbComplete() {

    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared) {
            return;
        }
        int save = canvas.save();
        try {
            MediaCacheManager.getBitmapCache();
        } catch (Exception ex) {
            return;
        }

        if (!prepared) return;

        final ThumbConfig config = thumbContext.getConfig();
        // Centres the thumbnail row vertically in the view.
        final int top = (getMeasuredHeight() - config.getHeight()) / 2;

        for (int i = 0, count = thumbContext.getCount(); i < count; i += 1) {
            Bitmap bitmap;
            // Slot i reads index i+1 because index 0 holds the null seed; missing or recycled
            // slots fall back to the cached placeholder.
            if (i + 1 < thumbs.size() && !thumbs.get(i + 1).isRecycled()) {
                bitmap = thumbs.get(i + 1);
            } else {
                bitmap = MediaCacheManager.getBitmap(getContext(), "null-placeholder");
            }
            if (BitmapUtil.allBitmapsAlive(bitmap)) {
                srcRect.set(0, 0, bitmap.getHeight(), bitmap.getWidth());
                dstRect.set(0, 0, config.getWidth(), config.getHeight());
                // Example: slot 2, width 200, offset -150, origin 400 gives x = 400 - 150 + 400 =
                // 650, so the row scrolls with the offset.
                dstRect.offsetTo(i * config.getWidth() + getOffset() + getOrigin(), top);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            }
        }

        paint.setColor(Color.WHITE);
        // A 6 px wide white bar centred on the origin marks the current position.
        canvas.drawRect(getOrigin() - 3, 0, getOrigin() + 3, getMeasuredHeight(), paint);
        canvas.restoreToCount(save);

        // Panel callbacks draw after the restore, on top of the thumbnails and the marker.
        for (PanelView.PanelCallback callback : mCallback) {
            callback.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass after prepare() reapplies the size-based layout, which finishes setup
        // when prepare() ran before the first measure.
        if (prepared) {
            initThumbConfigs();
        }
    }

    /**
     * A loader destroyed by stop() cannot be reused, so a new one replaces it. prepared is set
     * last, but the delayed extraction reads it 500 ms later and sees true.
     */
    public void prepare(MetaData sourceData) {
        if (thumbContext.isDestroyed()) {
            thumbContext = new VideoThumbLoader();
        }
        thumbContext.setConfig(new ThumbConfig(sourceData.path));
        if (getMeasuredWidth() != 0) {
            initThumbConfigs();
        }
        prepared = true;
    }

    void stop() {
        thumbContext.destroy();
        thumbs.clear();
        prepared = false;
    }
}
