/*
 * Parses one SVG transform string (matrix, translate, scale or rotate) into a type code plus its
 * parameters, then replays it onto a Canvas. make must run before transform; until then type is 0
 * and transform does nothing. split and the two token helpers break the text inside the
 * parentheses into an SVGDataArray, splitting on whitespace and commas. Only the first transform
 * function in the string is read, and a string starting with none of the four names leaves type at
 * 0.
 */
package selnelio.venus.vector;

import android.graphics.Canvas;
import android.graphics.Matrix;

final class SVGAffine {
    /**
     * Type code written by make: 1 matrix, 2 translate, 3 scale, 4 rotate; 0 means transform
     * applies nothing.
     */
    private int type;
    private float dx, dy;
    private float sx, sy;
    private float angle;

    private Matrix mat;

    /**
     * Returns the index of the first separator (a char at or below space, or a comma) after index,
     * or str.length() if there is none; the char at index itself is never tested.
     */
    private static int nextToken(String str, int index) {
        char c;
        for (++index; index < str.length(); ++index)
            if ((c = str.charAt(index)) <= ' ' || c == ',')
                return index;
        return index;
    }

    /**
     * Returns the first index at or after index whose char is not a separator, or str.length()
     * when only separators remain.
     */
    private static int skipToken(String str, int index) {
        char c;
        for (; index < str.length(); ++index)
            if ((c = str.charAt(index)) > ' ' && c != ',')
                return index;
        return index;
    }

    /**
     * Example: "1, 2 3" gives the tokens "1", "2" and "3"; runs of separators yield no empty
     * tokens.
     */
    private static SVGDataArray split(String str) {
        int i = 0;
        int beg;
        SVGDataArray arr = new SVGDataArray(str);

        while (i < str.length()) {
            beg = skipToken(str, i);
            if (beg >= str.length())
                break;
            i = nextToken(str, beg);
            if (beg < i) {
                arr.add(str.substring(beg, i));
            }
        }
        return arr;
    }

    /**
     * Returns the text between the prefix and the first ')' in str; the prefix is assumed to start
     * str, which make has already checked.
     */
    private static String substring(String str, String tagName) {
        int start = tagName.length();
        int endIndex = str.indexOf(")");
        return str.substring(start, endIndex);
    }

    void make(String value) {
        if (value.startsWith("matrix(")) {
            this.type = 1;
            SVGDataArray arr;
            float[] m = new float[9];
            // SVG lists a b c d e f column by column; they are placed into the row-major 3x3
            // layout that setValues expects, as [a c e; b d f; 0 0 1], so e and f end up as the
            // translation.
            arr = split(substring(value, "matrix("));
            m[0] = Float.parseFloat(arr.values[0]);
            m[1] = Float.parseFloat(arr.values[2]);
            m[2] = Float.parseFloat(arr.values[4]);
            m[3] = Float.parseFloat(arr.values[1]);
            m[4] = Float.parseFloat(arr.values[3]);
            m[5] = Float.parseFloat(arr.values[5]);
            m[6] = 0;
            m[7] = 0;
            m[8] = 1;
            this.mat = new Matrix();
            this.mat.setValues(m);

        } else if (value.startsWith("translate(")) {
            this.type = 2;
            // translate and scale accept one value; a missing y falls back to 0 for translate and
            // to x for scale.
            SVGDataArray arr = split(substring(value, "translate("));
            this.dx = Float.parseFloat(arr.values[0]);
            this.dy = arr.size > 1 ? Float.parseFloat(arr.values[1]) : 0;

        } else if (value.startsWith("scale(")) {
            this.type = 3;
            SVGDataArray arr = split(substring(value, "scale("));
            this.sx = Float.parseFloat(arr.values[0]);
            this.sy = arr.size > 1 ? Float.parseFloat(arr.values[1]) : this.sx;

        } else if (value.startsWith("rotate(")) {
            this.type = 4;
            // The whole argument text is parsed as one number, so any extra values make parseFloat
            // throw NumberFormatException.
            float degrees = Float.parseFloat(substring(value, "rotate("));
            // Canvas.rotate 使用角度制
            this.angle = degrees;
        }
    }

    /**
     * Applies the parsed transform to the canvas's current matrix; the caller saves before this
     * call and restores afterwards.
     */
    void transform(Canvas canvas) {
        switch (this.type) {
            case 1:
                canvas.concat(this.mat);
                break;
            case 2:
                canvas.translate(this.dx, this.dy);
                break;
            case 3:
                canvas.scale(this.sx, this.sy);
                break;
            case 4:
                canvas.rotate(this.angle);
                break;
        }
    }
}
