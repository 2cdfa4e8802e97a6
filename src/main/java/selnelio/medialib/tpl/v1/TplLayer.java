/*
 * Parses one layer entry from config JSON into its source index, type, animation, blend mode, data
 * and optional timing and extra strings. Missing required keys or bad values are rethrown as
 * TplException carrying the raw JSON.
 */
package selnelio.medialib.tpl.v1;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TplLayer {

    private int sourceId;

    private int type;

    private int animation;

    private int blendMode;

    private String data;

    private int h5;

    private List<Integer> inFrames;

    private List<String> extras = new ArrayList<>(0);

    public TplLayer(@NonNull String json) throws TplException {
        try {
            JSONObject object = new JSONObject(json);

            // source, type, animation, blend and data are required; getInt and getString throw
            // when any of them is absent.
            sourceId = object.getInt("source");
            type = object.getInt("type");
            animation = object.getInt("animation");
            blendMode = object.getInt("blend");
            data = object.getString("data");

            if (!object.isNull("h5")) {
                h5 = object.getInt("h5");
            }
            if (!object.isNull("hidden")) {
                int value = object.getInt("hidden");
            }
            if (!object.isNull("in")) {
                JSONArray array = object.getJSONArray("in");
                // An empty or absent "in" array leaves inFrames null, not empty.
                if (array.length() > 0) {
                    inFrames = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        // Each entry is multiplied by 15 and floored; getInt truncates first, so 2
                        // becomes 30 and 1.5 becomes 15.
                        int frame = (int)Math.floor(array.getInt(i) * 15.0f);
                        inFrames.add(frame);
                    }
                }
            }
            if (!object.isNull("extra")) {
                JSONArray array = object.getJSONArray("extra");
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    extras.add(array.getString(i));
                }
            }
        } catch (Exception e) {
            // The message names the class and includes the full input JSON, with the cause
            // attached.
            throw new TplException("location: "
                    + TplLayer.class.getSimpleName()
                    + "\n data: "
                    + json, e);
        }
    }

    public int getSourceId() {
        return sourceId;
    }

    @Override
    public String toString() {
        return "TplLayer{source=" + sourceId + ", type=" + type + ", animation=" + animation + ", blend=" + blendMode
                + ", data='" + data + "', h5=" + h5 + ", extra=" + extras + "}";
    }
}
