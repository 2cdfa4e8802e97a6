/*
 * Serializable bag of public fields for one media item: its location, type, video geometry, timing
 * figures and track presence.
 */
package com.selnelio.tools.media;

import java.io.Serializable;

public class MediaInfoEntity implements Serializable {

    public String uri;

    public String mimetype;

    public int width;

    public int height;

    public int rotation;

    public int duration;

    public int bitrate;

    public int framerate;

    public boolean isHasAudio;

    public boolean isHasVideo;
}
