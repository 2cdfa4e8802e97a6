/*
 * Holds a source id and a file path, both mutable within the package.
 */
package selnelio.venus.vision;

final class VideoFoil {
    long srcId;
    String filepath;

    VideoFoil(long srcId, String filepath) {
        this.srcId = srcId;
        this.filepath = filepath;
    }
}
