/*
 * Renders a template frame by frame through a native engine, feeding it photos, videos, WebP
 * animations, vector masks and client images. The constructor creates the native instance and
 * reads the header and version; prepare then decrypts footage.json and loads its sources; start
 * allocates one texture per video reader and launches a worker thread. For each frame the worker
 * advances the video decoders, waits until every reader that produced a frame has called
 * updateVideoTexture, posts renderInternal to the given handler and blocks on mutex until that
 * draw finishes. frameIndex advances on the handler thread, and isWorking, cleared by cancel, ends
 * the loop.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Mutex;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final public class TemplateEngine extends NativeObject {
    //region Native Methods
    private native void addBitmap(String srcId, Bitmap bitmap);

    private native void addCharBitmap(String srcId, Bitmap bitmap, int w, int h);

    private native void addImage(String srcId, String filepath);

    private native void addWebp(String srcId, String filename, int inFrame, int outFrame);

    private native void closeMaskShape(long id);

    private native void decodeWebpAnimations(int frameIndex);

    private native int getCompCount();

    private native int getFirstFrame(String srcId);

    private native Header getTemplateHeader();

    private native Version getTemplateVersion();

    private native void lockAnimator(String srcId, int textLength, int srcSize, float offsetY);

    private native void native_cancel();

    private native void native_create(String dir, String key);

    private native void native_destroy();

    private native void native_finish();

    private native void native_prepare();

    private native void native_start();

    private native long openMaskShape();

    private native String readMaskShape(long id, String filename);

    private native void renderFrame();

    private native void sourceWithVideo(String srcId);

    private native void unlockAnimator(String srcId);

    private native void updateVideo(String srcId, int numFrames, int matteType);

    public native void addWatermark(@NonNull Bitmap bitmap, float aspect, float baseLayer, float alpha);

    public native void setSurface(@NonNull Surface surface, boolean isGif, boolean isLint);
    //endregion

    //region Fields
    private final String dir;
    private final String key;
    private final Header header;
    private final Version version;
    /**
     * Drawing surface shared by every mask group; prepared once in loadVectorMasks before the
     * groups and destroyed in release.
     */
    private final AECanvas canvas;
    private final TemplateClient client;
    /**
     * Client images registered through addImageSource(srcId, min, max); each is fetched from the
     * client when frameIndex equals its min.
     */
    private final ArrayList<TimedImage> sources;
    /**
     * Template photos with a positive start frame, loaded by createDelayedSources instead of at
     * prepare time.
     */
    private final ArrayList<TimedPhoto> footages;
    private final ArrayList<AEMaskGroup> groups;
    private final ArrayList<TimedVideoReader> readers;

    /**
     * Index of the next frame to draw; reset by start, incremented only in renderInternal on the
     * handler thread and read by the worker loop.
     */
    private int frameIndex = 0;
    /**
     * Number of readers that reported a new frame for the current index; outVideoCount counts
     * updateVideoTexture calls, and the worker waits until the two match.
     */
    private int inVideoCount = 0;
    private int outVideoCount = 0;
    /**
     * Texture ids in reader order: videoTexIds[i] is attached to readers.get(i) in start and
     * deleted in release.
     */
    private int[] videoTexIds = new int[0];
    private boolean isWorking = false;
    /**
     * Handshake between worker and handler: the worker closes it before posting a draw and blocks
     * until renderInternal, or a posted open, reopens it.
     */
    private final Mutex mutex = new Mutex();
    /**
     * Lock and wait condition guarding the video reader counters.
     */
    private final Object monitor = new Object();
    //endregion

    public TemplateEngine(@NonNull String dir, @NonNull String key, @NonNull TemplateClient client) {
        this.readers = new ArrayList<>(8);
        this.footages = new ArrayList<>(0);
        this.sources = new ArrayList<>();
        this.canvas = new AECanvas();
        this.groups = new ArrayList<>(0);
        this.dir = dir;
        this.key = key;
        // The native instance must exist before the header and version are read from it below.
        native_create(dir, key);
        this.client = client;
        this.header = getTemplateHeader();
        this.version = getTemplateVersion();
    }

    private void createDecoder(int frameIndex) throws Exception {
        for (TimedVideoReader object : readers) {
            object.create(frameIndex);
        }
    }

    /**
     * Runs at start for frame 0 and after frameIndex is incremented, so a source whose first frame is N is added before
     * frame N is drawn.
     */
    private void createDelayedSources() {
        for (TimedImage image : sources) {
            // Exact match only: frameIndex starts at 0 and rises by one, so each min from 0 upward
            // matches once and a negative min never does.
            if (image.min == frameIndex) {
                Bitmap bitmap = client.vkCreateImage(image.srcId);
                // A null or recycled bitmap is logged and skipped; rendering continues without
                // that source.
                if (bitmap != null && !bitmap.isRecycled()) {
                    addBitmap(image.srcId, bitmap);
                } else {
                    Log.e("TemplateEngine", "not found editable source: " + image.srcId);
                }
            }
        }

        for (TimedPhoto photo : footages) {
            if (photo.firstFrame == frameIndex) {
                addImage(photo.srcId, photo.filepath);
            }
        }
    }

    private void createPhoto(JSONObject json, boolean version3) {
        String srcId = json.optString("srcId");
        String filename = json.optString("filename");
        String filePath = Hand.pathAt(dir, filename);
        // Version-3 data carries the start frame in inFrame, older templates ask the native side
        // via getFirstFrame. Example: inFrame 30 queues a TimedPhoto that createDelayedSources
        // loads once frameIndex reaches 30, while 0 loads the photo now.
        if (version3) {
            int startFrame = json.optInt("inFrame");
            if (startFrame > 0) {
                footages.add(new TimedPhoto(startFrame, srcId, filePath));
            } else {
                addImage(srcId, filePath);
            }
        } else {
            int firstFrame = getFirstFrame(srcId);
            if (firstFrame > 0) {
                footages.add(new TimedPhoto(firstFrame, srcId, filePath));
            } else {
                addImage(srcId, filePath);
            }
        }
    }

    private void decodeVideoFrame(int frameIndex) {
        // Both counters are reset before each frame so updateVideoTexture calls are counted
        // against this frame's readers only.
        inVideoCount = 0;
        outVideoCount = 0;
        for (TimedVideoReader reader : readers) {
            // Only readers whose nextFrame returns true are counted, and waitVideoReader blocks
            // until that many updateVideoTexture calls arrive.
            if (reader.nextFrame(frameIndex)) inVideoCount++;
        }
    }

    private void drawCharAnimator(CharDescriptor animator) {
        Rect rect = new Rect();
        Paint paint = Hand.newPaint();
        paint.setColor(animator.textColor);
        paint.setTextSize(animator.textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(animator.typeface);
        paint.getTextBounds(animator.text, 0, animator.text.length(), rect);

        // Square cell twice the full string's height. Example: bounds top -40 and height 50 give
        // edge 100 and offsetY 40 - 25 = 15.
        int edge = rect.height() * 2;
        Bitmap bitmap = Hand.createBitmap(edge, edge);
        Canvas canvas = new Canvas(bitmap);
        float offsetY = -rect.top - rect.height() * 0.5F;
        char[] chars = animator.text.toCharArray();

        // The native side receives the character count, cell size and vertical offset before the
        // per-character bitmaps, and unlockAnimator closes the batch.
        lockAnimator(animator.srcId, animator.text.length(), edge, offsetY);
        for (int i = 0; i < chars.length; i++) {
            // The one bitmap is cleared and redrawn for each character, drawn at x 0 on the
            // baseline edge / 2.
            bitmap.eraseColor(Color.TRANSPARENT);

            paint.getTextBounds(chars, i, 1, rect);
            canvas.drawText(chars, i, 1, 0, edge * 0.5F, paint);
            // Width adds the left bearing twice, e.g. left 3 and width 20 give 26.
            addCharBitmap(animator.srcId, bitmap, rect.width() + rect.left * 2, rect.height());
        }
        unlockAnimator(animator.srcId);
    }

    private void drawMasks(int frameIndex) {
        for (AEMaskGroup group : this.groups) {
            group.draw(this, canvas, frameIndex);
        }
    }

    private void loadInternalPhoto(JSONArray photos) {
        // This check decides whether createPhoto reads inFrame from the JSON or queries
        // getFirstFrame.
        boolean isVersionWebP = version.greater(3, 0);
        footages.ensureCapacity(photos.length());
        for (int i = 0; i < photos.length(); i++) {
            createPhoto(photos.optJSONObject(i), isVersionWebP);
        }
    }

    private void loadInternalVideo(JSONArray videos) {
        for (int i = 0; i < videos.length(); i++) {
            JSONObject json = videos.optJSONObject(i);
            String srcId = json.optString("srcId");
            int width = json.optInt("width");
            int height = json.optInt("height");
            int inFrame = json.optInt("inFrame");
            int outFrame = json.optInt("outFrame");
            // isMatte defaults to false when the key is absent.
            boolean isMatte = json.optBoolean("isMatte", false);
            String filename = json.optString("filename");
            String filepath = Hand.pathAt(dir, filename);

            AdobeRange range = new AdobeRange(inFrame, outFrame);
            SourceVideoReader reader = new SourceVideoReader(srcId, filepath, range, width, height, isMatte);
            readers.add(reader);
            // Registers the id as video-backed on the native side, as addVideoSource also does.
            sourceWithVideo(srcId);
        }
    }

    private void loadInternalWebp(JSONArray webps) {
        for (int i = 0; i < webps.length(); i++) {
            JSONObject json = webps.optJSONObject(i);
            int inFrame = json.optInt("inFrame");
            int outFrame = json.optInt("outFrame");
            String srcId = json.optString("srcId");
            String filename = json.optString("filename");
            String filepath = Hand.pathAt(dir, filename);
            addWebp(srcId, filepath, inFrame, outFrame);
        }
    }

    private void loadVectorMasks(JSONArray maskShapes) throws Exception {
        groups.ensureCapacity(maskShapes.length());
        // The finally block closes the native session even when a read or group constructor
        // throws; the exception still reaches prepare.
        long session = openMaskShape();
        try {
            for (int i = 0; i < maskShapes.length(); i++) {
                JSONObject json = maskShapes.optJSONObject(i);
                String filename = json.optString("filename");
                String jsonString = readMaskShape(session, filename);
                groups.add(new AEMaskGroup(json, jsonString));
            }
        } finally {
            closeMaskShape(session);
        }

        // The canvas is prepared once, after all groups are built and before any group prepares
        // against it.
        this.canvas.prepare();
        for (AEMaskGroup group : groups) {
            group.prepare(this, canvas);
        }
    }

    private void recycleDecoder(int frameIndex) {
        for (TimedVideoReader object : readers) {
            object.recycle(frameIndex);
        }
    }

    private void release() {
        // Teardown order: canvas, video textures and mask groups go before native_destroy, readers
        // after it, and the lists are cleared last.
        this.canvas.destroy();
        Hand.deleteTexture(videoTexIds);
        for (AEMaskGroup group : groups) {
            group.destroy();
        }
        native_destroy();

        for (TimedVideoReader object : readers) {
            object.destroy();
        }
        this.groups.clear();
        this.readers.clear();
        this.sources.clear();
        this.footages.clear();
    }

    private void renderInternal() {
        // Runs on the handler thread. frameIndex is advanced before mutex opens, so the released
        // worker recycles decoders with the next index, and delayed sources for that next frame
        // are added right after the release.
        client.vkFrameBegin(frameIndex);
        drawMasks(frameIndex);
        renderFrame();
        // The client may block here, and the worker stays blocked too until mutex opens below.
        client.vkFrameAvailable(frameIndex, header.numFrames);
        ++frameIndex;
        mutex.open();
        createDelayedSources();
    }

    private void startInternal(Handler handler) throws Exception {
        long startTime = System.currentTimeMillis();
        // The loop ends once all numFrames are drawn or cancel clears isWorking; the flag is
        // checked only between frames.
        while (isWorking && frameIndex < header.numFrames) {
            mutex.close();
            createDecoder(frameIndex);
            decodeVideoFrame(frameIndex);
            decodeWebpAnimations(frameIndex);
            // The draw is posted only after every counted reader has reported its texture.
            waitVideoReader();
            handler.post(this::renderInternal);
            // After renderInternal reopens mutex, recycling uses the already incremented
            // frameIndex.
            mutex.block();
            recycleDecoder(frameIndex);
        }
        // Wait until the handler has finished any draw still in progress.
        mutex.close();
        // The handler runs posts in order, so this open executes only after any renderInternal
        // queued earlier.
        handler.post(mutex::open);
        mutex.block();
        Hand.blockMillis(16L);
        native_finish();
        // isWorking is false here only when cancel ran, letting the client tell completion from
        // cancellation.
        client.vkRenderCompleted(isWorking);
        // Releases everything through destroy, still on the worker thread.
        destroy();
        Log.e("TemplateEngine", "Template Render Time: " + (System.currentTimeMillis() - startTime));
    }

    private void waitVideoReader() {
        if (inVideoCount > 0) {
            synchronized (monitor) {
                while (inVideoCount > outVideoCount) {
                    try {
                        // InterruptedException is printed and the wait resumes; the loop exits
                        // only when the counts match.
                        monitor.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reports one decoded video frame to the native side, then bumps outVideoCount and wakes the
     * worker waiting in waitVideoReader.
     */
    void updateVideoTexture(String srcId, int texId, int numFrame) {
        updateVideo(srcId, texId, numFrame);
        synchronized (monitor) {
            ++outVideoCount;
            monitor.notify();
        }
    }

    public void addCharDescriptor(CharDescriptor animator) {
        // Text that Hand.haveString rejects adds no character bitmaps.
        if (Hand.haveString(animator.text)) {
            drawCharAnimator(animator);
        }
    }

    public void addImageSource(@NonNull String srcId, int minFrame, int maxFrame) {
        // Only recorded here; the bitmap is requested from the client when frameIndex reaches
        // minFrame.
        sources.add(new TimedImage(minFrame, maxFrame, srcId));
    }

    /**
     * 添加视频
     *
     * @param srcId       素材ID
     * @param srcPath     文件路径
     * @param adobeRange  裁切时间区间
     * @param srcWidth    素材的宽
     * @param srcHeight   素材的高
     * @param isAlphaChan 是否为通道素材
     */
    public void addVideoSource(@NonNull String srcId, @NonNull String srcPath, @NonNull AdobeRangeGroup adobeRange,
                               int srcWidth, int srcHeight, boolean isAlphaChan) {
        // Odd sizes are rejected before any reader is created, e.g. a width of 1081 throws.
        if (Hand.isOdd(srcWidth)) throw new IllegalArgumentException("width  of video must be even number");
        if (Hand.isOdd(srcHeight)) throw new IllegalArgumentException("height of video must be even number");
        UserVideoReader reader = new UserVideoReader(srcId, srcPath, adobeRange, srcWidth, srcHeight, isAlphaChan);
        readers.add(reader);
        sourceWithVideo(srcId);
    }

    public void cancel() {
        // Cleared first so the worker stops after its current frame; native_cancel runs only while
        // the native object is available.
        isWorking = false;
        if (isAvailable()) native_cancel();
    }

    @Override
    public void destroy() {
        // release runs only while isAvailable() is true.
        if (isAvailable()) release();
    }

    public Header getHeader() {
        return header;
    }

    public void prepare() throws Exception {
        // 1. 加载模板数据
        String data = Venus.decrypt(Hand.pathAt(dir, "footage.json"), key);
        // Null or empty decrypted data fails before any native preparation.
        if (TextUtils.isEmpty(data)) throw new IllegalArgumentException("invalid template data");
        native_prepare();
        // A template with no compositions is rejected before its JSON is parsed.
        if (getCompCount() == 0) throw new IllegalArgumentException("invalid template data");
        JSONObject object = new JSONObject(data);
        JSONArray photos = object.optJSONArray("photos");
        JSONArray videos = object.optJSONArray("videos");
        JSONArray masks = object.optJSONArray("masks");
        // 2. 添加模板素材
        if (photos != null && photos.length() > 0) {
            loadInternalPhoto(photos);
        }
        if (videos != null && videos.length() > 0) {
            loadInternalVideo(videos);
        }
        if (masks != null && masks.length() > 0) {
            loadVectorMasks(masks);
        }
        // 3. 读取v3.0版本以上特征
        if (version.greater(3, 0)) {
            JSONArray webps = object.optJSONArray("webps");
            if (webps != null && webps.length() > 0) {
                loadInternalWebp(webps);
            }
        }
    }

    public void start(@NonNull Handler handler) {
        // TemplateMaker calls this after prepare; the texture count below comes from the readers
        // loaded by then.
        native_start();
        isWorking = true;
        frameIndex = 0;
        // Frame-0 sources are added on the caller's thread before the worker starts.
        createDelayedSources();
        Hand.createAndroidTexture(videoTexIds = new int[readers.size()]);
        for (int i = 0; i < readers.size(); i++) {
            readers.get(i).attach(this, videoTexIds[i]);
        }
        // The worker thread runs the frame loop; any exception from it goes to vkRenderError
        // instead of vkRenderCompleted.
        new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            try {
                startInternal(handler);
            } catch (Exception e) {
                e.printStackTrace();
                client.vkRenderError(e);
            }
        }).start();
    }

    //region ImageSource
    public native boolean createJustNow(@NonNull String srcId, int layerId);

    public void addImageSource(@NonNull String srcId, @NonNull String filepath) {
        // Adds the image immediately, unlike addImageSource(srcId, min, max), which defers it to
        // frame min.
        addImage(srcId, filepath);
    }

    public void addImageSource(@NonNull String srcId, @NonNull Bitmap bitmap) {
        addBitmap(srcId, bitmap);
    }
    //endregion

    native void createVideoTexture(String srcId, int srcTexId, int srcWidth, int srcHeight, boolean isAlphaChan);

    native void updateMask(String srcId, int layerId, Bitmap bitmap);
}
