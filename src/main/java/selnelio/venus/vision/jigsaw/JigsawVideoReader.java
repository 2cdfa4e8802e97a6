/*
 * Decodes one grid's video into a GL texture backed by a SurfaceTexture and reports each frame to
 * the owner's callback. Decoding is paced through decodeMutex, which notifyToQueue opens. In mode
 * 1 the reader also adapts the clip's frame rate to the output rate: when the clip is ahead, it
 * reports the current texture again instead of decoding a new frame. In other modes each notify
 * opens the mutex once.
 */
package selnelio.venus.vision.jigsaw;

import android.graphics.SurfaceTexture;
import android.util.Log;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReader5p;
import selnelio.venus.helper.VideoReaderConsumer5p;
import selnelio.venus.vision.PhotoGrid;

public class JigsawVideoReader implements VideoReaderConsumer5p {
    private Mutex decodeMutex = new Mutex();
    private VideoReader5p reader;
    private PhotoGrid photoGrid;
    private SurfaceTexture texture;
    /**
     * A one-element array, so that the Hand texture helpers can fill in and delete the id.
     */
    private int[] textureId = new int[1];
    private VideoEncoder encoder;
    /** 输入帧率 */
    private int inputFrameRate;
    /** 输出帧率 */
    private int outputFrameRate;
    /** 已经执行完的帧数 */
    private int frames;
    /** 实际要执行的帧数 */
    private int realFrames;
    private onEncoderFinishCallback callback;
    /**
     * 1 means all grids play at the same time; any other value means the grids play in sequence.
     */
    private int mode;
    private boolean isComplete;
    /** 当前的唯一标识 */
    private String key;

    public JigsawVideoReader(PhotoGrid photoGrid,
                             VideoEncoder encoder,
                             int mode,
                             int outputFrameRate,
                             final String key) {
        this.photoGrid = photoGrid;
        this.encoder = encoder;
        this.inputFrameRate = photoGrid.getFrameRate();
        this.outputFrameRate = outputFrameRate;
        this.frames = 0;
        this.realFrames = 0;
        this.mode = mode;
        this.isComplete = false;
        this.key = key;
    }

    /**
     * The texture and its listener are created before the reader, so the first decoded frame
     * already has a listener.
     */
    public void start(String path) {
        Hand.createAndroidTexture(textureId);
        texture = new SurfaceTexture(textureId[0]);
        texture.setOnFrameAvailableListener(texture -> onFrameAvailable(texture));
        reader = new VideoReader5p(this, decodeMutex, path);
        reader.create(texture);
        reader.start();
        isComplete = false;
    }

    private void onFrameAvailable(SurfaceTexture texture) {
        // With no callback set, the frame is not latched and realFrames does not advance.
        if (callback == null) return;
        texture.updateTexImage();
        if (mode == 1) {
            callback.onSameTimeFrameAvailable(textureId[0], key);
        } else {
            callback.onReplyFrameAvailable(textureId[0], key);
        }
        // Each decoded frame adds the output rate here, while each notify adds the input rate to
        // frames. notifyToQueue compares the two totals to pace decoding.
        realFrames = realFrames + outputFrameRate;
    }

    public void release() {
        reader.destroy();
        texture.release();
        Hand.deleteTexture(textureId);
    }

    @Override
    public void onVideoSizeTaken(int width, int height, int layoutType) {}

    @Override
    public void onVideoBufferSizeTaken(int width, int height) {}

    @Override
    public void onVideoCompleted(boolean preRelease) {
        Log.e("JigsawVideoReader", "onVideoCompleted");
        // Set before the callback so that in mode 1 later notifyToQueue calls return at once.
        isComplete = true;
        if (callback == null) return;
        callback.onFrameCompleted(true, key);
    }

    @Override
    public void onVideoReleased() {}

    @Override
    public void onVideoException(Exception ex) {
        // The failure is reported to the encoder first, then this reader frees its own decoder and
        // textures.
        encoder.frameError(ex);
        release();
    }

    public void notifyToQueue() {
        if (mode == 1) {
            if (isComplete) return;
            if (inputFrameRate != outputFrameRate) {
                // Example with input 15 and output 30: a new frame raises realFrames to 60 while
                // frames is 60, so one notify repeats it (frames 75) and the next decodes (frames
                // 90). Each decoded frame is therefore shown twice.
                if (frames <= realFrames) {
                    frames += inputFrameRate;
                    callback.onSameTimeFrameAvailable(textureId[0], key);
                    return;
                } else {
                    decodeMutex.open();
                }
            } else {
                decodeMutex.open();
            }
        } else {
            decodeMutex.open();
        }
        // Counts this decoded step in input-rate units. The repeat branch above returns before
        // reaching this line.
        this.frames += inputFrameRate;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public interface onEncoderFinishCallback {
        void onReplyFrameAvailable(int textureId, String key);

        void onFrameCompleted(boolean isDrawing, String key);

        void onSameTimeFrameAvailable(int textureId, String key);
    }

    public void setCallback(onEncoderFinishCallback callback) {
        this.callback = callback;
    }
}
