/*
 * Re-encodes a video through X264Encoder, or handles only the audio when no video bitrate is
 * given. For video, VideoReader5p decodes into a SurfaceTexture and the native instance draws each
 * frame onto the encoder's input surface. The audio is either transcoded to a temporary AAC file
 * or taken from the source file. Work is posted to one handler thread, and decodeMutex and
 * encodeMutex, shared with the reader and the encoder, hand control between decoding, drawing and
 * encoding one frame at a time. Results and errors go to IMakerClient, and the handler thread is
 * quit when the work finishes or fails.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoReader5p;
import selnelio.venus.helper.VideoReaderConsumer5p;
import selnelio.venus.venus.NativeObject;
import selnelio.venus.voice.AudioTranscode;
import selnelio.venus.voice.AudioWriter;

import java.io.File;

/**
 * @Description: 使用 x264 压缩视频, 音频按需转码.
 */

public final class VideoCompressor extends NativeObject implements VideoReaderConsumer5p {

    private Handler handler;
    private X264Encoder encoder;
    private int[] textureId = new int[1];
    private VideoReader5p reader = null;
    private SurfaceTexture texture = null;
    private Mutex decodeMutex = new Mutex();
    private Mutex encodeMutex = new Mutex();

    /**
     * Read when the posted setVideoSource task runs, so setScaleMode takes effect only if it is
     * called before that task executes.
     */
    private int scaleMode = 2;
    private IMakerClient makerClient;
    private String videoOutput;

    public VideoCompressor(@NonNull IMakerClient client, @NonNull String output) {
        makerClient = client;
        videoOutput = output;
        handler = Hand.newHandler("VideoCompressor");
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void cancel() {
        handler.post(() -> {
            // reader is null until compressWithVideo creates it, and it stays null in the
            // audio-only path.
            if (reader != null) {
                reader.cancel();
            }
        });
    }

    public void compress(CompressInfo requests) {
        handler.post(() -> {
            try {
                compressInternal(requests);
            } catch (Exception e) {
                e.printStackTrace();
                makerClient.makeException(e);
                // After a failure the looper is quit, so later posts to this handler do not run.
                handler.getLooper().quitSafely();
            }
        });
    }

    private void compressInternal(CompressInfo req) throws Exception {
        // A videoBitrate of 0 or less skips video encoding entirely.
        if (req.videoBitrate > 0) {
            compressWithVideo(req);
        } else {
            // 触发开始回调
            makerClient.makeStarted();
            compressWithoutVideo(req);
            makerClient.makeCompleted(videoOutput);
            handler.getLooper().quitSafely();
        }
    }

    private void compressWithoutVideo(CompressInfo request) throws Exception {
        boolean hasAudio = request.mediaInfo.hasAudio();
        // Audio is transcoded only when the source has audio and a positive audioBitrate is
        // requested. Otherwise the file is copied unchanged.
        if (hasAudio && request.audioBitrate > 0) {
            AudioTranscode transcode = new AudioTranscode(
                    request.mediaInfo, request.audioBitrate
            );
            VideoAudioMerger.doMerge(
                    request.mediaInfo.filepath,
                    transcode, videoOutput
            );
        } else {
            Hand.copyFile(videoOutput, request.mediaInfo.filepath);
        }
    }

    private void compressWithVideo(CompressInfo req) throws Exception {
        int bitRate;
        long duration;
        MediaInfo mediaInfo;

        mediaInfo = req.mediaInfo;
        bitRate = req.videoBitrate;
        // Multiplying milliseconds by 1,000,000 gives nanoseconds in a long: 5,000 ms becomes
        // 5,000,000,000.
        duration = mediaInfo.durationMs * 1000000L;

        encoder = new X264Encoder(makerClient, encodeMutex,
                req.videoSize, mediaInfo.frameRate, bitRate,
                duration, req.fastEnc);

        // The audio source is set on the encoder before createEncoder and start.
        exportAudioTrack(req);

        if (encoder.createEncoder(videoOutput, req.preset, "film")) {
            // The reader must exist before encoder.start, because createVideoRenderer calls
            // reader.create and reader.start.
            reader = new VideoReader5p(this, decodeMutex, req.mediaInfo.filepath);
            encoder.start((surface) -> createVideoRenderer(surface));
        } else {
            makerClient.makeException(new Exception("创建 x264 失败"));
            handler.getLooper().quitSafely();
        }
    }

    private void exportAudioTrack(CompressInfo req) throws Exception {
        if (req.mediaInfo.hasAudio()) {
            if (req.audioBitrate > 0) {
                File outParent = new File(videoOutput).getParentFile();
                AudioTranscode transcode = new AudioTranscode(req.mediaInfo, req.audioBitrate);
                // The transcoded audio is written in full to a file beside the output before any
                // video is encoded.
                String aacAudioFilepath = new File(outParent, "temp-audio-aac.mp4").getAbsolutePath();
                AudioWriter.writeAudio(transcode, aacAudioFilepath);
                encoder.setAudioSource(aacAudioFilepath);
            } else {
                encoder.setAudioSource(req.mediaInfo.filepath);
            }
        }
    }

    /**
     * 当视频尺寸信息获取到时触发
     *
     * @param origWidth        原视频的宽度
     * @param origHeight       原视频的高度
     * @param origOrientation  原视频的方向
     */
    @Override
    public void onVideoSizeTaken(int origWidth, int origHeight, int origOrientation) {
        handler.post(() -> setVideoSource(origWidth, origHeight, origOrientation, scaleMode, textureId[0]));
    }


    /**
     * 当视频源渲染输出尺寸改变时触发
     *
     * @param outputWidth  位图的宽度
     * @param outputHeight 位图的高度
     */
    @Override
    public void onVideoBufferSizeTaken(int outputWidth, int outputHeight) {
        handler.post(() -> setPixelSize(outputWidth, outputHeight));
    }

    @Override
    public void onVideoCompleted(boolean cancelled) {
        handler.post(() -> {
            // The reader is destroyed first, and the cancelled flag is passed on to
            // encoder.complete.
            reader.destroy();
            encoder.complete(videoOutput, cancelled);
        });
    }

    @Override
    public void onVideoException(Exception error) {
        makerClient.makeException(error);
    }

    /**
     * 当视频相关资源被释放时触发
     */
    @Override
    public void onVideoReleased() {
        handler.post(() -> {
            // Release order is the SurfaceTexture, then the GL texture id, then the native
            // instance, and the handler thread is quit last.
            texture.release();
            Hand.deleteTexture(textureId);
            destroyInstance();
            handler.getLooper().quitSafely();
        });
    }

    private void createVideoRenderer(Surface surface) {
        // The native instance draws into the encoder's input surface. The reader is created and
        // started only after the texture it decodes into exists.
        createInstance(surface, Hand.isRecordable());
        Hand.createAndroidTexture(textureId);
        texture = new SurfaceTexture(textureId[0]);
        texture.setOnFrameAvailableListener((texture) -> onFrameAvailable(texture));
        reader.create(texture);
        reader.start();
    }

    private void onFrameAvailable(SurfaceTexture texture) {
        // encodeMutex is closed before drawing and waited on afterwards. Opening decodeMutex lets
        // the reader decode the next frame, and this thread resumes once the encoder, which holds
        // the same encodeMutex, opens it.
        encodeMutex.close();
        texture.updateTexImage();
        // The frame keeps the source timestamp from the SurfaceTexture, in nanoseconds.
        drawFrame(texture.getTimestamp());
        decodeMutex.open();
        encodeMutex.block();
    }

    private native void createInstance(Surface surface, boolean applyEffect);

    private native void setVideoSource(int width, int height, int rotation, int scaleMode, int textureId);

    private native void setPixelSize(int width, int height);

    private native void drawFrame(long timestamp);

    private native void destroyInstance();

    @Override
    public void destroy() {
        // don't do something default
    }
}
