/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.sticker;

import android.graphics.Typeface;

/** The last logo sticker the user made: icon, two texts, colour and typeface. */
public final class LogoHistory {
    public String iconPath;
    public String text1;
    public String text2;
    public int txtColor;
    public Typeface typeface;
}
