/*
 * Parses a font description from a JSON string into immutable fields, and wraps any parse failure,
 * missing key or wrong type in a TplException named after the class. The keys style, hScale and
 * vScale must be present, but their values are not kept.
 */
package selnelio.medialib.tpl.v2.protocol.text;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import org.json.JSONObject;

public class TextFont {
    public final int size;
    public final int type;
    public final String name;
    public final int min;
    public final int max;
    public final int spacing;
    
    public TextFont(@NonNull String config) throws TplException {
        try {
            JSONObject data = new JSONObject(config);
            this.size = data.getInt("size");
            this.type = data.getInt("type");
            this.name = data.getString("name");
            data.getString("style");
            this.min = data.getInt("min");
            this.max = data.getInt("max");
            data.getDouble("hScale");
            data.getDouble("vScale");
            this.spacing = data.getInt("spacing");
        } catch (Exception e) {
            throw new TplException(getClass().getSimpleName(), e);
        }
    }
    
    /**
     * A font whose min equals max allows only one size; for example, min 24 and max 24 returns
     * true.
     */
    public boolean isFixedSize() {
        return max == min;
    }
}
