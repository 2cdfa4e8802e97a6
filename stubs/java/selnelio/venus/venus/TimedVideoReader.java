/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.venus;

/**
 * Decodes one video source of a template into a texture, frame by frame. The decoder is the native
 * engine, absent here: a reader never starts a frame, so the engine does not wait for one.
 */
abstract class TimedVideoReader {
    final String srcId;
    final String filepath;
    final int surfaceWidth;
    final int surfaceHeight;
    final boolean loop;
    final boolean reverse;
    TemplateEngine engine;
    int textureId;

    TimedVideoReader(String srcId, String filepath, int surfaceWidth, int surfaceHeight, boolean loop, boolean reverse) {
        this.srcId = srcId;
        this.filepath = filepath;
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.loop = loop;
        this.reverse = reverse;
    }

    abstract boolean isTimeJustBegin(int time);

    abstract boolean isVisible(int time);

    abstract boolean outOfTime(int time);

    void attach(TemplateEngine engine, int textureId) {
        this.engine = engine;
        this.textureId = textureId;
    }

    void create(int frameIndex) {
    }

    boolean nextFrame(int frameIndex) {
        return false;
    }

    void recycle(int frameIndex) {
    }

    void destroy() {
        engine = null;
    }
}
