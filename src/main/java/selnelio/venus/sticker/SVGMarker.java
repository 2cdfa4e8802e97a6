/*
 * Shows a static SVG, drawn straight from its SVGDrawer on both the full and the cached path, on a
 * context sized by drawer.makeContext(scale).
 */
package selnelio.venus.sticker;

import selnelio.venus.vector.SVGDrawer;
import selnelio.venus.vector.VecContext;

public final class SVGMarker extends VectorMarker {
    private SVGDrawer drawer;

    SVGMarker(SVGDrawer drawer, float scale) {
        super(drawer.makeContext(scale));
        this.drawer = drawer;
    }

    @Override
    public void onDrawCache(VecContext context) {
        drawer.draw(context);
    }

    @Override
    public void onDrawImage(VecContext context) {
        drawer.draw(context);
    }

    @Override
    public boolean isImageChanged() {
        /** svg位图是静态的,不会重绘 */
        return false;
    }
}
