/*
 * Produces thumbnails of the video named by a ThumbConfig and hands each bitmap to a
 * ThumbCallback. flowShoot produces a strip of evenly spaced frames and shootAt produces a single
 * frame. setConfig must come first, since most methods dereference config. Each run builds its own
 * VideoThumbHelper. The loader keeps a flowShooting flag that blocks overlapping strips and a
 * destroyed flag that running work checks at each step, releasing its helper once the flag is set.
 * destroy only sets the flag; the actual release happens when a later callback or request sees it.
 */
package com.prilanor.android.mediakits.thumb;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.entity.MetaData;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.venus.helper.Size2i;

public final class VideoThumbLoader {
    
    public interface ThumbCallback {
        
        @UiThread
        void onThumbShoot(@NonNull Bitmap bitmap, int position, int presentationTimeMs);
        
        @UiThread
        void onThumbComplete();
    }
    
    private Logcat logger;
    /**
     * Last position given to shootAt, read later by requestFrame. A second shootAt before the
     * first task runs changes which frame that task requests.
     */
    private int position;
    /**
     * Strip frames are re-posted here, so deliver and its index counter run on the main looper.
     */
    private Handler mainHandler;
    private ThumbConfig config;
    /**
     * Set from the start of a strip until its last frame is delivered, a destroyed path clears it,
     * or an exception occurs.
     */
    private boolean flowShooting;
    private boolean destroyed;
    
    public VideoThumbLoader() {
        logger = Logcat.forObject(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Copies the whole source, then crops to a square whose side is the shorter edge: a 160x90
     * frame is cropped with side 90.
     */
    private Bitmap copyBitmap(Bitmap source, boolean square_thumb) {
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), null, true);
        if (square_thumb) bitmap = BitmapUtil.cropToSquare(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        return bitmap;
    }
    
    /**
     * Runs on a pool thread when shootAt has a callback, otherwise on the caller's thread. When
     * destroyed, it clears flowShooting and releases the helper instead of requesting a frame.
     */
    private void requestFrame(@NonNull VideoThumbHelper helper) {
        if (!destroyed) {
            // Requests the frame at the stored position, in ms.
            helper.shootSingle(position);
        } else {
            flowShooting = false;
            helper.release();
        }
    }
    
    /**
     * Does not clear flowShooting. Any later flowShoot or shootAt still returns early, because
     * destroyed stays set.
     */
    public void destroy() {
        logger.i("destroy()...");
        destroyed = true;
    }
    
    public int getCount() {
        return config.getCount();
    }
    
    public void flowShoot(boolean square_thumb, @NonNull ThumbCallback callback) {
        // flowShooting is cleared on completion and on destroyed paths, so calls made while
        // a run is in progress return here.
        if (flowShooting || destroyed || TextUtils.isEmpty(config.uri)) {
            return;
        }
        
        logger.i("flowShoot()....");
        flowShooting = true;
        
        int height = Math.max(config.width, config.height);
        int width = FormatUtils.adjustToEven((int) (height * config.ratio), false);
        logger.error("VideoThumbLoader", "flowShoot: width=" + width + ", height=" + height);
        
        if (destroyed || TextUtils.isEmpty(config.uri)) return;
        
        try {
            // The strip ends when the frame with index count - 1 is delivered.
            int endPosition = getCount();
            Size2i desiredSize = new Size2i(config.width, config.height);
            VideoThumbHelper helper = new VideoThumbHelper(desiredSize, config.uri);
            helper.setListener(new VideoThumbHelper.OnVideoThumbListener() {
                // Counts delivered frames. The time passed to the callback is index * interval, so
                // with interval 3000 the frames report 0, 3000, 6000 ms. The helper's timestamp
                // argument is not used.
                int index = 0;
                
                private void deliver(VideoThumbHelper helper, @NonNull ThumbCallback callback, boolean square_thumb, Bitmap bitmap, int endPosition) {
                    if (destroyed) {
                        helper.release();
                        return;
                    }
                    
                    int millisecond = (int) (index * config.interval);
                    if (null != callback) {
                        // Without square_thumb the callback receives the helper's own bitmap, not
                        // a copy.
                        callback.onThumbShoot(square_thumb ? copyBitmap(bitmap, square_thumb) : bitmap, index, millisecond);
                    }
                    
                    // Fires when the frame just delivered has index count - 1, before the
                    // increment.
                    if (endPosition == index + 1) {
                        flowShooting = false;
                        callback.onThumbComplete();
                    }
                    
                    index += 1;
                }
                
                @Override
                public void onFrameDecoded(Bitmap bitmap, long presentationTimeUs) {
                    // Moves each frame onto the main looper and captures this run's helper,
                    // callback and endPosition.
                    mainHandler.post(() -> deliver(helper, callback, square_thumb, bitmap, endPosition));
                }
                
                @Override
                public void onThumbComplete() {
                    // Runs when the helper posts its release completion. This is separate from the
                    // count-based completion in deliver.
                    if (!destroyed) {
                        callback.onThumbComplete();
                    }
                }
            });
            
            if (!destroyed) {
                // The cell span, cast to int, is the step between requested frames.
                helper.startSequence((int) config.interval);
            } else {
                flowShooting = false;
                helper.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flowShooting = false;
        }
    }
    
    public ThumbConfig getConfig() {
        return config;
    }
    
    public int getPosition() {
        return position;
    }
    
    public MetaData getMetaData() {
        return config.metaData;
    }
    
    public boolean isFlowShooting() {
        return flowShooting;
    }
    
    public boolean isDestroyed() {
        return destroyed;
    }
    
    public void setConfig(ThumbConfig config) {
        this.config = config;
    }
    
    /**
     * Builds a one-frame helper for the stored position. The listener delivers that frame,
     * releases the helper and reports completion. With a callback the request is submitted to
     * TaskPoolFactory; without one it runs on the calling thread. The returned value is only what
     * reference[0] holds at the moment this method returns.
     */
    public Bitmap shootAt(int position, boolean square_thumb, ThumbCallback callback) {
        if (destroyed) return null;
        
        logger.i("shootAt: " + position);
        this.position = position;
        final Bitmap[] reference = {null};
        
        VideoThumbHelper helper;
        try {
            Size2i dstSize = new Size2i(config.width, config.height);
            helper = new VideoThumbHelper(dstSize, config.uri);
            helper.setListener(new VideoThumbHelper.OnVideoThumbListener() {
                @Override
                public void onFrameDecoded(Bitmap bitmap, long presentationTimeUs) {
                    if (destroyed) {
                        helper.release();
                        return;
                    }
    
                    logger.i("postion: " + position + " presentationTimeUs" + presentationTimeUs);
    
                    // The cell index truncates: position 7500 with interval 3000 gives cell 2.
                    if (null != callback) {
                        if (square_thumb) {
                            bitmap = copyBitmap(bitmap, square_thumb);
                        }
                        reference[0] = bitmap;
                        // Passes the cell index of the requested position, and the position
                        // itself as the presentation time in milliseconds.
                        callback.onThumbShoot(bitmap, (int) (position / config.interval), position);
                    }
    
                    // This helper's own onThumbComplete does nothing, so completion is reported
                    // directly after release.
                    helper.release();
                    if (null != callback) {
                        callback.onThumbComplete();
                    }
                }
    
                @Override
                public void onThumbComplete() {
        
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    
        Runnable task = () -> requestFrame(helper);
        if (null != callback) {
            TaskPoolFactory.submit(task);
        } else {
            task.run();
        }
        
        return reference[0];
    }
}
