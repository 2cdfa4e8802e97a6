package com.prilanor.android.media.ui.modul.gif;

import android.os.Handler;
import android.util.Log;

import com.prilanor.android.media.ui.modul.tpl.gif.IMakeGifListener;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.PixelBufferInfo;
import selnelio.venus.helper.VideoBufferConsumer4x;
import selnelio.venus.helper.VideoBufferReader4x;
import selnelio.venus.helper.VideoRange;
import selnelio.venus.vision.GifMaker;

import java.nio.ByteBuffer;

/**
 * Receives decoded frames from VideoBufferReader4x on its own handler thread, encodes them into a
 * GIF, then closes the encoder and reports the output path to the listener.
 */
public class VideoGifRender implements VideoBufferConsumer4x {

    private String outputPath;
    private GifMaker gifMaker;
    private IMakeGifListener listener;
    private Handler workHandler;
    private Mutex frameLock = new Mutex();

    private int videoWidth;
    private int videoHeight;
    private int videoRotation;

    private int frameSkipIndex = -1;
    private int skipCount;
    private int renderCount;
    private int frameCount;
    private int fpsCount;
    private int curFpsCount;

    public VideoGifRender(String pathOut, IMakeGifListener listener) {
        this.outputPath = pathOut;
        this.listener = listener;
    }

    private void release() {
        Log.e("VideoGifRender", "encodeInternal(): close()=============》");
        Log.e("VideoGifRender", "encodeInternal(): renderCount" + renderCount);
        Log.e("VideoGifRender", "checkFrameClose() frameCount:" + frameCount);
        Log.e("VideoGifRender", "encodeInternal(): curfpsCount" + curFpsCount);
        Log.e("VideoGifRender", "encodeInternal(): fpsCount" + fpsCount);
        Log.e("VideoGifRender", "====================>");


        // After the looper quits, further posts to workHandler are not run. Only one make can run
        // per instance.
        gifMaker.close();
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler.getLooper().quitSafely();
        }
    }

    // 制作GIF
    private void encodeFrame(ByteBuffer buffer, PixelBufferInfo bufferInfo) {
        // 此处未抽帧
        if (skipCount == -1) {
            gifMaker.encodeYUVBuffer(buffer, videoWidth, videoHeight, videoRotation, bufferInfo.stride, bufferInfo.height, bufferInfo.format);
            frameCount++;
        } else {
            // Keeps one frame in every skipCount frames. Example: skipCount 2 encodes frames 0, 2,
            // 4 and so on. A skipCount of 0 or 1 keeps every frame.
            if (frameSkipIndex == -1 || frameSkipIndex >= skipCount) {
                frameSkipIndex = 0;
                gifMaker.encodeYUVBuffer(buffer, videoWidth, videoHeight, videoRotation, bufferInfo.stride, bufferInfo.height, bufferInfo.format);
                Log.e("VideoGifRender", "encodeInternal(): frameSkipIndex" + frameSkipIndex);
                Log.e("VideoGifRender", "encodeInternal(): skipCount" + skipCount);
                frameCount++;
            }
            frameSkipIndex++;
        }
        // Counts every frame received, encoded or not. It is used only in the logs.
        curFpsCount++;
    }

    private void finishEncode() {
        release();

        if (listener != null) {
            listener.onComplete(outputPath);
        }
    }

    private void readVideoSafely(String videoPath, int start, int end) {
        try {
            readAllFrames(videoPath, start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取视频帧信息 这个是关键
    private void readAllFrames(String videoPath, int start, int end) throws Exception {
        VideoBufferReader4x reader = new VideoBufferReader4x(this, videoPath);
        reader.readAllFrame(new VideoRange(start, end));
        reader.destroy();

        // Posted, so the finish step runs on the work thread after the current read task returns.
        scheduleFinish();
    }

    public void scheduleFinish() {
        workHandler.post(() -> finishEncode());
    }

    public void setup(int width, int height, int frameSkip, int gifFrame, int fpsCount) {
        // Each frame is shown for 150 ms.
        init(150, width, height, frameSkip, gifFrame, fpsCount);
    }

    public void init(int delayMs, int w, int h, int frameSkip, int gifFrame, int fpsCount) {
        this.skipCount = frameSkip;
        this.renderCount = gifFrame;
        this.fpsCount = fpsCount;
        // Converts milliseconds to hundredths of a second, so 150 becomes 15.
        gifMaker = new GifMaker(outputPath, w, h, delayMs / 10);
        // start() posts to this handler, so init must run before start.
        workHandler = Hand.newHandler("VideoGifRender");
    }

    public void start(String videoPath, int start, int end) {
        workHandler.post(() -> readVideoSafely(videoPath, start, end));
    }

    @Override
    public void onVideoSizeTaken(int width, int height, int rotation) {
        // Every later encode uses this size and rotation, so it must arrive before the first
        // buffer.
        videoWidth = width;
        videoHeight = height;
        videoRotation = rotation;
    }

    @Override
    public void onVideoBufferAvailable(ByteBuffer buffer, PixelBufferInfo bufferInfo, long ptsUs) {
        encodeFrame(buffer, bufferInfo);
        frameLock.open();
    }

    @Override
    public void onVideoBufferSizeTaken(PixelBufferInfo bufferInfo) {

    }
}
