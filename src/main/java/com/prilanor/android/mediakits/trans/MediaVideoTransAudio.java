/*
 * Re-encodes the audio of a source file into an MPEG-4 file at the target path, on a pool thread.
 * Success or failure reaches the optional callback through ThreadHelper.post. A missing source
 * fails at once on the calling thread, before any task is submitted.
 */
package com.prilanor.android.mediakits.trans;

import android.media.MediaMuxer;

import androidx.annotation.UiThread;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.FileUtils;

import selnelio.venus.voice.AudioTranscode;

public class MediaVideoTransAudio {

    public interface OnTransResultCalllBack {
        @UiThread
        void onFailure();
        
        @UiThread
        void onComplete();
    }
    
    
    public static void transcode(String sourcePath, String targetPath, OnTransResultCalllBack callBack) {
        if (FileUtils.isFileExists(sourcePath)) {
            // doTranscode takes the target path first, then the source.
            TaskPoolFactory.submit(() -> doTranscode(targetPath, sourcePath, callBack));
        } else {
            notifyFailure(callBack);
        }
    }
    
    private static void notifySuccess(OnTransResultCalllBack callBack) {
        if (null != callBack) callBack.onComplete();
    }
    
    private static void notifyFailure(OnTransResultCalllBack callBack) {
        if (null != callBack) callBack.onFailure();
    }
    
    private static void doTranscode(String targetPath, String sourcePath, OnTransResultCalllBack callBack) {
        MediaMuxer muxer = null;
        AudioTranscode transcoder = null;
        try {
            muxer = new MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            transcoder = new AudioTranscode(sourcePath, 64000);
            // attach runs before start, since MediaMuxer accepts no new tracks after start. Stop
            // and release follow only after all samples have been written.
            transcoder.attach(muxer);
            muxer.start();
            transcoder.writeSample(muxer);
            muxer.stop();
            muxer.release();
            transcoder.detach();
        
            ThreadHelper.post(() -> notifySuccess(callBack));
        } catch (Exception e) {
            if (null != muxer) {
                try { muxer.stop(); } catch (Exception ignored) { }
                try { muxer.release(); } catch (Exception ignored) { }
            }
            if (null != transcoder) {
                try { transcoder.detach(); } catch (Exception ignored) { }
            }
            ThreadHelper.post(() -> notifyFailure(callBack));
            e.printStackTrace();
        }
    }

}
