/*
 * Builds a mask outline as a list of Bezier3p curves plus a four-corner bounds from JSON, in one
 * of two layouts. The array layout holds absolute tangent points and its own bounds rectangle. The
 * object layout holds tangents relative to each vertex, and its bounds are taken from the vertex
 * positions. Parse errors propagate to the caller.
 */
package selnelio.medialib.tpl.v1;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.AeBezier;
import selnelio.medialib.tpl.Bezier3p;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TplMask {

    private List<AeBezier> shapeBeziers = new ArrayList<>();

    private List<Bezier3p> curves = new ArrayList<>();

    private TplRectF bounds;

    public TplRectF getBounds() {
        return bounds;
    }

    public List<Bezier3p> getCurves() {
        return curves;
    }

    public TplMask(@NonNull String json) throws Exception {
        this(json, false);
    }

    /**
     * With unity false, the input is an array of vertices, in-tangents, out-tangents and a bounds
     * rectangle, each point an [x, y] pair; the three point lists must have the same length.
     */
    public TplMask(@NonNull String json, boolean unity) throws Exception {
        if (!unity) {
            JSONArray array = new JSONArray(json);
            // An empty array leaves curves empty and bounds null.
            if (array.length() > 0) {
                JSONArray vertices = array.getJSONArray(0);
                JSONArray inTangent = array.getJSONArray(1);
                JSONArray outTangent = array.getJSONArray(2);
                JSONArray rect = array.getJSONArray(3);
                for (int i = 0; i < vertices.length(); i++) {
                    JSONArray vertex = vertices.getJSONArray(i);
                    JSONArray inv = inTangent.getJSONArray(i);
                    JSONArray outv = outTangent.getJSONArray(i);
                    shapeBeziers.add(new AeBezier(vertex.getDouble(0), vertex.getDouble(1), inv.getDouble(0), inv.getDouble(1), outv.getDouble(0), outv.getDouble(1)));
                }
                curves.clear();
                curves.addAll(Bezier3p.fromAeBeziers(shapeBeziers.toArray(new AeBezier[shapeBeziers.size()])));

                // The rectangle corners are passed in the order 0, 1, 3, 2.
                bounds = new TplRectF(new PointF((float) rect.getJSONArray(0).getDouble(0), (float) rect.getJSONArray(0).getDouble(1)),
                        new PointF((float) rect.getJSONArray(1).getDouble(0), (float) rect.getJSONArray(1).getDouble(1)),
                        new PointF((float) rect.getJSONArray(3).getDouble(0), (float) rect.getJSONArray(3).getDouble(1)),
                        new PointF((float) rect.getJSONArray(2).getDouble(0), (float) rect.getJSONArray(2).getDouble(1)));
            }
        } else {
            JSONObject object = new JSONObject(json);
            double opacity = object.getDouble("alpha");
            boolean inverted = object.getBoolean("invert");
            JSONObject shape = object.getJSONObject("shape");

            JSONArray vertices = shape.getJSONArray("vertices");
            JSONArray inTangent = shape.getJSONArray("inTangents");
            JSONArray outTangent = shape.getJSONArray("outTangents");

            for (int i = 0; i < vertices.length(); i++) {
                JSONArray vertex = vertices.getJSONArray(i);
                JSONArray inv = inTangent.getJSONArray(i);
                JSONArray outv = outTangent.getJSONArray(i);
                // Tangents are offset by their vertex to make them absolute: vertex (10, 20) with
                // in-tangent (-5, 0) gives (5, 20).
                shapeBeziers.add(new AeBezier(vertex.getDouble(0), vertex.getDouble(1),
                        inv.getDouble(0) + vertex.getDouble(0), inv.getDouble(1) + vertex.getDouble(1),
                        outv.getDouble(0) + vertex.getDouble(0), outv.getDouble(1) + vertex.getDouble(1)));
            }
            curves.clear();
            curves.addAll(Bezier3p.fromAeBeziers(shapeBeziers.toArray(new AeBezier[shapeBeziers.size()])));

            // Bounds use x from vertices 1 and 3 and y from vertices 0 and 2, so at least four
            // vertices are needed. Vertices (50,0), (100,50), (50,100) and (0,50) give corners
            // (100,0), (0,0), (0,100) and (100,100).
            bounds = new TplRectF(new PointF((float) vertices.getJSONArray(1).getDouble(0), (float) vertices.getJSONArray(0).getDouble(1)),
                    new PointF((float) vertices.getJSONArray(3).getDouble(0), (float) vertices.getJSONArray(0).getDouble(1)),
                    new PointF((float) vertices.getJSONArray(3).getDouble(0), (float) vertices.getJSONArray(2).getDouble(1)),
                    new PointF((float) vertices.getJSONArray(1).getDouble(0), (float) vertices.getJSONArray(2).getDouble(1)));
        }
    }
}
