/*
 * Wraps another IMakerClient and forwards each callback to it on the Android main thread by
 * posting to a Handler bound to the main looper. This lets worker threads report progress while
 * the wrapped client only ever runs on the UI thread. Each call returns immediately, and the
 * callbacks are delivered later in the order they were posted.
 */
package selnelio.venus.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Desc: 合成协议代理方法
 */

public final class MakerAgent implements IMakerClient {

    private Handler handler;
    private IMakerClient client;

    public MakerAgent(IMakerClient client) {
        this.client = client;
        // The main looper is used whichever thread constructs the agent, so delivery never depends
        // on the caller having a looper.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void makeCanceled() {
        handler.post(() -> client.makeCanceled());
    }

    @Override
    public final void makeCompleted(String savePath) {
        handler.post(() -> client.makeCompleted(savePath));
    }

    @Override
    public final void makeException(Exception e) {
        handler.post(() -> client.makeException(e));
    }

    @Override
    public final void makeProgress(double percent) {
        handler.post(() -> client.makeProgress(percent));
    }

    @Override
    public final void makeStarted() {
        handler.post(() -> client.makeStarted());
    }
}
