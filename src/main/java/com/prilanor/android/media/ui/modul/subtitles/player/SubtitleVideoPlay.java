/*
 * Plays the source video while rendering the entity's subtitle text into a bitmap, which a
 * SubtitleVideoRender scrolls over the frames along with the posted position and speed. Entity
 * values are in surface units and are multiplied by scaleX and scaleY, the ratio of the video's
 * display size to the surface size. The render reports surface readiness and its largest element
 * size through postToMain; readiness triggers refreshAll. Subtitle bitmaps live in a BitmapCache
 * keyed by width*height and are reused while the text still fits.
 */
package com.prilanor.android.media.ui.modul.subtitles.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.bitmap.cache.BitmapCache;
import com.prilanor.android.media.bitmap.cache.RecyclingEnvironment;
import com.prilanor.android.media.ui.common.maker.BaseVideoEditRender;
import com.prilanor.android.media.ui.core.player.MediaWrapperPlayer;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleInfoEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.ScreenUtils;

import selnelio.venus.helper.Hand;
import selnelio.venus.vision.RollingSubtitle;

import java.util.Collections;
import java.util.Set;

public class SubtitleVideoPlay extends MediaWrapperPlayer {

    private SubtitleVideoRender render;
    private String path;

    private SubtitleInfoEntity entity;
    private TextPaint fillPaint;
    private TextPaint strokePaint;

    private Bitmap subtitleBitmap;
    private BitmapCache bitmapCache;

    private int layoutWidth, layoutHeight;
    private int surfaceWidth, surfaceHeight;
    /**
     * Example: a display width of 1080 on a 540-wide surface gives scaleX 2, so a textSize of 54
     * is drawn at 108 px.
     */
    private float scaleX, scaleY;
    private int bitmapWidth, bitmapHeight;
    private int textWidth, textHeight;
    private int strokeOffset;
    private int maxSize;

    private String bitmapKey;
    /**
     * Key of a bitmap replaced during the current update; it is removed from the cache only after
     * the new bitmap has been posted.
     */
    private String pendingKey;

    private Logcat logger2 = Logcat.forObject(this);

    public SubtitleVideoPlay(@NonNull Context context, @NonNull String path, @NonNull SubtitleInfoEntity entity,
                             @NonNull PlayerListener listener) {
        super(context);
        attachListener(listener);
        bitmapCache = new BitmapCache(context.getExternalCacheDir(), new SubtitleRecyclingEnvironment(context));
        this.path = path;
        render = new SubtitleVideoRender(this, path, new InternalRenderCallback());

        this.entity = entity;
        fillPaint = Hand.newTextPaint();
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        strokePaint = Hand.newTextPaint();
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Measures the first layout, which is the stroke layer when there is one. It then draws every
     * layout in order onto one reused bitmap, so the stroke lies under the fill.
     */
    private void drawLayouts(StaticLayout... layouts) {
        if (!CheckNullHelper.isArrayEmpty(layouts)) {
            measureLayout(layouts[0]);
            if (subtitleBitmap == null) {
                bitmapCache.clearAll();
                // The first bitmap reserves three text heights plus one stroke margin. Text 130
                // with stroke 12 gives 118 * 3 + 12 = 366 rows. The width is the text width,
                // capped by the larger of the surface width and maxSize.
                bitmapHeight = (textHeight - strokeOffset) * 3 + strokeOffset;
                bitmapWidth = Math.min(textWidth, Math.max(surfaceWidth, maxSize));
                pendingKey = null;
                subtitleBitmap = Hand.createBitmap(bitmapWidth, bitmapHeight);
                bitmapKey = bitmapWidth + "*" + bitmapHeight;
                bitmapCache.cacheBitmap(bitmapKey, subtitleBitmap);
            } else {
                // A new bitmap is made only when the text no longer fits, with each side capped at
                // maxSize. The old key is kept so updateSubtitle can drop it later.
                if (textHeight > bitmapHeight || textWidth > bitmapWidth) {
                    pendingKey = bitmapKey;
                    bitmapHeight = Math.min(maxSize, textHeight);
                    bitmapWidth = Math.min(maxSize, textWidth);

                    subtitleBitmap = Hand.createBitmap(bitmapWidth, bitmapHeight);
                    bitmapKey = bitmapWidth + "*" + bitmapHeight;
                    bitmapCache.cacheBitmap(bitmapKey, subtitleBitmap);
                } else {
                    subtitleBitmap = bitmapCache.loadBitmap(bitmapKey);
                }
            }
            subtitleBitmap.eraseColor(Color.TRANSPARENT);

            Canvas canvas = new Canvas(subtitleBitmap);
            // Puts the text at the bottom of the bitmap with half a stroke of margin. Height 366,
            // text 130 and stroke 12 give y = 242, so the 118-row layout ends at row 360.
            canvas.translate(strokeOffset / 2f, bitmapHeight - (textHeight - strokeOffset / 2f));
            for (StaticLayout layout : layouts)
                layout.draw(canvas);
        } else {
            textWidth = 0;
        }
    }

    /**
     * Configures the shared stroke or fill paint from the entity, scaled to video pixels, and
     * builds a layout as wide as the measured text. The stroke paint uses FILL_AND_STROKE, so the
     * outline layer also fills the glyphs. The shadow is used only for the single fill-only layer.
     */
    private StaticLayout buildLayout(String text, boolean hasStroke, boolean shadowLayer) {
        TextPaint textPaint;
        if (hasStroke)
            textPaint = strokePaint;
        else
            textPaint = fillPaint;

        textPaint.setTypeface(entity.getTypeface());
        textPaint.setTextSize(entity.getTextSize() * scaleX);
        textPaint.setColor(hasStroke ? entity.getStrokeColor() : entity.getFillColor());
        textPaint.setStyle(hasStroke ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        textPaint.setStrokeWidth(hasStroke ? entity.getStrokeWidth() * scaleX : 0);

        if (shadowLayer) {
            textPaint.setShadowLayer(ScreenUtils.dpToPx(context, 1.0F), 0, ScreenUtils.dpToPx(context, 1.0F), 0x40000000);
        } else {
            textPaint.clearShadowLayer();
        }

        int width = (int) Math.ceil(textPaint.measureText(text));

        return new StaticLayout(text, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1f,
                0f, false);
    }

    private void refreshAll() {
        updateSubtitle(true);
        updateLocation(true);
        updateScrollSpeed(true);
    }

    private void measureLayout(@NonNull StaticLayout layout) {
        textWidth = textHeight = 0;

        // Truncated to int: strokeWidth 6 gives 12 at scaleX 2 and 9 at scaleX 1.5.
        strokeOffset = (int) (entity.getStrokeWidth() * scaleX);

        for (int i = 0; i < layout.getLineCount(); i++) {
            textWidth = (int) Math.max(textWidth, layout.getLineWidth(i) + strokeOffset);
        }
        textHeight = layout.getHeight() + strokeOffset;
    }

    public void suspendRender() {
        if (render != null) {
            render.suspend();
        }
    }

    public RollingSubtitle getRollingSubtitle() {
        return render.getRollingSubtitle();
    }

    public SubtitleVideoRender getRender() {
        return render;
    }

    public void prepareSource() {
        super.setDataSource(path);
    }

    /**
     * Works in surface units and scales to video pixels when posting. With the flag set and a
     * known surface height, a subtitle that would reach past the top snaps back to the default.
     * Height 600, text 130, line spacing 24 and location 450 give 450 + 130 + 48 = 628, which is
     * over 600, so location resets to 75 and the size is reported.
     */
    public void updateLocation(boolean scrollLengthEnabled) {
        int location = entity.getScrollLength();
        if (scrollLengthEnabled && surfaceHeight != 0) {
            if ((location + textHeight / scaleY + entity.getLineSpacing() * 2) > surfaceHeight) {
                location = entity.resetScrollLength();
                if (changeListener != null) {
                    changeListener.onSizeChanged((int) (textWidth / scaleX), (int) (textHeight / scaleY));
                }
            }
        }
        render.postLocation(location * scaleY);
        if (!scrollLengthEnabled)
            render.postRefresh(); // 立即刷新
    }

    public void updateSubtitle(boolean textEnabled) {
        String text = entity.getText();
        if (textEnabled && TextUtils.isEmpty(text)) {
            text = entity.resetText();
        }

        if (entity.hasStroke()) {
            drawLayouts(buildLayout(text, true, false), buildLayout(text, false, false));
        } else {
            drawLayouts(buildLayout(text, false, true));
        }

        render.postSubtitle(subtitleBitmap, textWidth);

        // The previous bitmap is dropped only after postSubtitle has been handed the new one, and
        // it is kept when the keys match.
        if (!TextUtils.isEmpty(pendingKey)) {
            if (!pendingKey.equals(bitmapKey)) bitmapCache.removeBitmap(pendingKey);
            pendingKey = null;
        }

        if (changeListener != null) {
            // Sizes are reported back in surface units by dividing out the scales.
            changeListener.onSizeChanged((int) (textWidth / scaleX), (int) (textHeight / scaleY));
        }

        if (!textEnabled)
            render.postRefresh(); // 立即刷新
    }

    private SubtitleChangeListener changeListener;

    public void setChangeListener(SubtitleChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setSurface(@NonNull Surface surface, int width, int height) {
        logger2.i("setSurface()--->" + surface);

        // Passes the video's coded size, its rotation and the surface size to the render before
        // the display size is read for scaling.
        render.drawFrame(surface, getMetaData().width, getMetaData().height, getMetaData().rotation, width, height);

        layoutWidth = getMetaData().getDisplayWidth();
        layoutHeight = getMetaData().getDisplayHeight();

        surfaceWidth = width;
        surfaceHeight = height;
        scaleX = (layoutWidth * 1f) / width;
        scaleY = (layoutHeight * 1f) / height;
    }

    public void updateScrollSpeed(boolean textEnabled) {
        render.postVelocity(entity.getScrollSpeed() * scaleX);
    }

    public interface SubtitleChangeListener {
        void onSizeChanged(int width, int height);
    }

    private class InternalRenderCallback implements BaseVideoEditRender.RenderCallback {
        @Override
        public void onSurfaceReady(@NonNull Surface surface) {
            // Arrives through the render's postToMain. Once the surface is attached, the text,
            // position and speed are pushed to the render again.
            setSurface3(surface);
            refreshAll();
        }

        @Override
        public void onViewerElementMaxSize(int maxSize) {
            SubtitleVideoPlay.this.maxSize = maxSize;
        }
    }

    /**
     * The eviction hooks do nothing and report no keys. This player removes its bitmaps itself
     * through removeBitmap and clearAll.
     */
    private class SubtitleRecyclingEnvironment extends RecyclingEnvironment {

        public SubtitleRecyclingEnvironment(@NonNull Context context) {
        }

        @Override
        public void evictAll() {

        }

        @Override
        public Set<String> getKeys() {
            return Collections.emptySet();
        }
    }

    @Override
    public void release() {
        super.release();
        if (render != null) render.release();
        if (bitmapCache != null) bitmapCache.clearAll();
    }

    @Override
    public void start() {
        if (isReady()) {
            logger2.i("start()...");

            // Near the end, playback is moved back to position 0 before playing again.
            if (isNearEnd()) {
                player.seekWhenAwake(0);
                this.seekTo(2, 0);
            }

            player.play();
            watchDog.startWatching();
            updateWatchDog(true);
        }
    }
}
