/*
 * Contract that TplV2MakerRender uses: it supplies the template path and key, registers sources
 * with the engine, builds bitmaps by source id on request, and receives the finish or error
 * callback.
 */
package com.prilanor.android.media.ui.modul.tpl.common.maker;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import selnelio.venus.venus.TemplateEngine;

import java.io.IOException;

public interface TplV2RenderLoder {

    /**
     * Called during takeUserSource, before onFinish.
     */
    void renderSources(@NonNull TemplateEngine templateEngine) throws IOException;

    void onError(Exception e);

    String getPath();

    Bitmap generateBitmap(String srcId);

    String getKey();

    void onFinish() throws IOException;
}
