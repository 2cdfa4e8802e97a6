/*
 * Reads an SVG document from a stream with Android's XML pull parser and turns it into drawable
 * objects: shape elements become SVGShape entries holding an android.graphics.Path, "g" elements
 * become nested SVGGroup containers, and gradient elements become Shader objects kept in a map by
 * id. parse walks the events once and hands each start tag to a helper that reads that tag's
 * attributes, while the two gradient helpers advance the shared parser themselves through their
 * stop children. Path data is split into command and number tokens and replayed onto the Path,
 * with the current point tracked in absolute coordinates. After the pass, the gradient map is
 * handed to every top-level entry.
 */
package selnelio.venus.vector;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import selnelio.venus.helper.Vec2f;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds only static methods and no fields, so all state of one parse lives in the locals of parse
 * and is passed down as arguments.
 */
final class SVGLoader {

    /**
     * Fills viewBox in place and appends top-level shapes and outermost groups to shapes; entries
     * already in the list also receive the gradient map at the end. Any parser error, unparsable
     * number or unknown color propagates out and leaves shapes partly filled.
     */
    static void parse(SVGViewBox viewBox, ArrayList<SVGDefine> shapes, InputStream is) throws Exception {
        XmlPullParser parser = android.util.Xml.newPullParser();
        parser.setInput(is, "UTF-8");

        int event = parser.getEventType();
        // These three are created only when first needed; gradients stays null for a document
        // without gradient elements, and that null is what setGradientShader receives at the end.
        HashMap<String, Shader> gradients = null;
        SVGGroup group = null;
        Stack<SVGGroup> stack = null;

        while (event != XmlPullParser.END_DOCUMENT) {
            // getName is null for events such as text, which is why each comparison calls equals
            // on the literal rather than on tag.
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG: {
                    if ("path".equals(tag)) {
                        // Each shape element takes the same steps: a fresh SVGShape, a helper that
                        // fills its path and style from the attributes, then placement in the
                        // current group or the top-level list.
                        SVGShape shape = new SVGShape();
                        makeShapeWithPath(parser, shape);

                        addShape2Container(shapes, group, shape);
                    } else if ("line".equals(tag)) {
                        SVGShape shape = new SVGShape();
                        makeShapeWithLine(parser, shape);

                        addShape2Container(shapes, group, shape);
                    } else if ("rect".equals(tag)) {
                        SVGShape shape = new SVGShape();
                        makeShapeWithRect(parser, shape);

                        addShape2Container(shapes, group, shape);
                    } else if ("circle".equals(tag)) {
                        SVGShape shape = new SVGShape();
                        makeShapeWithCircle(parser, shape);

                        addShape2Container(shapes, group, shape);
                    } else if ("ellipse".equals(tag)) {
                        SVGShape shape = new SVGShape();
                        makeShapeWithEllipse(parser, shape);

                        addShape2Container(shapes, group, shape);
                    } else if ("polygon".equals(tag)) {
                        SVGShape shape = new SVGShape();
                        makeShapeWithPolygon(parser, shape);

                        addShape2Container(shapes, group, shape);
                    } else if ("polyline".equals(tag)) {
                        SVGShape shape = new SVGShape();
                        makeShapeWithPolyline(parser, shape);

                        addShape2Container(shapes, group, shape);
                    } else if ("svg".equals(tag)) {
                        // The svg element only sets the view box; its child elements are handled
                        // as they arrive, like any other tag.
                        makeViewBox(parser, viewBox);
                    } else if ("g".equals(tag)) {
                        // Only a "g" with at least one attribute becomes a group. A "g" without
                        // attributes adds no container, and its children go to the current
                        // container, which it pushes again for its own end tag to pop.
                        if (parser.getAttributeCount() > 0) {
                            if (stack == null) {
                                stack = new Stack<>();
                            }
                            SVGGroup ssg = new SVGGroup();
                            // The group's own attributes are applied before it is pushed and made
                            // current, so they are in place before any child shape calls
                            // checkFillStyle with it.
                            makeShapeGroup(parser, ssg);

                            // Every group is pushed onto the stack. A nested group is also added
                            // to the current group.
                            if (group != null) {
                                group.add(ssg);
                            }
                            stack.push(ssg);

                            group = ssg;
                        } else if (group != null) {
                            stack.push(group);
                        }
                    } else if ("linearGradient".equals(tag)) {
                        if (gradients == null) {
                            gradients = new HashMap<>();
                        }

                        // makeLinearGradient consumes the events up to this element's end tag, so
                        // the stops are already read when the Shader is built.
                        LinearGradientData data = new LinearGradientData();
                        makeLinearGradient(parser, data);
                        // The colors and offsets arrays come from the same stop list and so have
                        // equal lengths; CLAMP repeats the end colors beyond the first and last
                        // stops. Android's LinearGradient rejects fewer than two colors with an
                        // IllegalArgumentException, which ends the whole parse.
                        LinearGradient gradient = new LinearGradient(data.x1, data.y1, data.x2, data.y2,
                                data.makeColors(), data.makeOffset(), Shader.TileMode.CLAMP);

                        // A later gradient with the same id replaces the earlier one, and a
                        // gradient without an id is stored under the null key, which HashMap
                        // allows.
                        gradients.put(data.id, gradient);
                    } else if ("radialGradient".equals(tag)) {
                        if (gradients == null) {
                            gradients = new HashMap<>();
                        }

                        RadialGradientData data = new RadialGradientData();
                        makeRadialGradient(parser, data);
                        // A radius left at 0 because no r attribute was given is rejected by the
                        // RadialGradient constructor with an IllegalArgumentException.
                        RadialGradient gradient = new RadialGradient(data.x, data.y, data.r,
                                data.makeColors(), data.makeOffset(), Shader.TileMode.CLAMP);

                        gradients.put(data.id, gradient);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // stack is null until the first "g" with attributes, so the end tag of an
                    // attributeless "g" before that point changes nothing.
                    if ("g".equals(tag) && stack != null) {
                        if (!stack.empty()) {
                            // Example for a "g" a holding a "g" b: b's end tag pops b, a is still
                            // below it, so a becomes current again; a's end tag pops a, the stack
                            // is now empty, a goes to shapes and the current group is cleared.
                            // Only outermost groups reach shapes; nested ones hang off their
                            // parent.
                            group = stack.pop();

                            if (!stack.empty()) {
                                group = stack.peek();
                                break;
                            }
                            // The outermost group is appended at its end tag, after any top-level
                            // shapes that came before it in the document.
                            shapes.add(group);
                        }
                        // Also reached when the stack was already empty, as for the end tag of an
                        // attributeless "g" at top level.
                        group = null;
                    }
                    break;
                }
            }

            // When a gradient helper has stopped on its own end tag, this call moves past it, so
            // the END_TAG branch never sees that tag.
            event = parser.next();
        }

        // Runs after the last event, so the map holds every gradient wherever it was defined; only
        // the entries of the top-level list are visited here.
        for (SVGDefine shape : shapes) shape.setGradientShader(gradients);
    }

    /**
     * Attributes are applied in document order and later ones overwrite: width="100px" followed by
     * viewBox="0 0 24 24" leaves w at 24, while the reverse order leaves w at 100.
     */
    private static void makeViewBox(XmlPullParser parser, SVGViewBox viewBox) {
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            if ("x".equals(key)) viewBox.x = parseInt(val.replace("px", ""));
            else if ("y".equals(key)) viewBox.y = parseInt(val.replace("px", ""));
            else if ("width".equals(key)) viewBox.w = parseInt(val.replace("px", ""));
            else if ("height".equals(key)) viewBox.h = parseInt(val.replace("px", ""));
            else if ("viewBox".endsWith(key)) {
                // Commas take priority over whitespace: "0,0,24,24" and "0, 0, 24, 24" are split
                // on commas, "0 0 24 24" on runs of whitespace. In the second case the parts keep
                // a leading space, which Integer.parseInt rejects but the float fallback in
                // parseInt accepts because Float.parseFloat trims whitespace.
                String split = val.contains(",") ? "\\," : "\\s+";
                String[] vals = val.split(split);
                // A value with fewer than four parts throws ArrayIndexOutOfBoundsException.
                viewBox.x = parseInt(vals[0]);
                viewBox.y = parseInt(vals[1]);
                viewBox.w = parseInt(vals[2]);
                viewBox.h = parseInt(vals[3]);
            }
        }
    }

    /**
     * Integers are returned directly and decimals are truncated toward zero through the float
     * fallback: "12" gives 12, "10.7" gives 10, "-2.5" gives -2. Text that neither parser accepts
     * throws NumberFormatException from Float.parseFloat.
     */
    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return (int) Float.parseFloat(text);
        }
    }

    /**
     * A shape goes to the top-level list only when no group is open; otherwise it becomes a child
     * of that group, which parse later adds to the list or to its own parent.
     */
    private static void addShape2Container(ArrayList<SVGDefine> shapes, SVGGroup group, SVGShape shape) {
        if (group == null) {
            shapes.add(shape);
        } else {
            group.add(shape);
            // Called only for grouped shapes, with the enclosing group, and only after the shape's
            // own attributes were read by its make method.
            shape.checkFillStyle(group);
        }
    }

    /**
     * Shared by shapes and groups, which is why it takes SVGDefine; it maps one presentation
     * attribute to its setter and ignores any key it does not list, such as id or class, without
     * error.
     */
    private static void createPathStyle(SVGDefine shape, String key, String val) {
        if ("style".equals(key)) {
            shape.setStyle(val);
        } else if ("fill".equals(key)) {
            shape.setFillColor(val);
        } else if ("stroke".equals(key)) {
            shape.setStrokeColor(val);
        } else if ("stroke-width".equals(key)) {
            shape.setStrokeWidth(val);
        } else if ("stroke-linejoin".equals(key)) {
            shape.setStrokeJoin(val);
        } else if ("stroke-linecap".equals(key)) {
            shape.setStrokeCap(val);
        } else if ("stroke-dasharray".equals(key)) {
            shape.setStrokeDash(val);
        } else if ("stroke-miterlimit".equals(key)) {
            shape.setStrokeMiter(val);
        } else if ("transform".equals(key)) {
            shape.setAffine(val);
        }
    }

    private static void makeShapeWithPath(XmlPullParser parser, SVGShape shape) {
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            // Only the d attribute carries geometry here; every other attribute is treated as
            // style.
            if ("d".equals(key)) makeBezierPath(shape.path, val);
            else createPathStyle(shape, key, val);
        }
    }

    private static void makeShapeWithLine(XmlPullParser parser, SVGShape shape) {
        // Coordinates missing from the element stay 0, so a line without x1 and y1 starts at the
        // origin.
        float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            if ("x1".equals(key)) x1 = Float.parseFloat(val);
            else if ("y1".equals(key)) y1 = Float.parseFloat(val);
            else if ("x2".equals(key)) x2 = Float.parseFloat(val);
            else if ("y2".equals(key)) y2 = Float.parseFloat(val);
            else createPathStyle(shape, key, val);
        }

        // Geometry is built after the attribute loop in this and the following shape helpers, so
        // attribute order does not matter.
        shape.path.moveTo(x1, y1);
        shape.path.lineTo(x2, y2);
    }

    private static void makeShapeWithRect(XmlPullParser parser, SVGShape shape) {
        float x = 0, y = 0, rw = 0, rh = 0;
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            if ("width".equals(key)) rw = Float.parseFloat(val);
            else if ("height".equals(key)) rh = Float.parseFloat(val);
            else if ("x".equals(key)) x = Float.parseFloat(val);
            else if ("y".equals(key)) y = Float.parseFloat(val);
            else createPathStyle(shape, key, val);
        }

        // Right and bottom edges come from the size: x=10 and width=20 give edges at 10 and 30. A
        // missing width or height stays 0 and gives an empty rectangle.
        shape.path.addRect(x, y, x + rw, y + rh, Path.Direction.CW);
    }

    private static void makeShapeWithCircle(XmlPullParser parser, SVGShape shape) {
        float sx = 0, sy = 0, sr = 0;
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            if ("cx".equals(key)) sx = Float.parseFloat(val);
            else if ("cy".equals(key)) sy = Float.parseFloat(val);
            else if ("r".equals(key)) sr = Float.parseFloat(val);
            else createPathStyle(shape, key, val);
        }

        // A circle without r gets radius 0.
        shape.path.addCircle(sx, sy, sr, Path.Direction.CW);
    }

    private static void makeShapeWithEllipse(XmlPullParser parser, SVGShape shape) {
        float sx = 0, sy = 0, rx = 0, ry = 0;
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            if ("cx".equals(key)) sx = Float.parseFloat(val);
            else if ("cy".equals(key)) sy = Float.parseFloat(val);
            else if ("rx".equals(key)) rx = Float.parseFloat(val);
            else if ("ry".equals(key)) ry = Float.parseFloat(val);
            else createPathStyle(shape, key, val);
        }

        // The addOval overload taking four floats exists only from API 21, so older devices get
        // the same oval through a RectF. Example: cx=50 and rx=20 give left 30 and right 70.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            shape.path.addOval(sx - rx, sy - ry, sx + rx, sy + ry, Path.Direction.CW);
        } else {
            RectF box = new RectF(sx - rx, sy - ry, sx + rx, sy + ry);
            shape.path.addOval(box, Path.Direction.CW);
        }
    }

    private static void makeShapeWithPolygon(XmlPullParser parser, SVGShape shape) {
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            // close is applied right after the points are added, which is the only difference from
            // the polyline helper below.
            if ("points".equals(key)) {
                createPolygonPath(shape.path, val);
                shape.path.close();
            } else createPathStyle(shape, key, val);
        }
    }

    private static void makeShapeWithPolyline(XmlPullParser parser, SVGShape shape) {
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            // Left open: the last point is not joined back to the first.
            if ("points".equals(key)) createPolygonPath(shape.path, val);
            else createPathStyle(shape, key, val);
        }
    }

    private static void makeShapeGroup(XmlPullParser parser, SVGGroup group) {
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            // Every attribute of a group goes through the same style mapping as shapes, so a group
            // carries fill, stroke, transform and the other listed attributes but no geometry.
            createPathStyle(group, key, val);
        }
    }

    /**
     * Reads the id and end points from the current start tag, then pulls events from the shared
     * parser up to the matching end tag, collecting each stop in order. Missing coordinates stay
     * 0, and a value such as "50%" in x1 makes Float.parseFloat throw.
     */
    private static void makeLinearGradient(XmlPullParser parser, LinearGradientData data) throws Exception {
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            if ("id".equals(key)) data.id = val;
            else if ("x1".equals(key)) data.x1 = Float.parseFloat(val);
            else if ("x2".equals(key)) data.x2 = Float.parseFloat(val);
            else if ("y1".equals(key)) data.y1 = Float.parseFloat(val);
            else if ("y2".equals(key)) data.y2 = Float.parseFloat(val);
        }

        // From here the parser is advanced by this method rather than by parse, so parse never
        // sees the stop tags.
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("stop".equals(tag)) {
                    ColorPair pair = new ColorPair();
                    int size = parser.getAttributeCount();
                    for (int i = 0; i < size; i++) {
                        String key = parser.getAttributeName(i);
                        String val = parser.getAttributeValue(i);

                        // "50%" becomes 0.5 and "0.3" stays 0.3; offsets are neither clamped nor
                        // sorted here. An empty offset value throws
                        // StringIndexOutOfBoundsException from charAt.
                        if ("offset".equals(key)) {
                            if (val.charAt(val.length() - 1) == '%') {
                                pair.offset = Float.parseFloat(val.substring(0, val.length() - 1)) / 100f;
                            } else {
                                pair.offset = Float.parseFloat(val);
                            }
                        } else if ("stop-color".equals(key)) {
                            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a set of color
                            // names, and throws IllegalArgumentException for anything else.
                            pair.color = Color.parseColor(val);
                        } else if ("style".equals(key)) {
                            // The style form is split into declarations. The substring offsets 11
                            // and 13 skip "stop-color:" and "stop-opacity:" with their colon, so
                            // no space may stand around it; a declaration that follows "; " starts
                            // with a space, fails startsWith and is ignored.
                            if(val.contains(";")) {
                                int color = Color.WHITE;
                                int alpha = 255;

                                String[] splits = val.split("\\;");
                                for (String split : splits) {
                                    if (split.startsWith("stop-color")) {
                                        color = Color.parseColor(split.substring(11));
                                    } else if (split.startsWith("stop-opacity")) {
                                        // Example: "stop-color:#ff0000;stop-opacity:0.5" gives the
                                        // color red and alpha (int)(0.5 * 255) = 127.
                                        alpha = (int) (Float.parseFloat(split.substring(13)) * 255);
                                    }
                                }

                                // This alpha replaces any alpha the parsed color had; without
                                // stop-opacity it is 255, so the stop is opaque, and without
                                // stop-color the color stays white.
                                pair.color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                            } else {
                                // A single declaration without ';' can only set the color; any
                                // other style value, a lone stop-opacity included, makes the stop
                                // white.
                                if(val.startsWith("stop-color")) {
                                    pair.color = Color.parseColor(val.substring(11));
                                } else {
                                    pair.color = Color.WHITE;
                                }
                            }
                        }
                    }

                    // A stop with none of these attributes keeps the ColorPair defaults: color 0,
                    // which is transparent black, at offset 0.
                    data.pairs.add(pair);
                }
            } else if (event == XmlPullParser.END_TAG) {
                // Stops at the first end tag of this name and leaves the parser on it for parse to
                // step past.
                if ("linearGradient".equals(tag)) {
                    break;
                }
            }

            event = parser.next();
        }
    }

    /**
     * Same structure as makeLinearGradient, but reads the center cx, cy and the radius r, and
     * stops at the first radialGradient end tag; attributes it does not list, such as fx, are
     * ignored.
     */
    private static void makeRadialGradient(XmlPullParser parser, RadialGradientData data) throws Exception {
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            String key = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            if ("id".equals(key)) data.id = val;
            else if ("cx".equals(key)) data.x = Float.parseFloat(val);
            else if ("cy".equals(key)) data.y = Float.parseFloat(val);
            else if ("r".equals(key)) data.r = Float.parseFloat(val);
        }

        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("stop".equals(tag)) {
                    ColorPair pair = new ColorPair();
                    int size = parser.getAttributeCount();
                    for (int i = 0; i < size; i++) {
                        String key = parser.getAttributeName(i);
                        String val = parser.getAttributeValue(i);

                        // Offset and color handling matches the linear helper exactly, including
                        // the percent conversion and the white and opaque defaults.
                        if ("offset".equals(key)) {
                            if (val.charAt(val.length() - 1) == '%') {
                                pair.offset = Float.parseFloat(val.substring(0, val.length() - 1)) / 100f;
                            } else {
                                pair.offset = Float.parseFloat(val);
                            }
                        } else if ("stop-color".equals(key)) {
                            pair.color = Color.parseColor(val);
                        } else if ("style".equals(key)) {
                            if(val.contains(";")) {
                                int color = Color.WHITE;
                                int alpha = 255;

                                String[] splits = val.split("\\;");
                                for (String split : splits) {
                                    if (split.startsWith("stop-color")) {
                                        color = Color.parseColor(split.substring(11));
                                    } else if (split.startsWith("stop-opacity")) {
                                        alpha = (int) (Float.parseFloat(split.substring(13)) * 255);
                                    }
                                }

                                pair.color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                            } else {
                                if(val.startsWith("stop-color")) {
                                    pair.color = Color.parseColor(val.substring(11));
                                } else {
                                    pair.color = Color.WHITE;
                                }
                            }
                        }
                    }

                    // Stops are kept in document order, and that order becomes the order of colors
                    // and offsets in the Shader.
                    data.pairs.add(pair);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("radialGradient".equals(tag)) {
                    break;
                }
            }

            event = parser.next();
        }
    }

    /**
     * Walks the token list with the index type; each case consumes its command letter plus the
     * numbers it needs and leaves type on the next unread token. onCurve holds the current point
     * in absolute coordinates so relative commands and H or V can be resolved, and afCurve holds
     * the absolute second control point of the last cubic segment for the smooth commands.
     */
    private static void makeBezierPath(Path path, String text) {
        SVGDataArray array = splitPathData(text);
        int type = 0;
        int size = array.size;
        String[] temp = array.values;

        Vec2f onCurve = new Vec2f(0);
        Vec2f afCurve = new Vec2f(0);
        // start of the current subpath, where a close command returns the pen
        Vec2f subStart = new Vec2f(0);
        // command of the previous segment, needed to reflect the control point of smooth curves
        char last = '\0';

        while (type < size) {
            // charAt(0) has a character to read because every token the tokenizer adds holds at
            // least one character.
            char c = temp[type].charAt(0);
            switch (c) {
                // Further coordinate pairs after the first are relative lines. Because the move is
                // relative, the current point is offset rather than replaced.
                case 'm': {
                    type++;
                    float tx = Float.parseFloat(temp[type]);
                    type++;
                    float ty = Float.parseFloat(temp[type]);
                    path.rMoveTo(tx, ty);
                    onCurve.x += tx;
                    onCurve.y += ty;
                    subStart.x = onCurve.x;
                    subStart.y = onCurve.y;
                    type++;
                    // Numbers after the first pair keep being read in pairs until the next letter
                    // token; a negative number starts with '-', which isAlphabet does not match,
                    // so it is read as a coordinate too.
                    while (type < size && !isAlphabet(temp[type].charAt(0))) {
                        float lx = Float.parseFloat(temp[type++]);
                        float ly = Float.parseFloat(temp[type++]);
                        path.rLineTo(lx, ly);
                        onCurve.x += lx;
                        onCurve.y += ly;
                    }
                    break;
                }
                case 'M': {
                    type++;
                    float tx = Float.parseFloat(temp[type]);
                    type++;
                    float ty = Float.parseFloat(temp[type]);
                    path.moveTo(tx, ty);
                    onCurve.x = tx;
                    onCurve.y = ty;
                    subStart.x = tx;
                    subStart.y = ty;
                    type++;
                    // Extra pairs after M are absolute line targets: "M0 0 10 0 10 10" moves to
                    // (0,0) and draws lines to (10,0) and (10,10).
                    while (type < size && !isAlphabet(temp[type].charAt(0))) {
                        float lx = Float.parseFloat(temp[type++]);
                        float ly = Float.parseFloat(temp[type++]);
                        path.lineTo(lx, ly);
                        onCurve.x = lx;
                        onCurve.y = ly;
                    }
                    break;
                }
                // h, H, v and V use only the first number; further numbers before the next letter
                // fall to the default case and are skipped without drawing.
                case 'h': {
                    type++;
                    float tx = Float.parseFloat(temp[type]);
                    path.rLineTo(tx, 0);
                    onCurve.x += tx;
                    type++;
                    break;
                }
                case 'H': {
                    type++;
                    float tx = Float.parseFloat(temp[type]);
                    // The unchanged coordinate comes from onCurve, which is why every other
                    // command has to keep it up to date.
                    path.lineTo(tx, onCurve.y);
                    onCurve.x = tx;
                    type++;
                    break;
                }
                case 'v': {
                    type++;
                    float ty = Float.parseFloat(temp[type]);
                    path.rLineTo(0, ty);
                    onCurve.y += ty;
                    type++;
                    break;
                }
                case 'V': {
                    type++;
                    float ty = Float.parseFloat(temp[type]);
                    path.lineTo(onCurve.x, ty);
                    onCurve.y = ty;
                    type++;
                    break;
                }
                case 'l': {
                    type++;
                    // l and L accept any number of pairs: "l5 0 0 5" draws two segments and moves
                    // onCurve by (5,5) in total.
                    while (type < size && !isAlphabet(temp[type].charAt(0))) {
                        float tx = Float.parseFloat(temp[type++]);
                        float ty = Float.parseFloat(temp[type++]);
                        path.rLineTo(tx, ty);
                        onCurve.x += tx;
                        onCurve.y += ty;
                    }
                    break;
                }
                case 'L': {
                    type++;
                    while (type < size && !isAlphabet(temp[type].charAt(0))) {
                        float tx = Float.parseFloat(temp[type++]);
                        float ty = Float.parseFloat(temp[type++]);
                        path.lineTo(tx, ty);
                        onCurve.x = tx;
                        onCurve.y = ty;
                    }
                    break;
                }
                // Both cases share one branch; resetting onCurve keeps later relative offsets and
                // H or V in step with where the Path leaves its pen after close.
                case 'z':
                case 'Z': {
                    type++;
                    path.close();
                    onCurve.x = subStart.x;
                    onCurve.y = subStart.y;
                    break;
                }
                case 'c': {
                    type++;
                    while (type < size && !isAlphabet(temp[type].charAt(0))) {
                        float tx1 = Float.parseFloat(temp[type++]);
                        float ty1 = Float.parseFloat(temp[type++]);
                        float tx2 = Float.parseFloat(temp[type++]);
                        float ty2 = Float.parseFloat(temp[type++]);
                        float tx3 = Float.parseFloat(temp[type++]);
                        float ty3 = Float.parseFloat(temp[type++]);

                        path.rCubicTo(tx1, ty1, tx2, ty2, tx3, ty3);
                        // afCurve is computed before onCurve moves because tx2 is relative to the
                        // segment's start point; swapping the order would shift it by the
                        // segment's own offset.
                        afCurve.x = onCurve.x + tx2;
                        afCurve.y = onCurve.y + ty2;
                        onCurve.x += tx3;
                        onCurve.y += ty3;
                    }
                    break;
                }
                case 'C': {
                    type++;
                    while (type < size && !isAlphabet(temp[type].charAt(0))) {
                        float tx1 = Float.parseFloat(temp[type++]);
                        float ty1 = Float.parseFloat(temp[type++]);
                        float tx2 = Float.parseFloat(temp[type++]);
                        float ty2 = Float.parseFloat(temp[type++]);
                        float tx3 = Float.parseFloat(temp[type++]);
                        float ty3 = Float.parseFloat(temp[type++]);

                        path.cubicTo(tx1, ty1, tx2, ty2, tx3, ty3);
                        // In the absolute form the control point and end point are taken as given.
                        afCurve.x = tx2;
                        afCurve.y = ty2;
                        onCurve.x = tx3;
                        onCurve.y = ty3;
                    }
                    break;
                }
                case 'q': {
                    type++;
                    while (type < size && !isAlphabet(temp[type].charAt(0))) {
                        float tx1 = Float.parseFloat(temp[type++]);
                        float ty1 = Float.parseFloat(temp[type++]);
                        float tx2 = Float.parseFloat(temp[type++]);
                        float ty2 = Float.parseFloat(temp[type++]);

                        // Quadratic segments do not update afCurve, and since last becomes 'q' or
                        // 'Q', a following s or S starts from the current point instead of a
                        // reflection.
                        path.rQuadTo(tx1, ty1, tx2, ty2);
                        onCurve.x += tx2;
                        onCurve.y += ty2;
                    }
                    break;
                }
                case 'Q': {
                    type++;
                    while (type < size && !isAlphabet(temp[type].charAt(0))) {
                        float tx1 = Float.parseFloat(temp[type++]);
                        float ty1 = Float.parseFloat(temp[type++]);
                        float tx2 = Float.parseFloat(temp[type++]);
                        float ty2 = Float.parseFloat(temp[type++]);

                        path.quadTo(tx1, ty1, tx2, ty2);
                        onCurve.x = tx2;
                        onCurve.y = ty2;
                    }
                    break;
                }
                // s and S read exactly one set of four numbers; extra sets fall to the default
                // case and are skipped.
                case 's': {
                    type++;
                    float tx1 = Float.parseFloat(temp[type++]);
                    float ty1 = Float.parseFloat(temp[type++]);
                    float tx2 = Float.parseFloat(temp[type++]);
                    float ty2 = Float.parseFloat(temp[type++]);

                    // The relative first control point is the reflection of afCurve about the
                    // current point: onCurve at (10,10) and afCurve at (8,6) give (2,4), the
                    // absolute point (12,14). After any other command it is (0,0), the current
                    // point itself.
                    if (isCubicBezierCurve(last)) {
                        float nx = onCurve.x - afCurve.x;
                        float ny = onCurve.y - afCurve.y;
                        path.rCubicTo(nx, ny, tx1, ty1, tx2, ty2);
                    } else {
                        path.rCubicTo(0, 0, tx1, ty1, tx2, ty2);
                    }

                    afCurve.x = onCurve.x + tx1;
                    afCurve.y = onCurve.y + ty1;
                    onCurve.x += tx2;
                    onCurve.y += ty2;
                    break;
                }
                case 'S': {
                    type++;
                    float tx1 = Float.parseFloat(temp[type++]);
                    float ty1 = Float.parseFloat(temp[type++]);
                    float tx2 = Float.parseFloat(temp[type++]);
                    float ty2 = Float.parseFloat(temp[type++]);

                    // Same reflection in absolute form, 2 * onCurve - afCurve; with the numbers
                    // above this gives (12,14) directly.
                    if (isCubicBezierCurve(last)) {
                        float nx = onCurve.x * 2f - afCurve.x;
                        float ny = onCurve.y * 2f - afCurve.y;
                        path.cubicTo(nx, ny, tx1, ty1, tx2, ty2);
                    } else {
                        path.cubicTo(onCurve.x, onCurve.y, tx1, ty1, tx2, ty2);
                    }

                    afCurve.x = tx1;
                    afCurve.y = ty1;
                    onCurve.x = tx2;
                    onCurve.y = ty2;
                    break;
                }
                // Covers letters not listed, such as A or T, and stray numbers: each token is
                // skipped alone, so an unlisted command and all its numbers are passed over
                // without drawing or moving onCurve.
                default: {
                    type++;
                    break;
                }
            }
            // last also takes the first character of a skipped number token, so a smooth curve
            // after skipped tokens gets no reflection.
            last = c;
        }
    }

    /**
     * ASCII letters only; used to find where a command's run of numbers ends.
     */
    private static boolean isAlphabet(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Splits path data into tokens: each letter alone and each number as one string. Commas and
     * whitespace separate numbers, and a '-' also starts a new one, so "M10-5" yields "M", "10"
     * and "-5". The letter tokens are what the numeric loops in makeBezierPath stop on.
     */
    private static SVGDataArray splitPathData(String text) {
        SVGDataArray array = new SVGDataArray(text);
        int i = 0;

        while (i < text.length()) {
            char c = text.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                array.add(String.valueOf(c));

                i++;
                // A number written right after its letter, as in "M10", is extracted at once; a
                // space after the letter is left for the whitespace branch.
                if (i < text.length() && text.charAt(i) > ' ' && !isAlphabet(text.charAt(i))) {
                    i = extract(array, text, i);
                }
            } else if (c <= ' ') {
                i++;
                if (i < text.length()) {
                    char n = text.charAt(i);
                    if ((n >= '0' && n <= '9') || n == '-' || n == '.') {
                        i = extract(array, text, i);
                    }
                }
            } else if (c == ',') {
                // The character after the comma is taken as the start of the number even if it is
                // a space, so "1, 5" gives "1" and " 5", which Float.parseFloat accepts because it
                // trims whitespace.
                i++;
                i = extract(array, text, i);
            } else if (c == '-') {
                // A '-' right after a number, as in "10-5", is not consumed by nextToken, so it
                // begins the next token here.
                i = extract(array, text, i);
            }
        }

        return array;
    }

    /**
     * Adds the text from _index up to the next delimiter. The character at _index is included even
     * when it is a delimiter, which keeps a leading '-' with its digits.
     */
    private static int extract(SVGDataArray array, String text, int _index) {
        int index = nextToken(text, _index);
        if (index > _index) {
            array.add(text.substring(_index, index));
            return index;
        } else {
            return _index + 1;
        }
    }

    /**
     * Returns the index of the first delimiter after from, or the text length: whitespace, a
     * letter, a comma or '-' ends a token, while '.' does not, so "0.5" stays whole. The character
     * at from itself is never tested.
     */
    private static int nextToken(String text, int from) {
        int i = from;
        while (++i < text.length()) {
            char c = text.charAt(i);
            if (c == 'e' || c == 'E') {
                // skip the exponent marker together with its sign
                ++i;
            } else if (c <= ' ' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == ',' || c == '-') {
                return i;
            }
        }

        return i;
    }

    /**
     * Each whitespace-separated item must be an "x,y" pair: "0,0 10,0 10,10" moves to (0,0) and
     * draws lines to (10,0) and (10,10). An item without a comma throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void createPolygonPath(Path path, String text) {
        String[] points = text.split("\\s+");
        int length = points.length;
        int i = 0;

        while (i < length) {
            String ps = points[i++];
            // Empty items, produced when the value begins with whitespace, are skipped; the first
            // real pair starts the subpath and i is left past it for the second loop.
            if (ps.length() > 0) {
                String[] p = ps.split("\\,");
                float tx = Float.parseFloat(p[0]);
                float ty = Float.parseFloat(p[1]);
                path.moveTo(tx, ty);
                break;
            }
        }

        // If no pair was found, i already equals length and nothing more is drawn.
        while (i < length) {
            String ps = points[i++];
            if (ps.length() > 0) {
                String[] p = ps.split("\\,");
                float tx = Float.parseFloat(p[0]);
                float ty = Float.parseFloat(p[1]);
                path.lineTo(tx, ty);
            }
        }
    }

    /**
     * Commands whose segment sets afCurve to its second control point; quadratic commands are not
     * among them.
     */
    private static boolean isCubicBezierCurve(char c) {
        return c == 'C' || c == 'c' || c == 'S' || c == 's';
    }

    /**
     * Collects one linear gradient's attributes and stops before the Shader is built; coordinates
     * start at 0 and id at null.
     */
    private static class LinearGradientData {
        String id;
        float x1, y1, x2, y2;
        ArrayList<ColorPair> pairs = new ArrayList<>();

        /**
         * makeColors and makeOffset walk the same list in the same order, so index i of both
         * arrays describes the same stop.
         */
        int[] makeColors() {
            int size = pairs.size();
            int[] colors = new int[size];
            for (int i = 0; i < size; i++) colors[i] = pairs.get(i).color;
            return colors;
        }

        float[] makeOffset() {
            int size = pairs.size();
            float[] offsets = new float[size];
            for (int i = 0; i < size; i++) offsets[i] = pairs.get(i).offset;
            return offsets;
        }
    }

    /**
     * Radial counterpart with center and radius; its stops are gathered and turned into arrays the
     * same way.
     */
    private static class RadialGradientData {
        String id;
        float x, y, r;
        ArrayList<ColorPair> pairs = new ArrayList<>();

        int[] makeColors() {
            int size = pairs.size();
            int[] colors = new int[size];
            for (int i = 0; i < size; i++) colors[i] = pairs.get(i).color;
            return colors;
        }

        float[] makeOffset() {
            int size = pairs.size();
            float[] offsets = new float[size];
            for (int i = 0; i < size; i++) offsets[i] = pairs.get(i).offset;
            return offsets;
        }
    }

    /**
     * One gradient stop; both fields stay 0 until an attribute sets them.
     */
    private static class ColorPair {
        int color;
        float offset;
    }
}
