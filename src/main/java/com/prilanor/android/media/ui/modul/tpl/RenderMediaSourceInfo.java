/*
 * Describes one media source for rendering: where to load it, its hash, whether effects are
 * ignored, and a Transform. The five-argument constructor keeps the default identity transform,
 * while the six-argument one replaces it with the caller's object, which may be null.
 */
package com.prilanor.android.media.ui.modul.tpl;

import java.io.Serializable;

public class RenderMediaSourceInfo extends RenderSourceInfo {

    public String url;
    public String fileHash;
    public boolean ignoreEffect;
    public Transform transform = new Transform();

    public RenderMediaSourceInfo(String srcId, String type, String url, String fileHash, boolean ignoreEffect) {
        super(srcId, type);
        this.url = url;
        this.fileHash = fileHash;
        this.ignoreEffect = ignoreEffect;
    }

    public RenderMediaSourceInfo(String srcId, String type, String url, String fileHash, boolean ignoreEffect, Transform transform) {
        super(srcId, type);
        this.url = url;
        this.fileHash = fileHash;
        this.ignoreEffect = ignoreEffect;
        this.transform = transform;
    }

    /**
     * The defaults mean no rotation, no offset and scale 1. It is Serializable so that the whole
     * info object can be serialized.
     */
    public static class Transform implements Serializable {
        public float angle = 0;
        public float offsetX = 0;
        public float offsetY = 0;
        public float scaleX = 1;
        public float scaleY = 1;
    }
}
