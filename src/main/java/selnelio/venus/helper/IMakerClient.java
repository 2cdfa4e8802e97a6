/*
 * Callback contract for reporting a compositing job's start, progress, cancellation, failure and
 * saved output path.
 */
package selnelio.venus.helper;

public interface IMakerClient {

    /**
     * 开始合成
     */
    void makeStarted();

    void makeCanceled();

    void makeException(Exception e);

    void makeProgress(double percent);

    void makeCompleted(String savePath);
}
