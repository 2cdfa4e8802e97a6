/*
 * Holds one run of text and the baseline position it is drawn at.
 */
package selnelio.venus.vector;

final class TextLine {
    String text;
    float x, y;

    TextLine(String text) {
        this.text = text;
    }
}
