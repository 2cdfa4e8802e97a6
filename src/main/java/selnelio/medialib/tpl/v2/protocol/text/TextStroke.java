/*
 * Describes a text outline parsed from JSON, or a default one from createDefault with zero width,
 * front fill on, a transparent color and no matte. The keys width, hasFill, overFill and color are
 * required, while rounded and hasMatte are optional; any failure becomes a TplException.
 */
package selnelio.medialib.tpl.v2.protocol.text;

import android.graphics.Color;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import org.json.JSONObject;

public class TextStroke {
    /**
     * 描边厚度(像素)
     */
    public final int width;
    
    /**
     * 是否填充正面
     */
    public final boolean hasFill;
    
    /**
     * 描边颜色
     */
    public final int color;
    
    /**
     * 是否有抠像
     */
    public final boolean hasMatte;
    
    private TextStroke() {
        width = 0;
        hasFill = true;
        color = Color.TRANSPARENT;
        hasMatte = false;
    }
    
    /**
     * TplTextAttr uses this when its stroke flag is clear, so its stroke field is never null.
     */
    public static TextStroke createDefault() {
        return new TextStroke();
    }
    
    public TextStroke(@NonNull String config) throws TplException {
        try {
            JSONObject data = new JSONObject(config);
            this.width = data.getInt("width");
            this.hasFill = data.getBoolean("hasFill");
            data.getBoolean("overFill");
            
            if (data.has("rounded")) {
                data.getBoolean("rounded");
            }
            
            // hasMatte falls back to false when the key is absent; a key that is present but not
            // boolean throws.
            if (data.has("hasMatte")) {
                this.hasMatte = data.getBoolean("hasMatte");
            } else {
                this.hasMatte = false;
            }
            
            this.color = Color.parseColor(data.getString("color"));
        } catch (Exception e) {
            throw new TplException(getClass().getSimpleName(), e);
        }
    }
}
