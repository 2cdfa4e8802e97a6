/*
 * Builds a gradient description from JSON: a linear flag, start and end points, and two colors.
 * Any JSON or color-string failure is rethrown as a TplException that carries the class name.
 */
package selnelio.medialib.tpl.v2.protocol.text;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import org.json.JSONObject;

public class TextGradient {
    public final boolean linear;
    public final PointF startPoint;
    public final PointF endPoint;
    public int startColor;
    public int endColor;
    
    public TextGradient(@NonNull String config) throws TplException {
        try {
            JSONObject data = new JSONObject(config);
            this.linear = data.getBoolean("linear");
            JSONObject startPoint = data.getJSONObject("startPoint");
            JSONObject endPoint = data.getJSONObject("endPoint");
            // Coordinates are read with getInt, so a fractional JSON value such as 12.7 is stored
            // in the PointF as 12.0.
            this.startPoint = new PointF(startPoint.getInt("x"), startPoint.getInt("y"));
            this.endPoint = new PointF(endPoint.getInt("x"), endPoint.getInt("y"));
            // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything else; the catch turns that into a
            // TplException.
            this.startColor = Color.parseColor(data.getString("startColor"));
            this.endColor = Color.parseColor(data.getString("endColor"));
        } catch (Exception e) {
            throw new TplException(getClass().getSimpleName(), e);
        }
    }
}
