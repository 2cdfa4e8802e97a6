/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Size2i;

/** What the compressor makes: output size, bit rates, x264 preset. */
public final class CompressInfo {
    public final MediaInfo mediaInfo;
    public final Size2i videoSize;
    public final int videoBitrate;
    public final int frameRate;
    public int audioBitrate;
    public String preset = "medium";
    public boolean fastEnc;

    public CompressInfo(MediaInfo mediaInfo, Size2i videoSize, int videoBitrate, int frameRate) {
        this.mediaInfo = mediaInfo;
        this.videoSize = videoSize;
        this.videoBitrate = videoBitrate;
        this.frameRate = frameRate;
        this.audioBitrate = mediaInfo.hasAudio() ? Math.min(Math.max(mediaInfo.audioBitrate, 0), 128000) : 0;
    }

    /**
     * Keeps the source size; quality is the target file size in MB, spread over the duration
     * (never above the source bit rate).
     */
    public static CompressInfo makeInstance(MediaInfo mediaInfo, int quality) {
        double seconds = Math.max(mediaInfo.durationMs / 1000.0, 1.0);
        int audio = mediaInfo.hasAudio() ? Math.min(Math.max(mediaInfo.audioBitrate, 0), 128000) : 0;
        int target = (int) (quality * 8.0 * 1024 * 1024 / seconds) - audio;
        int bitrate = mediaInfo.videoBitrate > 0 ? Math.min(target, mediaInfo.videoBitrate) : target;
        CompressInfo info = new CompressInfo(mediaInfo, new Size2i(mediaInfo.width & ~1, mediaInfo.height & ~1),
                Math.max(bitrate, 100000), mediaInfo.frameRate);
        info.audioBitrate = audio;
        info.preset = "veryfast";
        info.fastEnc = true;
        return info;
    }
}
