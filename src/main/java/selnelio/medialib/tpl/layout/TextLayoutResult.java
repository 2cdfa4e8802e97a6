/*
 * Pairs the StaticLayout built for one text block with its params and its drawing offset, which
 * layoutParagraphs shifts in place afterwards.
 */
package selnelio.medialib.tpl.layout;

import android.text.StaticLayout;

import com.prilanor.android.data.Offset;

public class TextLayoutResult {
    public final TextLayoutParams params;
    public final StaticLayout layout;
    public final Offset offset;

    TextLayoutResult(TextLayoutParams params, StaticLayout layout, Offset offset) {
        this.params = params;
        this.layout = layout;
        this.offset = offset;
    }
}
