/*
 * Wraps a Video2Image decoder that delivers frames of a video at a fixed size through an
 * ImageReader. Each frame is copied into a new ARGB_8888 bitmap and posted through ThreadHelper to
 * the listener, along with a running timestamp. startSequence asks for repeated frames from a time
 * step, and shootSingle asks for one frame. release destroys the decoder and posts a completion.
 * Before Lollipop no decoder is built and frame requests do nothing. setListener must be called
 * before frames or release arrive, because the callbacks use the listener without a null check.
 */
package com.prilanor.android.mediakits.thumb;

import android.graphics.Bitmap;
import android.media.ImageReader;

import androidx.annotation.NonNull;

import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.Video2Image;
import selnelio.venus.vision.Vision;

class VideoThumbHelper {

    public interface OnVideoThumbListener {
        void onFrameDecoded(Bitmap bitmap, long presentationTimeUs);
    
        void onThumbComplete();
    }
    
    
    private Size2i dstSize;
    private Video2Image video2Image;
    private ImageReader imageReader;
    private OnVideoThumbListener listener;
    /**
     * presentationTimeUs is the step set by startSequence. framesEmitted adds that step once per
     * frame, so it holds a timestamp, not a count.
     */
    private volatile long framesEmitted, presentationTimeUs;

    VideoThumbHelper(Size2i dstSize, String video) {
        this.dstSize = dstSize;
        if (SystemKits.isLollipopOrLater()) {
            // release is passed to the decoder as a callback, next to the per-image callback.
            video2Image = new Video2Image(this::onImageAvailable, video, this::release, dstSize.width, dstSize.height, true);
        }
    }
    
    private void notifyComplete() {
       listener.onThumbComplete();
    }
    
    private void deliverBitmap(Bitmap bitmap, long frameTimeUs) {
        listener.onFrameDecoded(bitmap, frameTimeUs);
    }
    
    private void takeFrame(int timeUs, boolean once) {
        if (!SystemKits.isLollipopOrLater()) {
            return;
        }
        if (!once) {
            video2Image.takeSequenceFrames(timeUs);
        } else {
            video2Image.takeSingleFrame(timeUs);
        }
    }
    
    private void onImageAvailable(ImageReader imageReader) {
        this.imageReader = imageReader;
        // With a step of 3000, frames are stamped 3000, 6000, 9000, so even the first frame
        // carries one full step.
        framesEmitted += presentationTimeUs;
        final long frameTimeUs = framesEmitted;
        Bitmap bitmap = Bitmap.createBitmap(dstSize.width, dstSize.height, Bitmap.Config.ARGB_8888);
        Vision.image2bitmap(imageReader, bitmap);
        
        // A bitmap that fails the allBitmapsAlive check is dropped, and the listener gets nothing
        // for that frame.
        if (BitmapUtil.allBitmapsAlive(bitmap)) {
            ThreadHelper.post(() -> deliverBitmap(bitmap, frameTimeUs));
        }
    }
    
    /**
     * video2Image is nulled so a second call skips destroy. Every call posts notifyComplete, so
     * repeated calls give repeated completions.
     */
    public void release() {
        if (null != video2Image) {
            video2Image.destroy();
            video2Image = null;
        }
        if (null != imageReader) {
            imageReader.close();
        }
        
        ThreadHelper.post(this::notifyComplete);
    }
    
    public void setListener(@NonNull OnVideoThumbListener listener) {
        this.listener = listener;
    }
    
    public void startSequence(int presentationTimeUs) {
        // The step is stored before the request so the first frame's timestamp already uses it.
        this.presentationTimeUs = presentationTimeUs;
        takeFrame(presentationTimeUs, false);
    }
    
    public void shootSingle(int presentationTimeUs) {
        // Leaves the stored step unchanged, so the single frame is stamped with whatever step is
        // held (0 on a fresh helper).
        takeFrame(presentationTimeUs, true);
    }
}
