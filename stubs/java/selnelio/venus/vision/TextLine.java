/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

/** One caption line: its text (or word chunks), timing and measured layout. */
public class TextLine implements Cloneable {
    public String text;
    public String[] chunk;
    public int color;
    public float descent;
    public float fontSize;
    public float width;
    public float height;
    public float spacing;
    public long inPoint;
    public long outPoint;
    public boolean rotated;

    @Override
    public TextLine clone() {
        try {
            return (TextLine) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
