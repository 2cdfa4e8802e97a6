/*
 * Renders subtitle text into two reusable bitmaps through a TextLineMaker and hands each bitmap to
 * the TextAnimation engine, which also drives preview, stepping and video export. Layout style 0
 * uses the 720x480 ducking bitmap and sizes each line to the engine's text bounds. Any other style
 * uses the 544x960 caption bitmap with fixed sizes, alignment and draggable offsets. Frame
 * requests pass this object together with the shared indexes and scalars arrays, and the
 * update*FromNative methods read those arrays back as line indexes and alphas. The layout style
 * must be set before prepare, because it chooses which layout is built and which bitmap the drawer
 * targets.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.Size2f;
import selnelio.venus.helper.Vec2f;

import java.util.ArrayList;

final class TextVideo {
    private final TextAnimation engine;
    private final TextVideoClient client;

    /**
     * Shared by every line: it is erased to transparent before each line is drawn and passed to
     * the engine.
     */
    private final Bitmap ducking;
    private final Bitmap caption;
    private final TextLineMaker drawer;

    /** 文字属性 */
    private final TextAttribute textAttrs;
    /**
     * Snapshot of the attributes last applied to the drawer. updateTextAttribute compares
     * typeface, colorTable, shadow and stroke with != only, so a change made inside the same
     * colorTable array is not detected.
     */
    private final TextAttribute tempAttrs;

    /** 上次的触摸位置，用于计算字幕移动的增量 */
    private Vec2f previousOffset = new Vec2f(0);

    /**
     * Both arrays hold 32 entries, so a lineCount above 32 in updatePrevTextFromNative throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] indexes = new int[32];
    private final float[] scalars = new float[32];

    //---------------------------------------------------
    // 字幕数据
    //---------------------------------------------------

    /** 字幕对齐 */
    private int vAlign = 1;
    /**
     * Alignments are forwarded only to drawChunk and drawBlock, so they matter only in caption
     * layout.
     */
    private int hAlign = 1;
    /** 字幕布局模式：0 为 ducking，其他为 caption */
    private int layoutStyle = 0;
    /** 字幕绘制模式 */
    private int captionStyle = 0;
    /**
     * Accumulated drag offset, kept equal to drawer.captionOffset so each later delta adds to the
     * current position.
     */
    private Vec2f offset = new Vec2f(0);
    /**
     * Throttles setChunkLocation. Starting at 2, the first two calls only count down, the third
     * applies movement and resets the counter, and after that every second call applies.
     */
    private int captureInterval = 2;

    //---------------------------------------------------
    // 构造函数
    //---------------------------------------------------

    TextVideo(TextAnimation engine, TextVideoClient client) {
        this.engine = engine;
        this.client = client;

        ducking = Hand.createBitmap(720, 480);
        caption = Hand.createBitmap(544, 960);
        // The drawer receives both bitmaps; setLayoutStyle later rebinds it to the one that
        // matches the style.
        drawer = new TextLineMaker(ducking, caption);

        textAttrs = new TextAttribute();
        tempAttrs = new TextAttribute();
    }

    //---------------------------------------------------
    // 渲染缓冲
    //---------------------------------------------------

    void updatePrevTextFromNative(int lineCount) {
        // Each listed line is redrawn at its own alpha from scalars.
        for (int i = 0; i < lineCount; i++) {
            int lineIndex = indexes[i];
            float alpha = scalars[i];
            ducking.eraseColor(0);
            drawer.drawTextLine(lineIndex, alpha);
            engine.updateDuckingImage(ducking, lineIndex);
        }
    }

    /**
     * Same as updatePrevTextFromNative, but scalars are ignored and every line is drawn at alpha
     * 1.
     */
    void updatePrevTextFromNativeWithPreview(int lineCount) {
        for (int i = 0; i < lineCount; i++) {
            int lineIndex = indexes[i];
            ducking.eraseColor(0);
            drawer.drawTextLine(lineIndex, 1f);
            engine.updateDuckingImage(ducking, lineIndex);
        }
    }

    void updateCurrTextFromNative(int lineIndex) {
        ducking.eraseColor(0);
        drawer.drawCurrentLine(lineIndex);
        engine.updateDuckingImage(ducking, lineIndex);
    }

    void updateCurrTextFromNative(int lineIndex, float alpha) {
        ducking.eraseColor(0);
        drawer.drawCurrentLine(lineIndex, alpha);
        engine.updateDuckingImage(ducking, lineIndex);
    }

    void updateCurrTextFromNative(int lineIndex, int alignment, float alpha) {
        ducking.eraseColor(0);
        drawer.drawCurrentLine(lineIndex, alpha);
        engine.updateDuckingImage(ducking, lineIndex);
    }

    void updateChunkTextFromNative(int chunkIndex, float chunkAlpha) {
        Vec2f v = new Vec2f(0);
        caption.eraseColor(0);
        // Nothing is drawn in ducking layout, so the engine gets the cleared, fully transparent
        // caption bitmap.
        if (this.layoutStyle == 1) {
            if (this.captionStyle == 0) {
                // captionStyle 0 draws a plain chunk; any other value goes to drawBlock as the
                // block style, together with the engine's current timestamp.
                drawer.drawChunk(chunkIndex, vAlign, hAlign, chunkAlpha, engine.getCurrentTimestamp());
            } else {
                drawer.drawBlock(chunkIndex, vAlign, hAlign, chunkAlpha, captionStyle, engine.getCurrentTimestamp());
            }
        }

        engine.updateCaptionImage(caption, chunkIndex, v.x, v.y);
    }

    //---------------------------------------------------
    // 业务功能
    //---------------------------------------------------

    void refreshCaption() {
        engine.requestUpdate(this, indexes, scalars);
        engine.refreshText();
    }

    void prepare(ArrayList<TextLine> lines, long presentationNanos) {
        if (layoutStyle != 0)
            createCaptionLayout(lines, presentationNanos);
        else
            createDuckingLayout(lines, presentationNanos);
    }

    /**
     * Always builds the caption layout from blocks, whatever layoutStyle is.
     */
    void prepareBlock(ArrayList<TextBlock> blocks, long presentationNanos) {
        createBlockCaptionLayout(blocks, presentationNanos);
    }

    void clearAll() {
        drawer.clear();
        engine.clearAll();
    }

    void setAnchor(Vec2f anchor) {
        drawer.anchor = anchor;
    }

    void clearLines() {
        drawer.clear();
        engine.clearLines();
    }

    void clearMarkers() {
        engine.clearMarkers();
    }

    void drawCurrentFrame(boolean forceRefresh, boolean alignTimestamp) {
        // When timestamp alignment is requested without a forced refresh, the engine's last frame
        // is re-rendered instead of a new update being requested.
        if (alignTimestamp && !forceRefresh) {
            engine.updateLastFrame(this, indexes, scalars);
            engine.refreshText();
        } else {
            engine.requestUpdate(this, indexes, scalars);
            engine.refreshText();
        }
    }

    void drawNextFrame() {
        engine.requestUpdate(this, indexes, scalars);
        // A delayed frame is drawn with false, the thread then blocks until the frame's
        // presentation time, and display is called. Otherwise the frame is drawn with true and the
        // start timestamp is reset to now.
        if (engine.isDelayedFrame()) {
            engine.drawNextFrame(false);
            // 等待到该帧的显示时间
            Hand.blockNano(engine.getPresentationNanos() - System.nanoTime());
            engine.display();
        } else {
            engine.drawNextFrame(true);
            engine.setStartTimestamp(System.nanoTime());
        }
    }

    /**
     * Steps the engine, then re-renders the last frame so the text matches the new position.
     */
    void advance() {
        engine.advance();
        engine.updateLastFrame(this, indexes, scalars);
        engine.refreshText();
    }

    void fallback() {
        engine.fallback();
        engine.updateLastFrame(this, indexes, scalars);
        engine.refreshText();
    }

    /**
     * The cover is drawn first, then each remaining frame is requested, drawn and reported to the
     * writer. Finishing the presentation, suspending the engine and then signalling completion
     * runs in that order.
     */
    void makeVideo(RenderWriter writer, CoverDescription cover) {
        engine.presentationBegin();
        createVideoCover(cover);
        while (engine.hasNextFrame()) {
            engine.requestUpdate(this, indexes, scalars);
            engine.drawNextFrame(true);
            writer.frameAvailable();
        }
        engine.presentationFinish();
        engine.suspend();
        writer.frameCompleted(true);
    }

    void updateTextAttribute(boolean needRefresh) {
        // Returns early before any layout exists, so attribute changes made before prepare are
        // picked up by the layout builders instead.
        if (drawer.getLineCount() < 1) return;

        boolean dirty = false;

        if (tempAttrs.typeface != textAttrs.typeface) {
            tempAttrs.typeface = textAttrs.typeface;
            updateTypeface(textAttrs.typeface);
            dirty = true;
        }

        if (tempAttrs.colorCount != textAttrs.colorCount
                || tempAttrs.colorTable != textAttrs.colorTable) {
            tempAttrs.colorCount = textAttrs.colorCount;
            tempAttrs.colorTable = textAttrs.colorTable;
            // Ducking layout uses a per-line color table; caption layouts use caption colors.
            if (layoutStyle == 0) {
                drawer.setColorTable(textAttrs.colorTable, textAttrs.colorCount);
            } else {
                drawer.setCaptionColor(textAttrs.colorTable, textAttrs.colorCount);
            }
            dirty = true;
        }

        if (tempAttrs.shadow != textAttrs.shadow) {
            tempAttrs.shadow = textAttrs.shadow;
            drawer.setTextShadow(textAttrs.shadow);
            dirty = true;
        }

        if (tempAttrs.stroke != textAttrs.stroke) {
            tempAttrs.stroke = textAttrs.stroke;
            drawer.setTextStroke(textAttrs.stroke);
            dirty = true;
        }

        // Redraws only if at least one attribute actually changed.
        if (dirty) updateAndRefresh(needRefresh);
    }

    void setPerformanceMode(boolean enabled) {
        engine.setPerformanceMode(enabled);
    }

    int getLayoutStyle() {
        return layoutStyle;
    }

    TextAttribute getTextAttribute() {
        return textAttrs;
    }

    void setLayoutStyle(int layoutStyle) {
        // Rebinding happens only on an actual change, so setting the same style again keeps the
        // drawer's current state.
        if (this.layoutStyle != layoutStyle) {
            this.layoutStyle = layoutStyle;

            if (layoutStyle != 0) {
                drawer.create(caption);
            } else {
                drawer.create(ducking);
            }
        }
    }

    /** 设置字幕对齐 */
    void setVAlign(int align) {
        this.vAlign = align;
    }

    void setHAlign(int align) {
        this.hAlign = align;
    }

    /** 设置字幕绘制模式 */
    void setCaptionStyle(int style) {
        this.captionStyle = style;
    }

    /** 重置字幕偏移量 */
    void resetOffset() {
        drawer.resetOffset();
        offset.x = 0;
        offset.y = 0;
    }

    /** 设置字幕偏移量 */
    void setOffset(Vec2f offset) {
        drawer.captionOffset.x = offset.x;
        drawer.captionOffset.y = offset.y;
        this.offset.x = offset.x;
        this.offset.y = offset.y;
    }

    /**
     * Returns the drawer's own object, so changing it moves the caption directly but leaves the
     * offset field unchanged.
     */
    Vec2f getOffset() {
        return drawer.captionOffset;
    }

    public void setDefaultVAlign(int align) {
        drawer.setDefaultVAlign(align);
    }

    public void setDefaultHAlign(int align) {
        drawer.setDefaultHAlign(align);
    }

    void setBorderDistance(float border) {
        drawer.setBorderDistance(border);
    }

    void setVerticalRightPadding(int pixel) {
        drawer.setVerticalRightPadding(pixel);
    }

    void setIsNeedToDrawBorder(boolean strokerBorderRenderer) {
        drawer.setIsNeedToDrawBorder(strokerBorderRenderer);
        // Redrawn right away so the border change is visible without waiting for the next frame.
        refreshCaption();
    }

    public void setOpenAnimation(boolean openAnimation) {
        drawer.setOpenAnimation(openAnimation);
    }

    /**
     * The touch point becomes the start point for setChunkLocation deltas. The hit test is
     * inclusive: with location (10,20), offset (5,0) and chunk size 100x40, hits are x in [15,115]
     * and y in [20,60].
     */
    public boolean isInChunk(float x, float y) {
        previousOffset.x = x;
        previousOffset.y = y;

        Vec2f v = drawer.captionLocation.plus(drawer.captionOffset);
        Size2f s = drawer.getChunkSize();
        return (x >= v.x && x <= (v.x + s.width) && y >= v.y && y <= (v.y + s.height));
    }

    public void changeFontSize(int textLayoutStyle) {
        drawer.changeFontSize(textLayoutStyle);
    }

    /** 设置字幕的增量 */
    public void setChunkLocation(float newX, float newY) {
        // The delta is measured from the last applied point, because previousOffset changes only
        // when movement is applied. Skipped moves are therefore not lost: a touch at x=100
        // followed by moves to 104, 108 and 112 applies a single delta of 12 on the third call.
        float offsetX = newX - previousOffset.x;
        float offsetY = newY - previousOffset.y;
        if (captureInterval == 0) {
            captureInterval = 2;
            offset.x += offsetX;
            offset.y += offsetY;
            drawer.setCaptionOffset(offset.x, offset.y, newX < 0, newY < 0, offset);
            previousOffset.x = newX;
            previousOffset.y = newY;
        }
        captureInterval--;
        // Refreshes on every call, including throttled ones.
        refreshCaption();
    }

    /**
     * Applies the delta at once with no throttling and does not touch previousOffset.
     */
    public void setChunkOffset(float offsetX, float offsetY) {
        offset.x += offsetX;
        offset.y += offsetY;
        drawer.setCaptionOffset(offset.x, offset.y, offsetX < 0, offsetY < 0, offset);
        refreshCaption();
    }

    void setChunkBorderStrokeInfo(StrokeInfo strokeInfo) {
        drawer.setChunkBorderStrokeInfo(strokeInfo);
    }

    //---------------------------------------------------
    // Private Func
    //---------------------------------------------------

    private void updateTypeface(Typeface typeface) {
        drawer.setTypeface(typeface);

        // Only ducking lines are resized here; caption layouts use fixed font sizes.
        if (layoutStyle == 0) {
            ArrayList<TextLine> lines = drawer.getTextLines();
            final Size2f maxSize = TextAnimation.getTextBounds();
            for (int i = 0; i < lines.size(); i++) {
                TextLine line = lines.get(i);
                drawer.makeFontSize(line, maxSize);
                // The index i matches the order in which the lines were added in
                // createDuckingLayout.
                engine.updateTextAttr(i, line.height, line.spacing);
            }
            engine.requestLayout();
        }
    }

    private void updateAndRefresh(boolean forceRefresh) {
        // Does nothing outside a presentation. Otherwise the last frame is re-rendered, and
        // refreshText runs unless a refresh was requested while the engine is still inside a
        // text-line frame.
        if (engine.inPresentation()) {
            engine.updateLastFrame(this, indexes, scalars);
            if (!forceRefresh || engine.outTextLineFrame()) {
                engine.refreshText();
            }
        }
    }


    private void createDuckingLayout(ArrayList<TextLine> lines, long presentationNanos) {
        drawer.clear();
        drawer.setTypeface(textAttrs.typeface);
        // Lines are registered between startTextLine and endTextLine, and each addTextLine is
        // followed by setTextAttr for that same line.
        engine.startTextLine();

        final Size2f maxSize = TextAnimation.getTextBounds();
        for (TextLine line : lines) {
            drawer.makeFontSize(line, maxSize);
            engine.addTextLine(line.inPoint, line.outPoint, line.rotated);
            engine.setTextAttr(line.text.length(), line.height, line.spacing);
            drawer.addLine(line);
        }

        // Shadow, stroke and colors are applied after all lines are added. This is the only
        // builder that copies textAttrs into tempAttrs afterwards, so later updateTextAttribute
        // calls compare against this state.
        engine.endTextLine(presentationNanos);
        drawer.setTextShadow(textAttrs.shadow);
        drawer.setTextStroke(textAttrs.stroke);
        drawer.setColorTable(textAttrs.colorTable, textAttrs.colorCount);

        // 准备完成，通知配置
        client.onServerPrepared();

        // 同步文字属性
        tempAttrs.copy(textAttrs);
    }

    private void createCaptionLayout(ArrayList<TextLine> lines, long presentationNanos) {
        drawer.clear();
        drawer.clearColor();
        drawer.setTypeface(textAttrs.typeface);
        engine.startTextLine();

        for (TextLine line : lines) {
            // Overwrites the spacing and font size on the caller's TextLine objects with fixed
            // values of 20 and 50.
            line.spacing = 20f;
            line.fontSize = 50f;
            engine.addTextLine(line.inPoint, line.outPoint, line.rotated);
            drawer.addLine(line);
            // Adds one default color for each entry in the line's chunk array.
            drawer.addDefaultColor(line.chunk.length);
        }

        engine.endTextLine(presentationNanos);
        drawer.setTextShadow(textAttrs.shadow);
        drawer.setTextStroke(textAttrs.stroke);

        // 准备完成，通知配置
        client.onServerPrepared();
    }

    private void createBlockCaptionLayout(ArrayList<TextBlock> textBlocks, long presentationNanos) {
        drawer.clear();
        drawer.clearColor();
        drawer.setTypeface(textAttrs.typeface);
        engine.startTextLine();

        for (TextBlock textBlock : textBlocks) {
            TextLine line = textBlock.textLine;
            line.spacing = 20f;
            line.fontSize = 50f;
            engine.addTextLine(line.inPoint, line.outPoint, line.rotated);
            drawer.addLine(line);
            // Each block is registered both as a plain line and as a block, so the two lists stay
            // index-aligned.
            drawer.addBlockLine(textBlock);
            drawer.addDefaultColor(line.chunk.length);
        }

        engine.endTextLine(presentationNanos);
        drawer.setTextShadow(textAttrs.shadow);
        drawer.setTextStroke(textAttrs.stroke);

        // 准备完成，通知配置
        client.onServerPrepared();
    }

    private void createVideoCover(CoverDescription cover) {
        if (cover != null) {
            // Mode 1 seeks to the cover timestamp and renders that frame, mode 2 draws a bitmap
            // and mode 3 draws from a file path. A null cover or any other mode draws no cover and
            // never runs the completion callback.
            switch (cover.mode) {
                // 取视频帧作为封面
                case 1: {
                    engine.seekTo(cover.timestamp);
                    engine.updateLastFrame(this, indexes, scalars);
                    engine.drawCoverWithFrame();
                    cover.completion.run();
                }
                break;

                // 使用图片作为封面
                case 2: {
                    engine.drawCoverWithImage(cover.bitmap);
                    cover.completion.run();
                }
                break;

                // 使用文件路径作为封面
                case 3: {
                    engine.drawCoverWithPath(cover.filepath);
                    cover.completion.run();
                }
                break;
            }
        }
    }
}
