/*
 * Immutable value pairing a source ID with a flag for whether that source is text; only code in
 * the same package can construct it.
 */
package selnelio.venus.helper;

public final class Feedback {

    /**
     * 是否为文字
     */
    public final boolean isText;

    /**
     * 源 ID
     */
    public final String srcId;

    Feedback(String srcId, boolean isText) {
        this.srcId = srcId;
        this.isText = isText;
    }
}
