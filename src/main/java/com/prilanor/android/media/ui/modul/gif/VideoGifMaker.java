/*
 * Builds a GIF from a merged video file by reading its metadata, choosing frame-sampling
 * parameters and configuring a VideoGifRender. All of the setup happens in the constructor, and
 * start only begins decoding, so the maker must be constructed before start is called. The
 * renderer reports progress and completion through the IMakeGifListener passed in at construction.
 * Frame skip and frame count depend on the clip length: videos of two seconds or less keep more
 * frames, and longer ones are sampled at about five GIF frames per whole second.
 */
package com.prilanor.android.media.ui.modul.gif;

import com.prilanor.android.media.ui.modul.tpl.gif.IMakeGifListener;
import com.prilanor.android.media.ui.modul.tpl.gif.SizeCompressHelper;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.selnelio.media.Size;
import com.selnelio.tools.FormatUtils;

public class VideoGifMaker {

    private VideoGifRender renderer;
    private String videoPath;

    private int durationSec;
    private int videoWidth;
    private int videoHeight;
    private int frameSkip;
    private int gifFrames;
    private int sourceFps;
    private MetaData metaData;

    /**
     * The metadata read here supplies both the sampling choices and the decode end time used later
     * by start.
     */
    public VideoGifMaker(String videoPath, String outPath, IMakeGifListener gifListener) {
        this.videoPath = videoPath;
        this.metaData = MediaCoreKits.readMetaData(videoPath);
        videoWidth = metaData.width;
        videoHeight = metaData.height;

        sourceFps = metaData.getFrameCount();
        // 抽帧处理
        if (metaData.durationMs <= 2000) {
            // Example: 1800 ms at 30 fps gives 1.8 s, frameSkip 1 and 27 frames. 1200 ms at 30 fps
            // skips no frames (-1) and gives 36 frames.
            float durationSec = metaData.durationMs * 1f / 1_000;
            if (metaData.frameRate > 10 && metaData.durationMs >= 1500) {
                // 获取要的抽帧数量
                this.frameSkip = 1;
                // 如果为 原来的一般帧率
                this.gifFrames = (int) ((durationSec * metaData.frameRate) / (1 + frameSkip));
            } else {
                this.frameSkip = -1;
                // 如果帧数较小，则不抽帧
                this.gifFrames = (int) (metaData.frameRate * durationSec);
            }
            SizeCompressHelper.compressGifSize(videoWidth, videoHeight);
        } else {
            // Integer division drops the partial second: 8500 ms gives 8 s, so gifFrames is 40,
            // and frameSkip is 7 at 30 fps.
            this.durationSec = metaData.durationMs / 1_000;
            this.frameSkip = metaData.frameRate / 4;
            this.gifFrames = durationSec * 5;
            if (this.frameSkip > 6 && metaData.frameRate < 20) {
                this.frameSkip = 6;
            }
            SizeCompressHelper.compressThumbSize(videoWidth, videoHeight);
        }

        // The output size always comes from compressThumbSize, whichever branch ran above.
        Size compressSize = SizeCompressHelper.compressThumbSize(videoWidth, videoHeight);
        int dstWidth = FormatUtils.adjustToEven(compressSize.width, false);
        int dstHeight = FormatUtils.adjustToEven(compressSize.height, false);

        renderer = new VideoGifRender(outPath, gifListener);
        renderer.setup(dstWidth, dstHeight, frameSkip, gifFrames, sourceFps);
    }

    public void start() {
        // 后台开始解码
        int end = metaData.durationMs >= 5 * 1_000 ? 5 * 1_000 : metaData.durationMs;
        renderer.start(videoPath, 0, end);
    }

}
