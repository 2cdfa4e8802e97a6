/*
 * Exports a rendered template either as a video, through a VideoEncoder that supplies the input
 * Surface, or as a GIF, through an ImageReader whose frames go to a GifMaker. Both paths set the
 * engine's surface, prepare it, let the user add sources and start it on the maker's handler
 * thread. As the engine's client it routes callbacks by mode: a non-null encoder means video,
 * otherwise GIF. In GIF mode gifMutex makes each engine draw wait until its image has been encoded
 * on the GIF thread.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.vision.GifMaker;
import selnelio.venus.voice.AudioSource;

public final class TemplateMaker implements TemplateClient {
    private TemplateUser client;
    private TemplateEngine engine;
    private VideoEncoder encoder;
    private GifMaker gifMaker;
    private Handler handler;
    private Handler gifThread;

    private String gifPath;
    private Mutex gifMutex;
    private ImageReader reader;
    private IMakerClient callback;

    private void createGIFRenderer(String path) throws Exception {
        Header header = engine.getHeader();
        Size2i size = makeGIFSize(header);
        // Integer division, e.g. frameRate 25 gives 1000 / 25 / 10 = 4.
        int interval = 1000 / header.frameRate / 10;// 每两帧首尾间隔
        gifMutex = new Mutex();
        gifThread = Hand.newHandler("GifMaker");
        gifMaker = new GifMaker(path, size.width, size.height, interval);
        // maxImages is 1, so each image must be closed in onImageAvailable before the next can be
        // acquired.
        reader = ImageReader.newInstance(size.width, size.height, PixelFormat.RGBA_8888, 1);
        reader.setOnImageAvailableListener(this::onImageAvailable, gifThread);
        engine.setSurface(reader.getSurface(), true, false);
        engine.prepare();
        client.takeUserSource(engine);
        engine.start(handler);
    }

    private void createVideoRenderer(Surface surface) {
        handler.post(() -> {
            try {
                engine.setSurface(surface, false, Hand.isRecordable());
                engine.prepare();
                client.takeUserSource(engine);
                engine.start(handler);
            } catch (Exception e) {
                callback.makeException(e);
            }
        });
    }

    private static Size2i makeGIFSize(Header header) {
        // 首先检查帧数
        if (header.numFrames > 32) {
            // 其次检查分辨率
            float side = 640F;
            // Downscaling applies only above 32 frames and when width plus height exceed 640; the
            // longer side becomes 300. Example: 1920x1080 gives rate 0.15625 and a height of
            // 168.75 passed to Hand.evenOf, while a square size takes the else branch.
            if ((header.width + header.height) > side) {
                if (header.width > header.height) {
                    float rate = 300F / header.width;
                    int height = Hand.evenOf(header.height * rate);
                    return new Size2i(300, height);
                } else {
                    float rate = 300F / header.height;
                    int width = Hand.evenOf(header.width * rate);
                    return new Size2i(width, 300);
                }
            }
        }
        // Short templates or small sizes keep the template's own size.
        return header.size();
    }

    private void onGIFCompleted(boolean status) {
        gifMaker.close();
        gifMaker.destroy();
        reader.close();
        if (status) callback.makeCompleted(gifPath);
        else callback.makeCanceled();
        // Runs on the GIF thread, so quitting its looper ends that thread's queue after this task.
        gifThread.getLooper().quitSafely();
    }

    private void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireNextImage();
        Image.Plane[] planes = image.getPlanes();
        // The row stride is passed because RGBA rows can be padded beyond width * 4 bytes.
        gifMaker.encodeRGBABuffer(planes[0].getBuffer(), image.getWidth(), image.getHeight(), planes[0].getRowStride());
        image.close();
        // Releases the render-side wait in vkFrameAvailable for this frame.
        gifMutex.open();
    }

    public TemplateMaker(@NonNull TemplateUser client, @NonNull String dir, @NonNull String key) {
        this.client = client;
        this.engine = new TemplateEngine(dir, key, this);
        this.handler = Hand.newHandler("TemplateMaker");
    }

    public void cancel() {
        engine.cancel();
    }

    public void exportGIF(@NonNull IMakerClient callback, @NonNull String filepath) {
        this.gifPath = filepath;
        this.callback = callback;
        handler.post(() -> {
            try {
                createGIFRenderer(filepath);
            } catch (Exception e) {
                // Cleanup runs on the GIF thread when one was created; the maker handler is quit
                // either way before the error is reported.
                Handler thread = gifThread;
                if (thread != null) {
                    thread.post(() -> {
                        if (reader != null) reader.close();
                        if (gifMaker != null) {
                            gifMaker.close();
                            gifMaker.destroy();
                        }
                        thread.getLooper().quitSafely();
                    });
                }
                handler.getLooper().quitSafely();
                callback.makeException(e);
            }
        });
    }

    public void exportVideo(@NonNull IMakerClient callback, @NonNull String output, @Nullable AudioSource voiceOver) {
        try {
            this.callback = callback;
            Header header = engine.getHeader();
            Size2i size = header.size();
            // createVideoRenderer is handed to the encoder as the callback that receives its
            // Surface and starts rendering.
            this.encoder = Hand.newVideoEncoder(callback, this::createVideoRenderer, size, output);
            encoder.setAudioSource(voiceOver);
            encoder.setVideoDuration(header.duration);
            encoder.setVideoFrameRate(header.frameRate);
            encoder.setVideoDefinition(true);
            encoder.start();
        } catch (Exception e) {
            callback.makeException(e);
        }
    }

    /*----------- TemplateClient ------------*/

    @Override
    public Bitmap vkCreateImage(String srcId) {
        return client.vkCreateImage(srcId);
    }

    @Override
    public void vkFrameAvailable(int frameIndex, double numFrames) {
        RenderWriter encoder = this.encoder;
        if (encoder != null) {
            encoder.frameAvailable();
        } else {
            // Progress uses double division, e.g. frame 10 of 100 reports 0.1; then the handler
            // thread blocks until onImageAvailable opens gifMutex.
            callback.makeProgress(frameIndex / numFrames);
            gifMutex.block();
        }
    }

    @Override
    public void vkFrameBegin(int frameIndex) {
        // Null in video mode; in GIF mode it is closed before each draw so the following block
        // waits for that frame's image.
        if (gifMutex != null) gifMutex.close();
    }

    @Override
    public void vkRenderCompleted(boolean status) {
        RenderWriter encoder = this.encoder;
        if (encoder != null) {
            encoder.frameCompleted(status);
        } else {
            // GIF resources are closed on the GIF thread, after any image callbacks already queued
            // there.
            gifThread.post(() -> onGIFCompleted(status));
        }
        // Runs on the engine's worker thread and quits the maker's handler once completion is
        // handed off.
        handler.getLooper().quitSafely();
    }

    @Override
    public void vkRenderError(Exception error) {
        RenderWriter encoder = this.encoder;
        if (encoder != null) {
            encoder.frameError(error);
        } else {
            callback.makeException(error);
        }
    }
}
