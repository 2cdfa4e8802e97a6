/*
 * Parses one layer's JSON text into fields, most of them final, and answers type and flag-bit
 * queries about it. The constructor reads required keys with getX, so a missing key throws.
 * Optional keys use opt or isNull defaults. Nested transform, mask and text-attribute payloads
 * arrive as JSON strings and go to their own parsers. The flag bits decide which optional payloads
 * are read at all: blurRadius with bit 8, maskGroup with bit 1, and textAttrs only when type is 1.
 */
package selnelio.medialib.tpl.v2;

import android.graphics.Color;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.selnelio.tools.CommonUtils;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.v2.protocol.TplMask;
import selnelio.medialib.tpl.v2.protocol.TplTransform;
import selnelio.medialib.tpl.v2.protocol.text.TplTextAttr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TplLayer extends TplBase {

    public final String uid;

    public final int type;

    public final String srcId;

    public final int flags;

    public final int width;

    public final int height;

    public final String color;

    /**
     * Never null after construction: it becomes an empty string when the key is missing or holds
     * JSON null.
     */
    public String coverName;

    @FloatRange(from = 0, to = 1)
    public final float opacity;

    public boolean invMatte;

    public final TplTransform transform;

    public final int blurRadius;

    private final List<TplMask> masks = new ArrayList<>();

    public final TplTextAttr textAttrs;

    /**
     * Not read from the JSON, so it starts as white until setTxtColor changes it.
     */
    public int txtColor = Color.WHITE;

    /**
     * Null when the key is absent or not an object; both corner-pin drawing paths in the wrapper
     * skip their work when this is null.
     */
    public JSONObject corner;

    public int getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(int color) {
        txtColor = color;
    }

    public boolean isMedia() {
        return 2 == type;
    }

    public boolean isSolid() {
        return 3 == type;
    }

    public boolean isText() {
        return 1 == type;
    }

    public boolean hasMask() {
        return CommonUtils.containsAnyBit(flags, 1);
    }

    public TplMask getMask() {
        // Returns only the first mask. It throws IndexOutOfBoundsException when the list is empty,
        // either because bit 1 of flags is clear or because maskGroup was empty, so drawing code
        // checks hasMask first.
        return masks.get(0);
    }

    public boolean isHasTrackMatte() {
        return CommonUtils.containsAnyBit(flags, 2);
    }

    public boolean isImgConerPin() {
        return CommonUtils.containsAnyBit(flags, 16);
    }

    public boolean isTrackMatte() {
        return CommonUtils.containsAnyBit(flags, 1024);
    }

    public boolean isNotClickable() {
        return CommonUtils.containsAnyBit(flags, 2048);
    }

    public boolean isMovable() {
        return CommonUtils.containsAnyBit(flags, 4096);
    }

    public boolean hasBlur() {
        return CommonUtils.containsAnyBit(flags, 8);
    }

    public TplLayer(@NonNull TplConfig config, @NonNull String source) throws TplException {
        super(config);
        try {
            JSONObject json = new JSONObject(source);

            this.uid = json.getString("uid");
            this.type = json.getInt("type");

            this.srcId = json.getString("srcId");
            this.flags = json.getInt("flags");

            this.width = json.getInt("width");
            this.height = json.getInt("height");
            this.color = json.optString("color");

            // isNull is true both for a missing key and for an explicit JSON null, so getString
            // runs only when a value is present.
            this.coverName = json.isNull("coverName") ? "" : json.getString("coverName");

            // Cast without clamping, so the 0..1 range on the field depends on the source data.
            this.opacity = (float) json.getDouble("opacity");
            this.invMatte = json.optBoolean("invMatte", false);

            this.transform = new TplTransform(json.getString("transform"));
            // hasBlur reads this.flags, so flags must be assigned above before this line runs;
            // without the flag, blurRadius is 0 even if the key exists.
            this.blurRadius = hasBlur() ? json.getInt("blurRadius") : 0;
            this.corner = json.optJSONObject("corner");

            // An empty maskGroup leaves masks empty even though hasMask returns true.
            if (hasMask()) {
                JSONArray maskGroup = json.getJSONArray("maskGroup");
                for (int i = 0; i < maskGroup.length(); i++) {
                    this.masks.add(new TplMask(maskGroup.getString(i)));
                }
            }

            // Non-text layers keep textAttrs null; isText depends on type having been set above.
            this.textAttrs = isText() ? new TplTextAttr(config, json.getString("textAttrs")) : null;
        } catch (Exception exc) {
            // Any failure, including a missing key or an error from a nested parser, surfaces as
            // one TplException carrying the fully qualified class name.
            throw new TplException(this.getClass().getName(), exc);
        }
    }
}
