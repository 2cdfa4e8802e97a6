/*
 * Holds either one laid-out line or an array of lines, depending on which constructor ran; the
 * other field stays null.
 */
package selnelio.venus.vector;

public final class TextCache {
    TextLine single;
    TextLine[] lines;

    TextCache(TextLine line) {
        this.single = line;
    }

    TextCache(TextLine[] lines) {
        this.lines = lines;
    }
}
