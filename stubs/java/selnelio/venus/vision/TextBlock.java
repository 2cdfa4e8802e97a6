/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import java.util.ArrayList;

/** A caption block: its line and the line split into runs (one array per source row). */
public class TextBlock implements Cloneable {
    public TextLine textLine;
    public ArrayList<InnerBlock[]> textBlockMap = new ArrayList<>();

    /** A run of characters; type 0 is an emoji or symbol run. */
    public static class InnerBlock {
        public char[] txt;
        public int type;

        public InnerBlock(char[] txt, int type) {
            this.txt = txt;
            this.type = type;
        }
    }

    @Override
    public TextBlock clone() {
        try {
            TextBlock copy = (TextBlock) super.clone();
            copy.textLine = textLine == null ? null : textLine.clone();
            copy.textBlockMap = new ArrayList<>(textBlockMap);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
