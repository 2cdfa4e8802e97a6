package com.prilanor.android.mediakits.watermark;

import android.content.Context;
import android.graphics.Bitmap;

import com.prilanor.android.mediakits.maker.BaseMediaMaker;

import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.VideoWatermark;

public class VideoWatermarkMaker extends BaseMediaMaker implements VideoWatermarkRender.AddWatermarkListener {
    
    private Bitmap waterMarkBitmap; //水印图片
    private Size2i canvasSize; // canvasSize
    
    public VideoWatermarkMaker(Context context, String sourceUri) {
        super(context, sourceUri);
        
    }
    
    /**
     * Does nothing unless both the mark bitmap and the watermark exist.
     */
    @Override
    public void onWatermark(VideoWatermark videoWatermark) {
        if (waterMarkBitmap != null && videoWatermark != null) {
            videoWatermark.addImageMark(waterMarkBitmap);
            Vec2f vec2f = canvasSize.center().negative();
            // X subtracts half the bitmap width and y half its height, each plus a 20 px margin. If
            // center() is (360, 640) and the bitmap is 100 px square, x = 290 and y = 570.
            float y = Math.abs(vec2f.y) - waterMarkBitmap.getHeight() / 2  - 20f;
            float x = Math.abs(vec2f.x) - waterMarkBitmap.getWidth() / 2  - 20f;
            videoWatermark.setImageLocation(x, y, 1f, 0);
        }
    
    }
}
