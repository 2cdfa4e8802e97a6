/*
 * Integer origin and size of an SVG view box.
 */
package selnelio.venus.vector;

final class SVGViewBox {
    public int x, y;
    public int w, h;
}
