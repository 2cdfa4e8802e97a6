/*
 * Plain data for one watermark element: name, type code, image path, size, Posture and TextAttrs,
 * with predicates that classify the type as image (1), text (3) or effect (4, 5 or 7).
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark.context;

import selnelio.medialib.tpl.v1.Posture;
import selnelio.medialib.tpl.v1.TextAttrs;
import selnelio.medialib.tpl.v1.TplMask;

public class WaterMDSouce {
    /**
     * Type codes compared by the predicates; setType expects one of these values.
     */
    int typeImage = 1;
    int typeText = 3;
    int typeShape = 4;
    int typeDecor = 5;
    int typeSpecial = 7;
    private String name;
    /**
     * The default 0 matches no code, so all three predicates return false until setType runs.
     */
    private int type;
    private String path;
    private int width;
    private int height;
    private Posture posture;
    /**
     * WaterMDHolder reads these only for text sources.
     */
    private TextAttrs textAttrs;
    public String getPath() {
        return path;
    }

    public int getHeight() {
        return height;
    }

    public Posture getPosture() {
        return posture;
    }

    public TextAttrs getTextAttrs() {
        return textAttrs;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public boolean isImage() {
        return type == typeImage;
    }

    public boolean isEffect() {
        return type == typeShape || type == typeDecor || type == typeSpecial;
    }

    public boolean isText() {
        return type == typeText;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosture(Posture posture) {
        this.posture = posture;
    }

    public void setTextAttrs(TextAttrs textAttrs) {
        this.textAttrs = textAttrs;
    }

    /**
     * Does nothing while no posture is set, so setPosture must come first.
     */
    public void setMask(TplMask mask) {
        if (posture != null) {
            posture.setMask(mask);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setAngle(int angle) {
    }
}
