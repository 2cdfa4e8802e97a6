/*
 * Serializable selector item that can describe local media (urlNative) or network media (urlNet).
 * newIns builds a local item from a scanned file, using its URI as both id and native URL.
 */
package com.prilanor.android.media.ui.modul.selector;

import com.selnelio.tools.content.MediaFile;

import java.io.Serializable;

public class Modifier implements Serializable {
    public String urlNative;
    public String urlNet;
    public long duration;
    public String id;
    public String netAuthor;
    private String urlNetImg;

    private static final long serialVersionUID = -6055842087876874164L;

    public static Modifier newIns(MediaFile mediaFile) {
        Modifier modifier = new Modifier();
        modifier.id = mediaFile.getUri();
        modifier.urlNative = mediaFile.getUri();
        modifier.duration = mediaFile.getDuration();
        return modifier;
    }

    public String getShowImageUrl() {
        // Prefers a network image URL set through setImageNetUrl, otherwise falls back to the
        // local URI.
        return urlNetImg == null ? urlNative : urlNetImg;
    }

    public boolean isNet() {
        // Items built by newIns leave urlNet null, so they always report false here.
        return urlNet != null;
    }

    public void setImageNetUrl(String url) {
        urlNetImg = url;
    }
}
