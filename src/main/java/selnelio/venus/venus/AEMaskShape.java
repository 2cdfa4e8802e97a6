/*
 * Stores one mask outline per frame and appends the outline for a given frame index to a path.
 */
package selnelio.venus.venus;

import android.graphics.Path;

import org.json.JSONArray;

public final class AEMaskShape {

    private final BezierAtom[] atoms;

    AEMaskShape(JSONArray infos) {
        atoms = new BezierAtom[infos.length()];
        for (int i = 0; i < infos.length(); ++i) {
            atoms[i] = new BezierAtom(infos.optJSONArray(i));
        }
    }

    public void build(Path path, int time) {
        atoms[time].build(path);
    }

    public void clear() {
        for (int i = 0; i < atoms.length; ++i) {
            atoms[i] = null;
        }
    }

    /**
     * A shape is visible only if it has more than one frame and time is above 0. In build, time
     * indexes atoms directly, so it must stay below their count.
     */
    public boolean isVisible(int time) {
        return atoms.length > 1 && time > 0;
    }
}
