/*
 * Reads shadow settings (alpha, softness, distance, color) from JSON and requires an angle key as
 * well. Any failure is wrapped in a TplException.
 */
package selnelio.medialib.tpl.v2.protocol.text;

import android.graphics.Color;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import org.json.JSONObject;

public class TextShadow {
    public final float alpha;
    
    public final int softness;
    
    public final int distance;
    
    public final int color;
    
    public TextShadow(@NonNull String config) throws TplException {
        try {
            JSONObject data = new JSONObject(config);
            // The JSON double is narrowed to a float.
            alpha = (float) data.getDouble("alpha");
            data.getInt("angle");
            softness = data.getInt("softness");
            distance = data.getInt("distance");
            color = Color.parseColor(data.getString("color"));
        } catch (Exception e) {
            throw new TplException(getClass().getSimpleName(), e);
        }
    }
}
