package com.prilanor.android.media.ui.modul.chip.core.entity;

import java.io.Serializable;

/**
 * A jigsaw layout: one the server lists (border styles: id, cover image, zip to download and its
 * hash) or one of the built-in layouts (its layout json on disk and the drawable of its icon).
 */
public class MaskLayoutInfoEntity implements Serializable {

    private String id = "";
    private String imageUrl = "";
    private String footageUrl = "";
    private String footageHash = "";
    /**
     * The layout json on disk; empty until the layout is downloaded or for server layouts.
     */
    private String jsonPath = "";
    /**
     * The drawable of a built-in layout's icon; 0 for server layouts.
     */
    private int source;

    public MaskLayoutInfoEntity() {
    }

    public MaskLayoutInfoEntity(String jsonPath, int source, String id) {
        this.jsonPath = jsonPath;
        this.source = source;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFootageUrl() {
        return footageUrl;
    }

    public void setFootageUrl(String footageUrl) {
        this.footageUrl = footageUrl;
    }

    public String getFootageHash() {
        return footageHash;
    }

    public void setFootageHash(String footageHash) {
        this.footageHash = footageHash;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public int getSource() {
        return source;
    }
}
