/*
 * Turns a jigsaw layout's video grids into one encoded video with audio. The constructor collects
 * the maker's video grids and their highest frame rate. start then builds the encoder, whose setup
 * callback passes its surface to createVideoRenderer, which moves the maker onto that surface and
 * starts one JigsawVideoReader per grid. In play mode 1 all readers run together, and a
 * ConditionTrigger sized to the reader count runs the refresh-and-encode step. In mode 2 the grids
 * play one after another, only refreshPhotoGrid's frames reach the encoder, and index steps to the
 * next grid as each one finishes. After the last reader completes, the encoder is told to finish
 * and all readers are released.
 */
package selnelio.venus.vision.jigsaw;

import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.vision.PhotoGrid;
import selnelio.venus.voice.AudioComposer;
import selnelio.venus.voice.AudioRange;
import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.AudioStitch;
import selnelio.venus.voice.SampleKernel;
import selnelio.venus.voice.SampleMetric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JigsawServer {
    /**
     * Supplies the grid list, play mode, size and drawer, and is the renderer that draws into the
     * encoder surface.
     */
    private JigsawPuzzleMaker maker;
    /**
     * Thread on which the renderer is rebuilt and the readers are started.
     */
    private Handler handler;
    /** 视频画布数组 */
    private List<PhotoGrid> videoPhotoGrids;
    /** 刷新的画布 */
    private PhotoGrid refreshPhotoGrid = null;
    /** 编码器 */
    private VideoEncoder encoder;
    /** 视频读取器数组 */
    private List<JigsawVideoReader> videoReaderList;
    /** 条件触发器 */
    private ConditionTrigger conditionRefresh;
    /** 输出帧率 */
    private int outputFrameRate;
    /** 视频时长 */
    private int duration;

    /** 已完成的读取器数量 */
    private int index = 0;
    /**
     * Serializes onFrameCompleted so that index counts each reader's completion exactly once, even
     * when completions arrive close together.
     */
    private final Lock lock = new ReentrantLock();

    public JigsawServer(JigsawPuzzleMaker maker, Handler handler) {
        this.maker = maker;
        this.handler = handler;
        // Grids are collected here because createAudioSource, getMaxDuration and start all read
        // videoPhotoGrids and outputFrameRate.
        loadVideoGrid();
    }

    private AudioSource createAudioSource() {
        Log.e("JigsawServer", "createAudioSource start");
        AudioSource audioSource = null;
        // Mode 1 mixes tracks that play at the same time into a span as long as the longest grid.
        // Mode 2 stitches tracks in grid order. Any other mode returns null, so the encoder gets
        // no audio source.
        if (maker.getPlayMode() == 1) {
            AudioComposer audioComposer = new AudioComposer(getMaxDuration());
            for (int i = 0; i < videoPhotoGrids.size(); i++) {
                PhotoGrid photoGrid = videoPhotoGrids.get(i);
                // Grids without audio are left out of the mix. The mode 2 branch below adds every
                // grid without this check.
                if (photoGrid.hasAudio()) {
                    audioComposer.addSection(
                            photoGrid.getFilePath(),
                            new AudioRange(0, photoGrid.getDuration()),
                            new SampleKernel(photoGrid.getVolume(), 1.0f)
                    );
                }
            }
            audioSource = audioComposer;
        } else if (maker.getPlayMode() == 2) {
            AudioStitch audioStitch = new AudioStitch(new SampleMetric());
            for (int i = 0; i < videoPhotoGrids.size(); i++) {
                Log.e("JigsawServer", "addSection start");
                PhotoGrid photoGrid = videoPhotoGrids.get(i);
                // Each section starts at 0 and ends 500 duration units before the grid's end, at
                // the grid's volume.
                audioStitch.addSection(
                        photoGrid.getFilePath(),
                        0,
                        photoGrid.getDuration() - 500,
                        photoGrid.getVolume(),
                        1.0f
                );
                Log.e("JigsawServer", "addSection end");
            }
            Log.e("JigsawServer", "createAudioSource end");
            audioSource = audioStitch;
        }
        return audioSource;
    }

    public void start(@NonNull IMakerClient client, String savePath, boolean hd, long duration) {
        Log.e("JigsawServer", "start");
        Size2i size2i = maker.getSize();
        // The encoder calls the lambda with its input surface, which leads into
        // createVideoRenderer. The audio source, definition and duration are all set before
        // encoder.start.
        encoder = Hand.newVideoEncoder(client, setup -> createVideoRenderer(setup), size2i, savePath);
        encoder.setAudioSource(createAudioSource());
        encoder.setVideoDefinition(hd);
        encoder.setVideoDuration(duration);
        encoder.start();
        Log.e("JigsawServer", "end");
    }

    private void createVideoRenderer(Surface encoderSurface) {
        // Runs on the handler's thread. The maker is suspended and then resumed on the encoder
        // surface before loadVideoFile starts any reader, so decoded frames are drawn into the
        // encoder.
        handler.post(() -> {
            Log.e("JigsawServer", "createVideoRenderer start");
            maker.suspend();
            maker.resume(encoderSurface, false);
            maker.setRatio(maker.getRatio());
            // Mode 1 keeps this highest grid rate. Mode 2 replaces it with each current grid's own
            // rate in loadVideoFile and onFrameCompleted.
            maker.setEncoderFrameRate(outputFrameRate);
            loadVideoFile();
            Log.e("JigsawServer", "createVideoRenderer end");
        });
    }

    private int getMaxDuration() {
        int max = 0;
        for (int i = 0; i < videoPhotoGrids.size(); i++) {
            PhotoGrid photoGrid = videoPhotoGrids.get(i);
            // Example: grids lasting 4000 and 6000 give 6000, which is the length of the mode 1
            // audio mix.
            max = Math.max(photoGrid.getDuration(), max);
        }
        return max;
    }

    private void loadVideoFile() {
        videoReaderList = new ArrayList<>();
        final int mode = maker.getPlayMode();
        // The trigger must exist before any reader starts, because in mode 1 each reader's first
        // frame calls conditionRefresh.trigger.
        prepareCondition(mode, videoPhotoGrids.size());
        // index counts finished readers for this run and, in mode 2, also gives the position of
        // the grid that plays next.
        index = 0;
        for (int i = 0; i < videoPhotoGrids.size(); i++) {
            PhotoGrid photoGrid = videoPhotoGrids.get(i);
            JigsawVideoReader jigsawVideoReader = new JigsawVideoReader(
                    photoGrid, encoder, mode, outputFrameRate, i + "");
            jigsawVideoReader.setCallback(new JigsawVideoReader.onEncoderFinishCallback() {
                @Override
                public void onReplyFrameAvailable(int textureId, String key) {
                    // Used outside mode 1. Every frame is drawn into its own grid, but only frames
                    // of refreshPhotoGrid refresh the canvas, feed the encoder and ask that same
                    // reader for its next frame.
                    maker.getDrawer().drawVideoFrame(textureId, photoGrid);
                    if (photoGrid == refreshPhotoGrid) {
                        maker.getDrawer().refresh();
                        encoder.frameAvailable();
                        jigsawVideoReader.notifyToQueue();
                    }
                }

                @Override
                public void onFrameCompleted(boolean isDrawing, String key) {
                    lock.lock();
                    try {
                        index++;
                        Log.e("JigsawServer", "onFrameCompleted : " + key + ", index : " + index + "size : " + videoReaderList.size());
                        // Example with 3 grids in mode 2: the first completion sets index to 1 and
                        // hands over to grid 1; the third sets it to 3, which equals the size, so
                        // the encoder is finished and the readers are released.
                        if (index == videoReaderList.size()) {
                            encoder.frameCompleted(true);
                            release();
                        } else if (mode == 2) {
                            // Switches encoding to the next grid at its own frame rate and wakes
                            // its reader to decode.
                            refreshPhotoGrid = videoPhotoGrids.get(index);
                            maker.setEncoderFrameRate(refreshPhotoGrid.getFrameRate());
                            videoReaderList.get(index).notifyToQueue();
                        } else {
                            // In mode 1, a reader that has finished hands its key to unTrigger on
                            // the shared trigger.
                            conditionRefresh.unTrigger(key);
                        }
                    } finally {
                        lock.unlock();
                    }
                }

                @Override
                public void onSameTimeFrameAvailable(int textureId, String key) {
                    // Mode 1: the frame is drawn first and then counted with the trigger. The
                    // registered action in prepareCondition runs when the trigger fires.
                    maker.getDrawer().drawVideoFrame(textureId, photoGrid);
                    conditionRefresh.trigger(key);
                }
            });
            videoReaderList.add(jigsawVideoReader);
            // Every reader is started here, but in mode 2 only the reader for refreshPhotoGrid is
            // notified onward after each frame.
            jigsawVideoReader.start(photoGrid.getFilePath());
        }
        // Mode 2 begins with grid 0 and uses that grid's own frame rate.
        if (mode != 1) {
            refreshPhotoGrid = videoPhotoGrids.get(0);
            maker.setEncoderFrameRate(refreshPhotoGrid.getFrameRate());
        }
    }

    private void loadVideoGrid() {
        videoPhotoGrids = new ArrayList<>();
        for (int i = 0; i < maker.getPhotoGridList().size(); i++) {
            PhotoGrid photoGrid = maker.getPhotoGridList().get(i);
            // Type 2 marks a video grid; only these get readers and count toward outputFrameRate,
            // e.g. 25 and 30 give 30. duration is built from every grid in the list: the longest
            // in mode 1, the sum otherwise.
            if (photoGrid.getType() == 2) {
                videoPhotoGrids.add(photoGrid);
                outputFrameRate = Math.max(photoGrid.getFrameRate(), outputFrameRate);
            }
            if (maker.getPlayMode() == 1) {
                duration = Math.max(photoGrid.getDuration(), duration);
            } else {
                duration += photoGrid.getDuration();
            }
        }
    }

    private void prepareCondition(final int mode, int count) {
        // Only mode 1 gets a trigger; other modes leave conditionRefresh untouched.
        if (mode == 1) {
            conditionRefresh = new ConditionTrigger(count, true);
            // When the trigger fires, the composed canvas is refreshed once and passed to the
            // encoder. The trigger is then reset for the next frame, and every reader is notified
            // so it can move on.
            conditionRefresh.register(() -> {
                maker.getDrawer().refresh();
                encoder.frameAvailable();
                /* 重置触发器 */
                conditionRefresh.reset();
                for (int i = 0; i < videoReaderList.size(); i++) {
                    videoReaderList.get(i).notifyToQueue();
                }
            });
        }
    }

    /**
     * Releases the decoder, texture and GL texture id of each reader from the last loadVideoFile.
     */
    public void release() {
        for (int i = 0; i < videoReaderList.size(); i++) {
            videoReaderList.get(i).release();
        }
    }
}
