/*
 * Renders the loaded template as a GIF: makeGif starts the base template make, builds a
 * TplV2MakerRender with this maker as both arguments, optionally adds a watermark scaled to the
 * canvas, exports to savePath and reports status 1 with 0f and no result. makeCompleted later
 * reports status 4 with 1f and the result through the inherited callback, when one is set.
 */
package com.prilanor.android.media.ui.modul.tpl.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.modul.tpl.common.maker.BaseTplV2Maker;
import com.prilanor.android.media.ui.modul.tpl.common.render.TplV2MakerRender;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;

import selnelio.medialib.media.controller.WatermakerKits;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplContext;

public class TplGifMaker extends BaseTplV2Maker {

    public TplGifMaker(@NonNull Context context, @NonNull MediaManager engine, String jobId) {
        super(context, engine, engine.getConfig().uri, engine.getConfig().encryptKey, jobId);
    }

    public void makeGif(String savePath, @NonNull MediaMakerCallback callback, boolean runWatermask) {
        super.makeTpl(null, callback);
        TplContext context = mManager.getConfig().getContext();
        TplV2MakerRender renderer = new TplV2MakerRender(this, this);
        final int width = context.getWidth();
        final int height = context.getHeight();
        if (runWatermask) {
            Bitmap theDecodedWatermark = WatermakerKits.loadWatermark();
            // The scale uses 1.0f so the division is floating point instead of truncating int
            // division; a 700x1400 canvas and a 200-pixel-wide mark give 700 / 7 / 200 = 0.5.
            if (null != theDecodedWatermark) {
                //水印宽度缩放为画面短边的七分之一
                float scale = Math.min(context.getWidth(), context.getHeight()) * 1.0f / 7 / theDecodedWatermark
                        .getWidth();

                renderer.setWatermark(theDecodedWatermark, scale, width, height);
            } else {
                Log.e("TplGifMaker", "start: current decoded watermark is null");
            }
        }
        renderer.exportGif(savePath);
        callback.onStatus(1, 0f, null);
    }

    @Override
    public void makeCompleted(final String result) {
        if (callback != null) {
            callback.onStatus(4, 1.f, result);
        }
    }
}
