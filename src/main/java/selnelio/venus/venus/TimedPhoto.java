/*
 * Records a template photo whose loading waits until rendering reaches its first frame.
 */
package selnelio.venus.venus;

final class TimedPhoto {
    final String srcId;
    final String filepath;
    final int firstFrame;

    TimedPhoto(int firstFrame, String srcId, String filepath) {
        this.srcId = srcId;
        this.filepath = filepath;
        this.firstFrame = firstFrame;
    }
}
