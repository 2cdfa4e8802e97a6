/*
 * Renders caption text onto a bitmap through one shared Canvas and TextPaint, in three forms:
 * single lines scaled or typed out at the bitmap's bottom-left, horizontal rows built from
 * TextBlock chunks, and vertical columns built from the same blocks. Callers first store copies of
 * TextLine and TextBlock rows and fill a per-row chunk color table, then call a draw method with a
 * row index. Each draw resets the paint's size, alignment and flags, hands layout to
 * TextLineHelper and per-line reveal clipping to TextChunkAnimationHelper, and records the
 * caption's padded size and top-left location. setCaptionOffset later reads that size and location
 * to keep dragged captions inside the mask area. Every call mutates the same paint and canvas, so
 * calls are order-sensitive and must not overlap.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Size2f;
import selnelio.venus.helper.Vec2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds mutable layout state (offsets, anchor, colors, stroke settings) that persists between draw
 * calls until reset or overwritten.
 */
final class TextLineMaker {

    private static final boolean isDevelopMode = false;
    /**
     * Bottom-left corner of the target bitmap; the single-line draws subtract a descent from
     * origin.y so the lowest glyph point sits on the bottom edge.
     */
    private final Vec2f origin;
    private final Paint.FontMetrics metric;
    private final TextPaint paint;
    private final Canvas canvas;
    /**
     * Outline settings for text; drawLine skips the outline pass when width is 0, which is the
     * constructor default.
     */
    private final StrokeInfo stroke;
    /**
     * Border padding also enlarges the recorded chunk size and shifts text inward, and its radius
     * rounds the border rectangle.
     */
    public StrokeInfo borderStroke;
    /**
     * Maps a row index to one color per chunk of that row; keys come from the table size at
     * insertion, so row keys line up with rows only if the table is cleared before it is rebuilt.
     */
    private final HashMap<Integer, ArrayList<Integer>> captionColorTable;
    private final TextChunkAnimationHelper animateHelper;
    private final Rect bounds = new Rect();
    private boolean isNeedToDrawBorder = false;
    /**
     * Mask area inset by 30 px on each side; layout code sums left+right or top+bottom, which
     * gives the full mask width or height, e.g. 30 + (1080 - 30) = 1080.
     */
    private final Rect region = new Rect();
    private float fontSize = 36.0f;
    private final ArrayList<TextLine> lines = new ArrayList<>();
    private final ArrayList<TextBlock> blockLines = new ArrayList<>();
    /**
     * Padded size of the last drawn chunk or block, returned by getChunkSize and used to clamp
     * offsets in setCaptionOffset.
     */
    private Size2f size;
    public int verticalRightPadding = 50;
    /**
     * Top-left of the caption box before captionOffset is applied; written by drawBorder and
     * drawBlockBorder on every chunk or block draw.
     */
    public Vec2f captionLocation;
    public Vec2f captionOffset;
    /**
     * Reference point for the anchored alignment cases (0 and 2) of the start-position
     * calculations.
     */
    public Vec2f anchor;
    private TextLineHelper drawHelper;
    /**
     * Margin kept from the mask edges when positioning and clamping; the helper created in the
     * constructor uses the value current at that time, 10.
     */
    private float distance = 10.0f;
    /**
     * A value of 1 makes the anchored vertical cases of calculateBlockY ignore anchor.y.
     */
    private int mDefaultVAlign;
    /**
     * A value of 1 makes the anchored horizontal cases of calculateStartX ignore anchor.x.
     */
    private int mDefaultHAlign;

    /**
     * bitmap is the drawing target and sets origin; maskBitmap's size sets the region and the
     * helper's available area, e.g. a 1080-wide mask gives 1080 - 2 * 10 = 1060.
     */
    TextLineMaker(Bitmap bitmap, Bitmap maskBitmap) {
        origin = new Vec2f(0, bitmap.getHeight());
        canvas = new Canvas(bitmap);
        metric = new Paint.FontMetrics();
        stroke = new StrokeInfo(Color.TRANSPARENT, 0f);
        borderStroke = new StrokeInfo(Color.WHITE, 1.0f, 12, 5);
        paint = Hand.newTextPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        region.top = 30;
        region.left = 30;
        region.right = maskBitmap.getWidth() - 30;
        region.bottom = maskBitmap.getHeight() - 30;
        captionColorTable = new HashMap<>();
        size = new Size2f(0, 0);
        captionLocation = new Vec2f(0);
        captionOffset = new Vec2f(0);
        anchor = new Vec2f(0);
        drawHelper = new TextLineHelper(canvas, paint, maskBitmap.getWidth() - 2 * distance, maskBitmap.getHeight() - 2 * distance);
        animateHelper = new TextChunkAnimationHelper(canvas);
    }

    void addBlockLine(TextBlock line) {
        // Stores a clone, so later changes to the caller's object do not alter the stored row.
        blockLines.add(line.clone());
    }

    void addDefaultColor(int chunkSize) {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < chunkSize; i++) {
            colors.add(Color.WHITE);
        }
        // Appends an all-white row keyed by the next index; with two rows already present the new
        // row becomes key 2.
        captionColorTable.put(captionColorTable.size(), colors);
    }

    void addLine(TextLine line) {
        lines.add(line.clone());
    }

    /**
     * Affects only drawBlock and drawChunk; the single-line draws use each TextLine's own
     * fontSize.
     */
    public void changeFontSize(int size) {
        fontSize = size;
    }

    /**
     * The color table is left untouched here; clearColor empties it separately.
     */
    void clear() {
        lines.clear();
        blockLines.clear();
    }

    void clearColor() {
        captionColorTable.clear();
    }

    void create(Bitmap bitmap) {
        // Only the canvas target changes; region and helper sizes still come from the mask given
        // to the constructor.
        canvas.setBitmap(bitmap);
    }

    void drawBlock(int row, int animation, int align, float animationWidth, int status, long time) {
        // A fresh size per call lets the private drawBlock accumulate column widths from zero.
        Size2f size = new Size2f(0, 0);
        TextBlock line = blockLines.get(row);

        // clear the vertical text flag
        int flag = paint.getFlags();
        paint.setFlags(flag & ~0x1000);

        paint.setColor(line.textLine.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // Requires a color row for the same index; a missing key passes null on to the column
        // loop.
        drawBlock(line, animation, size, align, captionColorTable.get(row), status, time);
    }

    void drawChunk(int row, int animation, int align, float animationWidth, long time) {
        // Both lists are indexed, so lines and blockLines must each hold at least row + 1 entries.
        TextLine blockline = lines.get(row);
        final TextBlock line = blockLines.get(row);

        // clear the vertical text flag
        int flag = paint.getFlags();
        paint.setFlags(flag & ~0x1000);

        paint.setTextSize(fontSize);
        // One color per TextBlock entry of this row; drawChunk reads it by block index.
        final ArrayList<Integer> colors = captionColorTable.get(row);
        paint.setTextAlign(Paint.Align.LEFT);
        drawChunk(line, animationWidth, colors, align, animation, time);
    }

    void drawCurrentLine(int row) {
        if (lines.size() == 0) {
            return;
        }

        TextLine line = lines.get(row);
        paint.setTextSize(line.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // Baseline sits line.descent above the bottom edge, using the metrics computed by
        // makeFontSize.
        drawLine(line, origin.x, origin.y - line.descent);
    }

    /**
     * Grows text in two axes: text size is scaled by animationWidth, then the canvas is stretched
     * horizontally so the drawn width equals line.width * animationWidth, e.g. width 300 at factor
     * 0.5 targets 150 px.
     */
    void drawTextLine(int row, float animationWidth) {
        float w;
        if (lines.size() == 0) {
            return;
        }
        TextLine line = lines.get(row);
        paint.setTextSize(line.fontSize * animationWidth);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getFontMetrics(metric);
        paint.getTextBounds(line.text, 0, line.text.length(), bounds);
        // Takes the deeper of the font's descent and the actual glyph bottom so descenders are not
        // clipped at the bitmap edge.
        float descent = Math.max(metric.descent, bounds.bottom);
        w = line.width * animationWidth;

        // Ratio of target width to measured width; a measured 140 against a target 150 gives about
        // 1.07.
        float r = w / paint.measureText(line.text);
        // save/restore keeps the horizontal scale from affecting later draws.
        canvas.save();
        canvas.scale(r, 1f);
        drawLine(line, origin.x, origin.y - descent);
        canvas.restore();
    }

    public Size2f getChunkSize() {
        return size;
    }

    int getLineCount() {
        return lines.size();
    }

    public Rect getRegion() {
        return region;
    }

    ArrayList<TextLine> getTextLines() {
        return lines;
    }

    /**
     * Finds a text size whose measured width is within 2 px of size.width: a first guess of width
     * per character, one proportional correction, then at most 8 steps of 1 percent. E.g. width
     * 300 with 10 characters starts at 30; a measure of 270 corrects to 300 / 270 * 30, about
     * 33.3. The resulting metrics are written back into the line for later drawing.
     */
    void makeFontSize(@NonNull TextLine line, Size2f size) {
        float size1 = size.width / line.text.length();
        paint.setTextSize(size1);
        float countWidth = paint.measureText(line.text);
        if (Math.abs(countWidth - size.width) > 2) {
            size1 = size.width / countWidth * size1;
            paint.setTextSize(size1);
        }
        countWidth = paint.measureText(line.text);
        if (Math.abs(countWidth - size.width) > 2) {
            int guard = 0;
            if (countWidth > size.width) {
                // The guard caps each loop at 8 steps, so the final width may still differ by more
                // than 2 px.
                while (countWidth - size.width > 2 && guard < 8) {
                    guard++;
                    size1 *= 0.99f;
                    paint.setTextSize(size1);
                    countWidth = paint.measureText(line.text);
                }
            } else {
                while (size.width - countWidth > 2 && guard < 8) {
                    guard++;
                    size1 *= 1.01f;
                    paint.setTextSize(size1);
                    countWidth = paint.measureText(line.text);
                }
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getFontMetrics(metric);
        paint.getTextBounds(line.text, 0, line.text.length(), bounds);
        float descent = Math.max(metric.descent, bounds.bottom);
        // Visible height from the glyph top to the chosen descent; line.height below never drops
        // under 24.
        float height = descent - bounds.top;
        line.width = size.width;
        line.height = Math.max(height, 24);
        // Spacing is 12 when the font reports positive leading, otherwise 4.
        line.spacing = metric.leading > 0 ? 12 : 4;
        line.descent = descent;
        line.fontSize = size1;
    }

    /**
     * anchor is reset together with captionOffset, so anchored layouts restart from the origin.
     */
    void resetOffset() {
        captionOffset.x = 0;
        captionOffset.y = 0;
        anchor.x = 0;
        anchor.y = 0;
    }

    void setBorderDistance(float distancePx) {
        distance = distancePx;
    }

    /**
     * Builds one color per chunk for every stored line. A single color fills all chunks; enough
     * colors are consumed in order across rows; fewer colors than chunks are cycled. E.g. two
     * colors with rows of 3 and 2 chunks give c0,c1,c0 then c1,c0, since the index carries over
     * between rows.
     */
    void setCaptionColor(@Nullable int[] colors, int count) {
        captionColorTable.clear();

        if (colors == null || count <= 0) {
            return;
        }

        if (count > 1) {
            // Compares the color count with the total number of chunks across all lines.
            if (count < getCaptionLineSize()) {
                int tableSize = -1;
                for (TextLine line : lines) {
                    ArrayList<Integer> lineColor = new ArrayList<>(line.chunk.length);
                    for (String word : line.chunk) {
                        lineColor.add(colors[++tableSize]);
                        // Reset to -1 so the next pre-increment starts again at colors[0].
                        if (tableSize == count - 1) {
                            tableSize = -1;
                        }
                    }
                    captionColorTable.put(captionColorTable.size(), lineColor);
                }

            } else {
                // The index continues across rows, so each chunk takes the next color in sequence.
                int tableSize = 0;
                for (TextLine line : lines) {
                    ArrayList<Integer> lineColor = new ArrayList<>(line.chunk.length);
                    for (String word : line.chunk) {
                        lineColor.add(colors[tableSize++]);
                    }
                    captionColorTable.put(captionColorTable.size(), lineColor);
                }
            }
        } else {
            for (TextLine line : lines) {
                ArrayList<Integer> lineColor = new ArrayList<>(line.chunk.length);
                for (String word : line.chunk) {
                    lineColor.add(colors[0]);
                }
                captionColorTable.put(captionColorTable.size(), lineColor);
            }
        }
    }


    /**
     * Accepts or clamps a drag offset using the box stored in captionLocation and size. Here
     * bottom holds left+right, the mask width, and right holds top+bottom, the mask height. A move
     * is kept when the box stays within distance of the edges, when it heads back from beyond an
     * edge, or when the box is wider or taller than the canvas. Otherwise the box is pinned:
     * location.x 100, distance 10, width 200 and offsetX -120 moving left gives -100 + 10 = -90,
     * so its left edge lands at 10.
     */
    void setCaptionOffset(float offsetX, float offsetY, boolean isLeft, boolean isTop, Vec2f offset) {
        float bottom = region.right + region.left;
        float right = region.top + region.bottom;

        if (((captionLocation.x + offsetX >= distance) && (captionLocation.x + offsetX + size.width <= bottom - distance))
                || !isLeft && captionLocation.x + offsetX <= distance
                || isLeft && captionLocation.x + offsetX + size.width >= bottom - distance
                || size.width >= canvas.getWidth()) {
            captionOffset.x = offsetX;
            offset.x = offsetX;
        } else {
            if (isLeft) {
                captionOffset.x = -1.0f * captionLocation.x + distance;
            } else {
                captionOffset.x = bottom - captionLocation.x - size.width - distance;
            }
            offset.x = captionOffset.x;
        }
        // Vertical check mirrors the horizontal one, but compares with the canvas height using a
        // strict greater-than.
        if (((captionLocation.y + offsetY >= distance) && (captionLocation.y + offsetY + size.height <= right - distance)) || size.height > canvas.getHeight()
                || !isTop && captionLocation.y + offsetY <= distance
                || isTop && captionLocation.y + offsetY + size.height >= right - distance) {
            captionOffset.y = offsetY;
            offset.y = offsetY;
        } else {
            if (isTop) {
                captionOffset.y = -1.0f * captionLocation.y + distance;
            } else {
                captionOffset.y = right - captionLocation.y - size.height - distance;
            }
            offset.y = captionOffset.y;
        }
    }

    /**
     * Copies fields into the existing border object so other holders of borderStroke see the
     * change; radius is not copied. Null restores padding 0, width 1, white.
     */
    void setChunkBorderStrokeInfo(StrokeInfo borderStroke) {
        if (borderStroke != null) {
            this.borderStroke.padding = borderStroke.padding;
            this.borderStroke.width = borderStroke.width;
            this.borderStroke.color = borderStroke.color;
        } else {
            this.borderStroke.padding = 0;
            this.borderStroke.width = 1;
            this.borderStroke.color = Color.WHITE;
        }
    }

    /**
     * Assigns one color per stored line. Fewer colors than lines cycle through them, e.g. two
     * colors over five lines give c0,c1,c0,c1,c0. Otherwise colors are used by line index, and one
     * color paints every line.
     */
    void setColorTable(@Nullable int[] colors, int maxSize) {
        if (colors == null || maxSize <= 0) {
            return;
        }

        if (maxSize > 1) {
            int linSize = lines.size();
            if (maxSize < linSize) {
                int tableSize = -1;
                int rowSize = -1;
                while (rowSize + 1 < linSize) {
                    tableSize = -1;
                    // The inner loop consumes colors up to maxSize, and the outer loop restarts at
                    // colors[0] until all lines are colored.
                    while ((tableSize + 1) < maxSize && rowSize + 1 < linSize) {
                        TextLine line = lines.get(++rowSize);
                        line.color = colors[++tableSize];
                    }
                }
            } else {
                int tableSize = 0;
                while (tableSize < linSize) {
                    TextLine line = lines.get(tableSize);
                    line.color = colors[tableSize];
                    tableSize++;
                }
            }
        } else {
            for (TextLine line : lines) {
                line.color = colors[0];
            }
        }
    }

    public void setDefaultHAlign(int align) {
        this.mDefaultHAlign = align;
    }

    public void setDefaultVAlign(int align) {
        this.mDefaultVAlign = align;
    }

    void setIsNeedToDrawBorder(boolean isNeed) {
        isNeedToDrawBorder = isNeed;
    }

    public void setOpenAnimation(boolean isAnimation) {
        animateHelper.setOpenAnimation(isAnimation);
    }

    /**
     * Shadow alpha in the 0..1 range becomes a black shadow's alpha byte, e.g. 0.5 gives 127;
     * zero, negative or NaN alpha removes the shadow layer.
     */
    void setTextShadow(@Nullable ShadowInfo shadow) {
        if (shadow == null || !(shadow.alpha > 0)) {
            paint.setShadowLayer(0, 0, 0, 0);
            return;
        }

        int color = Color.argb((int) (shadow.alpha * 255.f), 0, 0, 0);
        paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, color);
    }

    /**
     * Copies into the existing stroke object; null turns the outline off with width 0.
     */
    void setTextStroke(@Nullable StrokeInfo stroke) {
        if (stroke != null) {
            this.stroke.width = stroke.width;
            this.stroke.color = stroke.color;
        } else {
            this.stroke.width = 0;
            this.stroke.color = Color.TRANSPARENT;
        }
    }

    void setTypeface(@Nullable Typeface typeface) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        } else {
            // Null restores the bold default set in the constructor.
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    void setVerticalRightPadding(int padding) {
        verticalRightPadding = padding;
    }


    /**
     * Typewriter reveal: draws only the first round(animationWidth * length) characters, e.g. 10
     * characters at 0.34 draw 3. animationWidth must stay within 0..1 for the substring bounds to
     * hold.
     */
    void drawCurrentLine(int row, float animationWidth) {
        if (lines.size() == 0) {
            return;
        }

        TextLine drawLine = new TextLine();
        TextLine line = lines.get(row);
        paint.setTextSize(line.fontSize);
        float x = origin.x;
        float y = origin.y - line.descent;
        paint.setTextAlign(Paint.Align.LEFT);
        int baseSize = line.text.length();
        int realSize = Math.round(animationWidth * baseSize);
        // The temporary line takes only the color and the prefix text; the size comes from the
        // original line, set just above.
        drawLine.color = line.color;
        String tmp = line.text;
        drawLine.text = tmp.substring(0, realSize);
        drawLine(drawLine, x, y);
    }

    /**
     * Lays out a block as vertical columns from right to left. Each block entry is split into
     * columns by calculateVText, and each column takes that entry's color. Columns are drawn
     * inside an animation clip, and size accumulates their widths and the tallest height. Status 2
     * reverses the entry order before layout.
     */
    private void drawBlock(TextBlock block, int animation, Size2f size, int align, ArrayList<Integer> colorLine, int status, long time) {
        TextLine line = block.textLine;
        ArrayList<TextBlock.InnerBlock[]> height = new ArrayList<>(block.textBlockMap);
        if (status == 2) {
            Collections.reverse(height);
        }
        float startX;
        ArrayList<TextBlock.InnerBlock[]> calculateLines = new ArrayList<>();
        ArrayList<Integer> newColorLine = new ArrayList<>();
        for (int i = 0; i < height.size(); i++) {
            ArrayList<TextBlock.InnerBlock[]> tmp = drawHelper.calculateVText(height.get(i), fontSize, line.spacing);
            calculateLines.addAll(tmp);
            for (int j = 0; j < tmp.size(); j++) {
                newColorLine.add(colorLine.get(i));
            }
        }
        startX = calculateBlockStartX(align, fontSize, calculateLines.size(), line.spacing);

        // Rounding is stored in the field, so offsets stay whole pixels for later border drawing
        // and clamping.
        captionOffset.x = Math.round(captionOffset.x);
        captionOffset.y = Math.round(captionOffset.y);
        float top = region.bottom;
        int lineIndex = 0;
        animateHelper.setLineCount(calculateLines.size());
        for (TextBlock.InnerBlock[] lineBlocks : calculateLines) {
            paint.setTextSize(fontSize);
            float textHeight = drawHelper.getBlockHeight(lineBlocks, line.spacing / 2f, fontSize);
            float startY = calculateBlockY(animation, textHeight, fontSize);
            // top keeps the highest column top seen, one fontSize above the highest start Y, for
            // the border rectangle.
            top = Math.min(startY - fontSize, top);
            int color = newColorLine.get(lineIndex);

            Size2f textBoxSize = new Size2f(0, 0);
            animateHelper.save();
            // The clip passed to drawV is widened by the stroke width on each side, with the
            // column width grown by twice that width.
            float extraSize = stroke.width;
            animateHelper.drawV(lineIndex, line.inPoint, line.outPoint, time, captionOffset.x + startX - extraSize,
                    startY + captionOffset.y - extraSize,
                    fontSize + extraSize * 2, canvas.getHeight(), textHeight);

            drawHelper.drawVertical(lineBlocks, startX + captionOffset.x, startY + captionOffset.y, fontSize,
                    stroke.width, stroke.color, color, line.spacing, textBoxSize);
            animateHelper.restore();

            // The next column starts left of this one by its drawn width.
            startX -= textBoxSize.width;
            lineIndex++;
            size.width += textBoxSize.width;
            size.height = Math.max(textBoxSize.height, size.height);
        }
        size.width -= line.spacing;
        // The stored size includes border padding on both sides.
        setChunkSize(size.width + 2 * borderStroke.padding, size.height + 2 * borderStroke.padding);
        // After the loop startX lies one step left of the last column, so adding fontSize +
        // spacing back gives the border's left edge.
        drawBlockBorder(size, top, fontSize, startX + fontSize + line.spacing);
    }

    /**
     * Lays out a block as horizontal rows. Each entry is split into rows by calculateText, and
     * each row takes that entry's color. Rows are positioned by alignment against the widest row
     * and advance by fontSize + spacing. maxWidth and minStartX are tracked, then stored as the
     * chunk size and used to draw the border.
     */
    private void drawChunk(TextBlock block, float animationWidth, ArrayList<Integer> colors, int align, int animation, long time) {
        TextLine line = block.textLine;
        float minStartX = region.right;
        ArrayList<TextBlock.InnerBlock[]> lines = new ArrayList<>();
        ArrayList<Integer> colorLine = new ArrayList<>();
        for (int i = 0; i < block.textBlockMap.size(); i++) {
            ArrayList<TextBlock.InnerBlock[]> tmp = drawHelper.calculateText(block.textBlockMap.get(i), fontSize, line.spacing);
            lines.addAll(tmp);
            for (int j = 0; j < tmp.size(); j++) {
                colorLine.add(colors.get(i));
            }

        }

        float animationHeight = 0;
        float maxWidth = 0;
        // The widest row by measureText sets the reference width used for centered alignment.
        final String txt = getMaxLengthIndex(lines);
        paint.setTextSize(fontSize);
        paint.getTextBounds(txt, 0, txt.length(), bounds);
        float longestWidth = bounds.width();
        float startX, startY;
        startY = calculateStartY(animation, bounds, lines.size(), region.top, line.spacing);
        final float firstY = startY;

        // descent only grows, since each row takes the max with its own glyph bottom.
        float descent = paint.getFontMetrics().descent;
        int j = 0;
        animateHelper.setLineCount(lines.size());
        for (TextBlock.InnerBlock[] item : lines) {
            paint.setTextSize(fontSize);
            StringBuilder buf = new StringBuilder();
            for (int k = 0; k < item.length; k++) {
                buf.append(item[k].txt);
            }
            int emojiNum = getEmojiNum(item);
            paint.getTextBounds(buf.toString(), 0, buf.length(), bounds);
            // Row text width from its glyph bounds, passed on as the width to align and clip.
            float animationAHeight = bounds.width();
            startX = calculateStartX(align, animationAHeight, emojiNum, longestWidth);
            int col = colorLine.get(j);
            descent = Math.max(descent, bounds.bottom);
            float baseHeight = descent - bounds.top;
            animateHelper.save();
            animateHelper.drawH(j, line.inPoint, line.outPoint, time, startX + captionOffset.x - 20 - stroke.width, startY + captionOffset.y + borderStroke.padding - stroke.width,
                    baseHeight + stroke.width * 2, canvas.getWidth(), animationAHeight);
            // Baseline is the row top plus glyph height minus descent, shifted down by border
            // padding.
            drawHelper.drawHorizontal(item, startX + captionOffset.x, baseHeight + (startY + captionOffset.y - descent) + borderStroke.padding,
                    fontSize, stroke.width, stroke.color, col, line.spacing);
            animateHelper.restore();
            paint.getTextBounds("我", 0, 1, bounds);
            startY += fontSize + line.spacing;
            animationHeight += fontSize + line.spacing;
            maxWidth = Math.max(animationAHeight, maxWidth);
            j++;

            minStartX = Math.min(minStartX, startX);
        }
        // Removes the gap after the last row, e.g. 3 rows at font 40 and spacing 4 give 3 * 44 - 4
        // = 128.
        animationHeight -= line.spacing;
        setChunkSize(maxWidth + 2 * borderStroke.padding, animationHeight + 2 * borderStroke.padding);
        drawBorder(maxWidth, animationHeight, minStartX, firstY + borderStroke.padding);
    }

    /**
     * Returns the X of the first, rightmost column. Case 0 puts the group's left side after
     * anchor, padding and distance: 3 columns at font 40, spacing 4, padding 5, distance 10,
     * anchor 0 give 5 + 2 * 44 + 10 = 103. Case 1 centers the group in the mask width: at 1080
     * this gives 540 + 128 / 2 - 40 = 564. Other values end the group before anchor.x.
     */
    private float calculateBlockStartX(int align, float animationWidth, int size, float spacing) {
        float startX;
        float padding = borderStroke.padding;
        float right = region.left + region.right;
        switch (align) {
            case 0:
                startX = anchor.x + padding + (size - 1) * (spacing + animationWidth) + distance;
                break;
            case 1:
                startX = right / 2f + (size * animationWidth + (size - 1) * spacing) / 2f - animationWidth;
                break;
            default:
                startX = anchor.x - padding - animationWidth - distance;
        }
        return startX;
    }


    /**
     * Returns a column's start Y, with p carrying the font size. Case 1 centers in the mask
     * height, e.g. (1920 - 400) / 2 + 40 = 800. Case 0 hangs below anchor.y, and other values end
     * the column above anchor.y measured from the bottom; with mDefaultVAlign 1 both of these
     * ignore the anchor.
     */
    private float calculateBlockY(int animation, float textHeight, float p) {
        float startY;
        float top = region.top;
        float left = region.bottom + top;
        float padding = borderStroke.padding;

        switch (animation) {
            case 1:
                startY = (left - textHeight) / 2f + p;
                break;
            case 0:
                startY = anchor.y + padding + p;
                if (mDefaultVAlign == 1) {
                    startY = distance + (2 * padding + p);
                }
                break;
            default:
                startY = (left - anchor.y) - padding - textHeight;
                if (mDefaultVAlign == 1) {
                    startY = distance + (left - padding - textHeight);
                }

        }
        return startY;
    }

    /**
     * Each emoji in a row counts as 10 px of width correction. u is the left margin of the widest
     * row when centered and u2 its mirror, so the default case centers the row inside them: width
     * 1080 and widest 500 give u 290, and a 300-wide row starts at 390 minus half the padding.
     * Case 0 aligns left from anchor, and case 2 aligns right from anchor.
     */
    private float calculateStartX(int alignType, float animationWidth, int emojiSize, float longestWidth) {

        float startX;
        float padding = borderStroke.padding;
        float u = (canvas.getWidth() - longestWidth + emojiSize * 10) / 2f;
        float u2 = canvas.getWidth() - u;
        float animationToWidth = animationWidth - emojiSize * 10;
        switch (alignType) {
            case 0:
                startX = anchor.x + padding + distance + borderStroke.width;
                if (mDefaultHAlign == 1) {
                    startX = padding + distance + borderStroke.width;
                }
                break;
            case 2:
                startX = canvas.getWidth() - anchor.x - 2 * padding - animationToWidth - distance - borderStroke.width;
                if (mDefaultHAlign == 1) {
                    startX = canvas.getWidth() - 2 * padding - animationToWidth - distance - borderStroke.width;
                }
                break;
            default:
                startX = (u2 - u - animationToWidth) / 2f + u - padding / 2f;
                break;
        }
        return startX;
    }

    /**
     * Returns the first row's top. Case 1 centers the total rows height in the mask height, e.g. 3
     * rows at font 40 and spacing 4 in 1920 give (1920 - 128) / 2 = 896. Case 0 starts a font
     * height below anchor plus padding, and other values make the rows end at anchor.y.
     */
    private float calculateStartY(int animation, Rect bounds, int lineSize, float t, float spacing) {
        float top = region.top + region.bottom;
        float startY;
        switch (animation) {
            case 1:
                startY = (top - (fontSize * lineSize + (lineSize - 1) * spacing)) / 2f;
                break;
            case 0:
                startY = anchor.y + borderStroke.padding + fontSize;
                break;
            default:
                float p = borderStroke.padding;
                float animationToHeight = fontSize * lineSize;
                startY = anchor.y - animationToHeight - (lineSize - 1) * spacing - p;
                break;
        }
        return startY;
    }

    /**
     * Draws the padded rounded rectangle, shifted by captionOffset, only when the border flag is
     * set; captionLocation is updated either way, without the offset.
     */
    private void drawBlockBorder(Size2f size, float top, float medium, float l) {
        int radius = borderStroke.radius;
        float p = borderStroke.padding;
        float left = l, bottom1 = l + size.width;
        float top1 = top, bottom = top + size.height;
        if (isNeedToDrawBorder) {
            canvas.save();
            paint.setColor(borderStroke.color);
            paint.setStrokeWidth(borderStroke.width);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(left - p + captionOffset.x, top1 - p + captionOffset.y, bottom1 + p + captionOffset.x, bottom + p + captionOffset.y, radius, radius, paint);
            canvas.restore();
        }
        captionLocation.x = left - p;
        captionLocation.y = top - p;
    }


    /**
     * Same as the vertical border, but the right edge is extended by 1.5 times the padding instead
     * of once.
     */
    private void drawBorder(float width, float height, float x, float y1) {
        float p = borderStroke.padding;
        int radius = borderStroke.radius;
        float right = x + width, left = x;
        float top = y1, bottom = y1 + height;
        if (isNeedToDrawBorder) {
            canvas.save();
            paint.setColor(borderStroke.color);
            paint.setStrokeWidth(borderStroke.width);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(left - p + captionOffset.x, top - p + captionOffset.y, right + 1.5f * p + captionOffset.x, bottom + p + captionOffset.y, radius, radius, paint);
            canvas.restore();
        }
        captionLocation.x = x - p;
        captionLocation.y = y1 - p;
    }

    /**
     * Draws the outline first and then the fill over it, so the fill covers the inner half of the
     * stroke; the paint is left in FILL style.
     */
    private void drawLine(TextLine line, float x, float y) {
        // clear the vertical text flag
        int flag = paint.getFlags();
        paint.setFlags(flag & ~0x1000);
        if (stroke.width > 0) {
            paint.setColor(stroke.color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.width);
            canvas.drawText(line.text, x, y, paint);
        }
        paint.setColor(line.color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(line.text, x, y, paint);
    }

    /**
     * Outline pass only; the paint is left in STROKE style with the stroke width set.
     */
    private void drawStroke(String text, float x, float y) {
        paint.setColor(stroke.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke.width);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Total chunk count across all stored lines; setCaptionColor compares the color count against
     * it.
     */
    private int getCaptionLineSize() {
        int size = 0;
        for (int i = 0; i < lines.size(); i++) {
            size += lines.get(i).chunk.length;
        }
        return size;
    }

    /**
     * Counts blocks that have type 0 or whose first character TextLineHelper classifies as neither
     * Chinese nor English/digit; calculateStartX applies 10 px per count.
     */
    private int getEmojiNum(TextBlock.InnerBlock[] line) {
        int emojiNum = 0;
        for (TextBlock.InnerBlock b : line) {
            if (b.type != 0 && (TextLineHelper.isChinese(b.txt[0]) || TextLineHelper.isEngOrNum(b.txt[0]))) {
                continue;
            }
            emojiNum++;
        }
        return emojiNum;
    }

    /**
     * Returns the text of the widest row by measured width; on a tie the first row is kept.
     */
    private String getMaxLengthIndex(ArrayList<TextBlock.InnerBlock[]> lines) {
        float max = 0f;
        String li = "";
        for (int i = 0; i < lines.size(); i++) {
            StringBuilder buf = new StringBuilder();
            for (int j = 0; j < lines.get(i).length; j++) {
                buf.append(lines.get(i)[j].txt);
            }
            float width = paint.measureText(buf.toString());
            if (width > max) {
                li = buf.toString();
            }
            max = Math.max(width, max);
        }
        return li;
    }

    /**
     * Longest chunk by character count; on a tie the first is kept.
     */
    private String getMaxLengthString(TextLine line) {
        String b = "";
        for (String word : line.chunk) {
            if (word.length() > b.length()) {
                b = word;
            }
        }
        return b;

    }

    /**
     * Writes into the existing size object, so a Size2f returned earlier by getChunkSize reflects
     * the new values.
     */
    private void setChunkSize(float width1, float height1) {
        size.width = width1;
        size.height = height1;
    }


}
