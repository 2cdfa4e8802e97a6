/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Typeface;

/** Caption style: typeface, colour table, shadow and stroke. */
public final class TextAttribute {
    public Typeface typeface;
    public int[] colorTable;
    public int colorCount;
    public ShadowInfo shadow;
    public StrokeInfo stroke;

    public void copy(TextAttribute src) {
        typeface = src.typeface;
        colorTable = src.colorTable;
        colorCount = src.colorCount;
        shadow = src.shadow;
        stroke = src.stroke;
    }
}
