/*
 * Saves the sticking video by building a 720x1080 encoder whose duration is the audio file's
 * duration and whose audio is that file transcoded at 128,000 bps. createVideoRenderer, which
 * takes a Surface, is passed to the encoder factory.
 */
package selnelio.venus.vision.stick;

import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.vision.Vision;
import selnelio.venus.voice.AudioTranscode;

public class StickingVideoServer {
    private StickingVideoMaker maker;
    private Handler handler;
    protected VideoEncoder encoder;

    public StickingVideoServer(StickingVideoMaker drawer, Handler looper) {
        this.maker = drawer;
        this.handler = looper;
    }


    private void createVideoRenderer(Surface surface) {
        // Posting onto the maker's own handler makes each maker call run inline there. The preview
        // is then suspended, the drawer moves to the given surface, and frames are written
        // strictly in that order.
        handler.post(() -> {
            maker.suspend();
            maker.resume(surface, false);
            maker.makeVideo(encoder);
        });
    }

    public void start(@NonNull IMakerClient callback, String targetFile, boolean superHD, String audioPicker) {
        MediaInfo info = Vision.getMediaInfo(audioPicker);
        Size2i size = new Size2i(720, 1080);
        encoder = Hand.newVideoEncoder(callback, this::createVideoRenderer, size, targetFile);
        AudioTranscode audioSource = new AudioTranscode(audioPicker, 128000);
        encoder.setAudioSource(audioSource);
        encoder.setVideoDefinition(superHD);
        encoder.setVideoDuration(info.audioDuration);
        encoder.start();
    }
}
