/*
 * Holds the paint attributes shared by SVG shapes and groups, and turns them into Paint settings
 * at draw time. The setters take raw SVG strings, either one at a time or through setStyle, which
 * splits a CSS-like style string and dispatches to them. makeFillPaint and makeStrokePaint copy
 * this state into a reused Paint, and the three-argument stroke variant lets a group supply stroke
 * color, miter and dash where the element has none. A fill naming a gradient only records its
 * name; setGradientShader must run afterwards to look up the Shader, and until it finds one the
 * plain fill color is used.
 */
package selnelio.venus.vector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;

import selnelio.venus.helper.Hand;

import java.util.HashMap;

abstract class SVGDefine {
    /**
     * Optional transform set by setAffine; subclasses apply it around their drawing when it is
     * non-null.
     */
    SVGAffine affine;
    /**
     * Filled by default; cleared by a fill of "none" or by checkFillStyle.
     */
    boolean haveFill = true;
    /**
     * Set when the fill is url(#...); the gradient is only used once setGradientShader has found a
     * shader for rampName.
     */
    boolean haveRamp = false;
    /**
     * Becomes true only when setStrokeColor receives something other than "none", so nothing is
     * stroked by default.
     */
    boolean haveStroke = false;
    /**
     * Raw fill text as given, kept so checkFillStyle can tell whether this element set a fill of
     * its own.
     */
    private String fillStyle;
    /**
     * Gradient id taken from url(#id), used as the key into the map passed to setGradientShader.
     */
    private String rampName;
    private Shader shader;
    /**
     * Black by default, matching SVG's default fill.
     */
    private int fillColor = Color.BLACK;
    /**
     * Transparent until a stroke color is set.
     */
    private int strokeColor = Color.TRANSPARENT;
    private float strokeWidth = 1;
    /**
     * 0 means unset; only positive values are written into the Paint.
     */
    private float strokeMiter = 0;
    private Paint.Cap cap = Paint.Cap.ROUND;
    private Paint.Join join = Paint.Join.ROUND;
    /**
     * null means a solid stroke.
     */
    private DashPathEffect effect;

    /**
     * The color is set to opaque white while the shader is in use so the paint's alpha does not
     * fade the gradient. The else branch clears the shader because the same Paint is reused from
     * one element to the next.
     */
    static void makeFillPaint(Paint paint, SVGDefine def) {
        paint.setStyle(Paint.Style.FILL);
        if (def.haveRamp && def.shader != null) {
            paint.setColor(Color.WHITE);
            paint.setShader(def.shader);
        } else {
            paint.setColor(def.fillColor);
            paint.setShader(null);
        }
    }

    /**
     * Every stroke field except the miter is written on each call, including clearing the path
     * effect, so a previous element's dash does not carry over on the shared Paint; with
     * strokeMiter at 0 the miter is left as the Paint already had it.
     */
    static void makeStrokePaint(Paint paint, SVGDefine def) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(def.strokeColor);
        paint.setShader(null);
        paint.setStrokeCap(def.cap);
        paint.setStrokeJoin(def.join);
        paint.setStrokeWidth(def.strokeWidth);
        if (def.strokeMiter > 0) {
            paint.setStrokeMiter(def.strokeMiter);
        }
        if (def.effect != null) {
            paint.setPathEffect(def.effect);
        } else {
            paint.setPathEffect(null);
        }
    }

    /**
     * Group-aware variant: color, miter and dash fall back to grp when the element has none, while
     * cap, join and width always come from def, whose defaults are round, round and 1.
     */
    static void makeStrokePaint(Paint paint, SVGDefine def, SVGDefine grp) {
        paint.setStyle(Paint.Style.STROKE);
        // The element's own color wins only if it set a stroke other than "none"; otherwise the
        // group's color is used, which is still transparent when the group set none either.
        if (def.haveStroke) {
            paint.setColor(def.strokeColor);
        } else {
            paint.setColor(grp.strokeColor);
        }
        paint.setShader(null);
        paint.setStrokeCap(def.cap);
        paint.setStrokeJoin(def.join);
        paint.setStrokeWidth(def.strokeWidth);
        if (def.strokeMiter > 0) {
            paint.setStrokeMiter(def.strokeMiter);
        } else if (grp.strokeMiter > 0) {
            paint.setStrokeMiter(grp.strokeMiter);
        }
        if (def.effect != null) {
            paint.setPathEffect(def.effect);
        } else if (grp.effect != null) {
            paint.setPathEffect(grp.effect);
        } else {
            paint.setPathEffect(null);
        }
    }

    /**
     * Android's parser is tried first; these names are matched only when it throws, and give an
     * opaque color. Unknown names give 0x000000, which is transparent.
     */
    private static int parseColor(String value) {
        // Color.parseColor throws on text it does not recognise, and that exception is caught here
        // so the name table below gets a turn.
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            // Matching is exact and case-sensitive, so a name reaches its entry here only when
            // written in lower case with no surrounding spaces.
            if ("black".equals(value)) {
                return 0xff000000;
            } else if ("blue".equals(value)) {
                return 0xff0000ff;
            } else if ("brown".equals(value)) {
                return 0xffa52a2a;
            } else if ("chocolate".equals(value)) {
                return 0xffd2691e;
            } else if ("coral".equals(value)) {
                return 0xffff7f50;
            } else if ("cornsilk".equals(value)) {
                return 0xfffff8dc;
            } else if ("crimson".equals(value)) {
                return 0xffdc143c;
            } else if ("cyan".equals(value)) {
                return 0xff00ffff;
            } else if ("darkblue".equals(value)) {
                return 0xff00008b;
            } else if ("darkcyan".equals(value)) {
                return 0xff008b8b;
            } else if ("darkgray".equals(value)) {
                return 0xffa9a9a9;
            } else if ("darkgreen".equals(value)) {
                return 0xff006400;
            } else if ("darkgrey".equals(value)) {
                return 0xffa9a9a9;
            } else if ("darkkhaki".equals(value)) {
                return 0xffbdb76b;
            } else if ("darkmagenta".equals(value)) {
                return 0xff8b008b;
            } else if ("darkorange".equals(value)) {
                return 0xffff8c00;
            } else if ("darkorchid".equals(value)) {
                return 0xff9932cc;
            } else if ("darkred".equals(value)) {
                return 0xff8b0000;
            } else if ("darksalmon".equals(value)) {
                return 0xffe9967a;
            } else if ("darkseagreen".equals(value)) {
                return 0xff8fbc8f;
            } else if ("deeppink".equals(value)) {
                return 0xffff1493;
            } else if ("deepskyblue".equals(value)) {
                return 0xff00bfff;
            } else if ("dimgray".equals(value)) {
                return 0xff696969;
            } else if ("dimgrey".equals(value)) {
                return 0xff696969;
            } else if ("dodgerblue".equals(value)) {
                return 0xff1e90ff;
            } else if ("firebrick".equals(value)) {
                return 0xffb22222;
            } else if ("floralwhite".equals(value)) {
                return 0xfffffaf0;
            } else if ("forestgreen".equals(value)) {
                return 0xff228b22;
            } else if ("fuchsia".equals(value)) {
                return 0xffff00ff;
            } else if ("gainsboro".equals(value)) {
                return 0xffdcdcdc;
            } else if ("ghostwhite".equals(value)) {
                return 0xfff8f8ff;
            } else if ("gold".equals(value)) {
                return 0xffffd700;
            } else if ("goldenrod".equals(value)) {
                return 0xffdaa520;
            } else if ("gray".equals(value)) {
                return 0xff808080;
            } else if ("green".equals(value)) {
                return 0xff008000;
            } else if ("greenyellow".equals(value)) {
                return 0xffadff2f;
            } else if ("grey".equals(value)) {
                return 0xff808080;
            } else if ("honeydew".equals(value)) {
                return 0xfff0fff0;
            } else if ("hotpink".equals(value)) {
                return 0xffff69b4;
            } else if ("indianred".equals(value)) {
                return 0xffcd5c5c;
            } else if ("indigo".equals(value)) {
                return 0xff4b0082;
            } else if ("ivory".equals(value)) {
                return 0xfffffff0;
            } else if ("khaki".equals(value)) {
                return 0xfff0e68c;
            } else if ("lavender".equals(value)) {
                return 0xffe6e6fa;
            } else if ("lightcyan".equals(value)) {
                return 0xffe0ffff;
            } else if ("lightgray".equals(value)) {
                return 0xffd3d3d3;
            } else if ("lightgreen".equals(value)) {
                return 0xff90ee90;
            } else if ("lightgrey".equals(value)) {
                return 0xffd3d3d3;
            } else if ("lightpink".equals(value)) {
                return 0xffffb6c1;
            } else if ("lightyellow".equals(value)) {
                return 0xffffffe0;
            } else if ("lime".equals(value)) {
                return 0xff00ff00;
            } else if ("limegreen".equals(value)) {
                return 0xff32cd32;
            } else if ("linen".equals(value)) {
                return 0xfffaf0e6;
            } else if ("magenta".equals(value)) {
                return 0xffff00ff;
            } else if ("maroon".equals(value)) {
                return 0xff800000;
            } else if ("midnightblue".equals(value)) {
                return 0xff191970;
            } else if ("mintcream".equals(value)) {
                return 0xfff5fffa;
            } else if ("mistyrose".equals(value)) {
                return 0xffffe4e1;
            } else if ("moccasin".equals(value)) {
                return 0xffffe4b5;
            } else if ("navajowhite".equals(value)) {
                return 0xffffdead;
            } else if ("navy".equals(value)) {
                return 0xff000080;
            } else if ("oldlace".equals(value)) {
                return 0xfffdf5e6;
            } else if ("olive".equals(value)) {
                return 0xff808000;
            } else if ("olivedrab".equals(value)) {
                return 0xff6b8e23;
            } else if ("orange".equals(value)) {
                return 0xffffa500;
            } else if ("orangered".equals(value)) {
                return 0xffff4500;
            } else if ("orchid".equals(value)) {
                return 0xffda70d6;
            } else if ("palegoldenrod".equals(value)) {
                return 0xffeee8aa;
            } else if ("palegreen".equals(value)) {
                return 0xff98fb98;
            } else if ("peru".equals(value)) {
                return 0xffcd853f;
            } else if ("pink".equals(value)) {
                return 0xffffc0cb;
            } else if ("plum".equals(value)) {
                return 0xffdda0dd;
            } else if ("powderblue".equals(value)) {
                return 0xffb0e0e6;
            } else if ("purple".equals(value)) {
                return 0xff800080;
            } else if ("red".equals(value)) {
                return 0xffff0000;
            } else if ("rosybrown".equals(value)) {
                return 0xffbc8f8f;
            } else if ("royalblue".equals(value)) {
                return 0xff4169e1;
            } else if ("saddlebrown".equals(value)) {
                return 0xff8b4513;
            } else if ("salmon".equals(value)) {
                return 0xfffa8072;
            } else if ("sandybrown".equals(value)) {
                return 0xfff4a460;
            } else if ("seagreen".equals(value)) {
                return 0xff2e8b57;
            } else if ("seashell".equals(value)) {
                return 0xfffff5ee;
            } else if ("sienna".equals(value)) {
                return 0xffa0522d;
            } else if ("silver".equals(value)) {
                return 0xffc0c0c0;
            } else if ("skyblue".equals(value)) {
                return 0xff87ceeb;
            } else if ("slateblue".equals(value)) {
                return 0xff6a5acd;
            } else if ("slategray".equals(value)) {
                return 0xff708090;
            } else if ("slategrey".equals(value)) {
                return 0xff708090;
            } else if ("snow".equals(value)) {
                return 0xfffffafa;
            } else if ("springgreen".equals(value)) {
                return 0xff00ff7f;
            } else if ("steelblue".equals(value)) {
                return 0xff4682b4;
            } else if ("tan".equals(value)) {
                return 0xffd2b48c;
            } else if ("teal".equals(value)) {
                return 0xff008080;
            } else if ("thistle".equals(value)) {
                return 0xffd8bfd8;
            } else if ("tomato".equals(value)) {
                return 0xffff6347;
            } else if ("violet".equals(value)) {
                return 0xffee82ee;
            } else if ("wheat".equals(value)) {
                return 0xfff5deb3;
            } else if ("white".equals(value)) {
                return 0xffffffff;
            } else if ("yellow".equals(value)) {
                return 0xffffff00;
            } else {
                return 0x000000;
            }
        }
    }

    /**
     * Only applies when this element set no fill of its own and the group did: the group's fill
     * then applies, and with "none" the element is not filled.
     */
    void checkFillStyle(SVGDefine grp) {
        // Example: an element with no fill attribute inside a group whose fill was set gets
        // haveFill false, so SVGGroup.drawShape falls through to its branch that fills with the
        // group's paint.
        if (TextUtils.isEmpty(this.fillStyle) && Hand.haveString(grp.fillStyle)) {
            this.haveFill = false;
        }
    }

    /**
     * Renders this element onto the canvas using the Paint passed in, which callers share across
     * elements.
     */
    abstract void draw(Canvas canvas, Paint paint);

    /**
     * true for SVGShape, whose path SVGGroup draws itself with group fallbacks; false for groups,
     * which are asked to draw themselves.
     */
    abstract boolean isPathObject();

    /**
     * Replaces any earlier transform, so only one transform per element is kept.
     */
    void setAffine(String value) {
        this.affine = new SVGAffine();
        this.affine.make(value);
    }

    /**
     * Example: "url(#g1)" sets haveRamp and rampName "g1" by dropping the five-char prefix and the
     * final ')'; "#ff0000" goes through parseColor; "none" turns the fill off.
     */
    void setFillColor(String value) {
        this.fillStyle = value;
        if (!"none".equals(value)) {
            this.haveFill = true;
            if (value.startsWith("url(#")) {
                this.haveRamp = true;
                this.rampName = value.substring(5, value.length() - 1);
            } else {
                this.fillColor = parseColor(value);
            }
        } else {
            this.haveFill = false;
        }
    }

    /**
     * Must run after the fill has been set; a null map or a name missing from the map leaves
     * shader null, and makeFillPaint then uses fillColor instead.
     */
    void setGradientShader(HashMap<String, Shader> mapRamp) {
        if (mapRamp != null && this.haveRamp) {
            this.shader = mapRamp.get(this.rampName);
        }
    }

    /**
     * Unrecognised values keep the current cap, which is round by default.
     */
    void setStrokeCap(String value) {
        if ("round".equals(value)) {
            this.cap = Paint.Cap.ROUND;
        } else if ("square".equals(value)) {
            this.cap = Paint.Cap.SQUARE;
        } else if ("butt".equals(value)) {
            this.cap = Paint.Cap.BUTT;
        }
    }

    /**
     * A value of "none" changes nothing, so haveStroke and strokeColor stay as they were.
     */
    void setStrokeColor(String value) {
        if (!"none".equals(value)) {
            this.haveStroke = true;
            this.strokeColor = parseColor(value);
        }
    }

    /**
     * Values are split on commas if any comma is present, otherwise on whitespace. Example: "5,3"
     * gives intervals {5, 3} with a phase of 1; in "5, 3" the piece " 3" still parses because
     * Float.parseFloat ignores surrounding whitespace.
     */
    void setStrokeDash(String value) {
        String[] arr = value.split(value.contains(",") ? "\\," : "\\s+");
        float[] dashIntervals = new float[arr.length];
        for (int i = 0; i < arr.length; i++) {
            dashIntervals[i] = Float.parseFloat(arr[i]);
        }
        this.effect = new DashPathEffect(dashIntervals, 1);
    }

    /**
     * Unrecognised values keep the current join, which is round by default.
     */
    void setStrokeJoin(String value) {
        if ("round".equals(value)) {
            this.join = Paint.Join.ROUND;
        } else if ("bevel".equals(value)) {
            this.join = Paint.Join.BEVEL;
        } else if ("miter".equals(value)) {
            this.join = Paint.Join.MITER;
        }
    }

    void setStrokeMiter(String value) {
        this.strokeMiter = Float.parseFloat(value);
    }

    /**
     * Units are not stripped: "2px" makes Float.parseFloat throw NumberFormatException.
     */
    void setStrokeWidth(String value) {
        this.strokeWidth = Float.parseFloat(value);
    }

    /**
     * Example: "fill:red;stroke-width:2" calls setFillColor("red") and then setStrokeWidth("2").
     * Entries apply in order, so a repeated key takes its last value. Keys and values are not
     * trimmed, and unknown keys are ignored.
     */
    void setStyle(String value) {
        String key, val;
        String[] arr = value.split("\\;");
        for (String item : arr) {
            // Skips empty pieces left by a trailing or doubled ';'; an item with no ':' has no
            // keys[1] and throws ArrayIndexOutOfBoundsException.
            if (item.length() > 0) {
                String[] keys = item.split("\\:");
                key = keys[0];
                val = keys[1];
                if ("fill".equals(key)) {
                    setFillColor(val);
                } else if ("stroke".equals(key)) {
                    setStrokeColor(val);
                } else if ("stroke-width".equals(key)) {
                    setStrokeWidth(val);
                } else if ("stroke-miterlimit".equals(key)) {
                    setStrokeMiter(val);
                } else if ("stroke-dasharray".equals(key)) {
                    setStrokeDash(val);
                }
            }
        }
    }
}
