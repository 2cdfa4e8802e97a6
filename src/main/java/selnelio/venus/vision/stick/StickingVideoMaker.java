/*
 * Drives a VideoSticking drawer from one Handler thread for both on-screen preview and frame
 * export. Every public operation goes through invoke, so drawer calls run on the handler's looper:
 * inline when already there, posted otherwise. Preview is a frameStep chain that draws a frame and
 * posts itself again while playing is set and frames remain. save hands the same handler to
 * StickingVideoServer, so an export queues behind pending preview work.
 */
package selnelio.venus.vision.stick;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.vision.VideoSticking;

public class StickingVideoMaker {
    private Handler handler;
    private static final String TAG = "StickVideoMaker";
    private VideoSticking drawer;
    private StickingVideoCallback callback;
    /**
     * Pause and suspend write this from caller threads and refreshNextFrame reads it on the
     * handler thread. Clearing it ends the frame chain after the step in progress.
     */
    private volatile boolean playing = false;
    private StickingModel model;
    private final Runnable frameStep = () -> {
        drawNextFrame();
        refreshNextFrame();
    };


    public StickingVideoMaker(){
        handler = Hand.newHandler(TAG);
        drawer = new VideoSticking();
    }


    private void drawNextFrame(){
        // A delayed frame passes the nanoseconds left until its presentation time to
        // Hand.blockNano before display(), and that count is negative when the time has passed.
        // Any other frame restarts the start timestamp from the current time and reports
        // onDisplay.
        if (drawer.isDelayedFrame()){
            drawer.refresh(false);
            Hand.blockNano(drawer.getPresentationNanos() - System.nanoTime());
            drawer.display();
        } else {
            drawer.refresh(true);
            drawer.setStartTimestamp(System.nanoTime());
            if (callback != null)
                callback.onDisplay();
        }
    }


    private void startPreview(boolean restart) {
        if (drawer.hasRenderSurface()) {
            playing = true;
            if (restart)
                drawer.resetStamp();
            drawer.startPreview();
            // Removing a queued frameStep first keeps a single chain alive. Without it, calling
            // start or play twice would run two chains and advance frames twice as fast.
            handler.removeCallbacks(frameStep);
            refreshNextFrame();
        } else Log.e(TAG, "must be setting surface");
    }

    private void finishPreview(){
    }

    private void refreshNextFrame(){
        if (playing){
            if (drawer.hasNextFrame()){
                handler.post(frameStep);
            } else finishPreview();
        }
    }

    public void destroy(){
        handler.removeMessages(0);
        invoke(() -> {
            drawer.destroy();
            handler.getLooper().quitSafely();
        });
    }

    public void invoke(Runnable action){
        if (Looper.myLooper() != handler.getLooper()){
            handler.post(action);
        } else {
            action.run();
        }
    }

    /**
     * The whole export runs as one handler task, refreshing every remaining frame and handing each
     * to the packer, so no preview step can interleave. The drawer is suspended before
     * frameCompleted reports the end.
     */
    public void makeVideo(@NonNull RenderWriter packer){
        invoke(() -> {
            drawer.resetStamp();
            for (;;){
                if (drawer.hasNextFrame()){
                    drawer.refresh(true);
                    packer.frameAvailable();
                } else break;
            }
            drawer.suspend();
            packer.frameCompleted(true);
        });
    }

    public void pause(){
        playing = false;
        invoke(() -> {
            if (callback != null)
                callback.onPause();
        });
    }

    public void play(){
        invoke(() -> {
            startPreview(false);
            if (callback != null)
                callback.onPlay();
        });
    }

    public void resume(Surface surface, boolean force) {
        invoke(() -> {
            if (drawer.canCreateContext())
                drawer.createContext(surface, Hand.isRecordable());
            else {
                drawer.resume(surface, true, force);
            }
        });
    }

    public void save(IMakerClient client, String targetFile, boolean superHD, String audioPicker){
        new StickingVideoServer(this, handler).start(client, targetFile, superHD, audioPicker);
    }


    public void setCallback(StickingVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * 添加图片素材
     */
    public void setImages(String[] uriList){
        invoke(() -> {
            drawer.addImages(uriList);
        });
    }


    public void setSticks(String sticks){
        invoke(() -> drawer.addSticks(sticks));
    }

    public void start(){
       invoke(() -> {
           startPreview(true);
           if (callback != null)
               callback.onPlay();
       });
    }

    public void suspend(){
        playing = false;
        handler.removeMessages(0);
        invoke(drawer::suspend);
    }
}
