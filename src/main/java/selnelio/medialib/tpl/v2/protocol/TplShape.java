/*
 * Builds an Android Path from a shape given as a JSON array: the first element is the start point,
 * and every later element is a group of three points turned into one AeBezier and drawn as a cubic
 * segment. Path and bounds are computed once in the constructor, and the getters return those same
 * mutable objects.
 */
package selnelio.medialib.tpl.v2.protocol;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.AeBezier;
import selnelio.medialib.tpl.TplException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据结构-mask-shape
 */

public class TplShape {

    private final List<AeBezier> beziers = new ArrayList<AeBezier>();
    private final RectF bounds = new RectF();
    private final Path path = new Path();
    private final PointF startPoint;

    public TplShape(@NonNull String strJson) throws TplException {
        try {
            JSONArray json = new JSONArray(strJson);
            JSONObject jObj = null;

            // An empty array, or a first element without x and y, throws here and ends up as a
            // TplException.
            jObj = json.getJSONObject(0);
            startPoint = new PointF((float) jObj.getDouble("x"), (float) jObj.getDouble("y"));

            JSONArray jArray = null;
            // Index 0 held the start point, so curves start at index 1; each later element must
            // hold at least three objects with x and y.
            for(int i = 1; i < json.length(); i++) {
                jArray = json.getJSONArray(i);

                //P0
                JSONObject p0 = jArray.getJSONObject(0);
                //P1
                JSONObject p1 = jArray.getJSONObject(1);
                //P2
                JSONObject p2 = jArray.getJSONObject(2);

                beziers.add(new AeBezier(p0.getDouble("x"), p0.getDouble("y"),
                        p1.getDouble("x"), p1.getDouble("y"),
                        p2.getDouble("x"), p2.getDouble("y")));
            }

            // With only the start point, the path holds just a move and no curves.
            path.moveTo(startPoint.x, startPoint.y);
            for(AeBezier bezier : beziers){
                path.cubicTo(bezier.control1.x, bezier.control1.y,
                        bezier.control2.x, bezier.control2.y,
                        bezier.end.x, bezier.end.y);
            }

            // 计算边框大小
            path.computeBounds(bounds, true);
        } catch (Exception e) {
            throw new TplException(getClass().getName(), e);
        }
    }

    public RectF getBounds() {
        return bounds;
    }

    public Path getPath() {
        return path;
    }
}
