/*
 * Connects a TplV2RenderLoder to a TemplateMaker. The constructor builds the maker from the
 * loader's path and key, and exportGif and exportVideo run it through the client. As the
 * TemplateUser, takeUserSource adds any watermark first, then lets the loader register its sources
 * and finish. vkCreateImage passes bitmap requests to the loader.
 */
package com.prilanor.android.media.ui.modul.tpl.common.render;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.modul.tpl.common.maker.TplV2RenderLoder;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.venus.TemplateEngine;
import selnelio.venus.venus.TemplateMaker;
import selnelio.venus.venus.TemplateUser;
import selnelio.venus.voice.AudioSource;

/**
 * @Description: 模板合成渲染引擎
 */

public class TplV2MakerRender implements TemplateUser {

    private final Logcat logcat = Logcat.forObject(this);
    private final TplV2RenderLoder loader;
    private final IMakerClient client;
    private final TemplateMaker maker;
    private Bitmap watermark;
    private float watermarkScale;
    private int watermarkX;
    private int watermarkY;

    public TplV2MakerRender(@NonNull TplV2RenderLoder loader, @NonNull IMakerClient client) {
        this.loader = loader;
        this.client = client;
        this.maker = new TemplateMaker(this, loader.getPath(), loader.getKey());
    }

    public void exportGif(String path) {
        maker.exportGIF(client, path);
    }

    public void exportVideo(String path, AudioSource audioSource) {
        maker.exportVideo(client, path, audioSource);
    }

    /**
     * The bitmap must not be null, and it only takes effect if set before takeUserSource runs. For
     * a 200x100 bitmap at scale 0.5 (100x50) with w=1080 and h=1920, x = 540 - 50 - 10 = 480 and y
     * = 960 - 25 - 10 = 925.
     */
    public void setWatermark(Bitmap bitmap, float scalef, int w, int h) {
        watermark = bitmap;
        watermarkScale = scalef;
        int ww = (int) (watermark.getWidth() * watermarkScale);
        int wh = (int) (watermark.getHeight() * watermarkScale);
        watermarkX = w / 2 - ww / 2 - 10;
        watermarkY = h / 2 - wh / 2 - 10;
    }

    @Override
    public Bitmap vkCreateImage(String srcId) {
        return loader != null ? loader.generateBitmap(srcId) : null;
    }

    @Override
    public void takeUserSource(TemplateEngine templateEngine) {
        // Watermark first, then sources, then onFinish. onFinish runs only if renderSources did
        // not throw.
        try {
            if (watermark != null) {
                templateEngine.addWatermark(watermark, watermarkX, watermarkY, watermarkScale);
            }
            loader.renderSources(templateEngine);
            loader.onFinish();
        } catch (Exception e) {
            e.printStackTrace();
            loader.onError(e);
            templateEngine.destroy();
        }
    }
}
