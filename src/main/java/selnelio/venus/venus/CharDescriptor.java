/*
 * Builds a text style from a theme JSON object: size from font.size, color parsed from the color
 * string, and text from text.zh.
 */
package selnelio.venus.venus;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class CharDescriptor {
    public String text, srcId;
    public Typeface typeface;
    public float textSize;
    public int textColor;

    private CharDescriptor(@NonNull String srcId) {
        this.srcId = srcId;
    }

    @NonNull
    public static CharDescriptor newInstance(@NonNull String srcId, @NonNull JSONObject theme) {
        JSONObject font = theme.optJSONObject("font");
        CharDescriptor model = new CharDescriptor(srcId);
        model.textSize = (float) font.optDouble("size");
        model.textColor = Color.parseColor(theme.optString("color"));
        model.text = theme.optJSONObject("text").optString("zh");
        return model;
    }
}
