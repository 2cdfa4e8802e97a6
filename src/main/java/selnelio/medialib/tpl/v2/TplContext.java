/*
 * Parses the template's global JSON settings once into immutable fields: size, category, duration,
 * frame rate, frame count and feature flags.
 */
package selnelio.medialib.tpl.v2;

import androidx.annotation.NonNull;

import com.selnelio.tools.CommonUtils;

import selnelio.medialib.tpl.TplException;

import java.io.Serializable;

import org.json.JSONObject;

public final class TplContext implements Serializable {

    private final int flags;

    private final int width;

    private final int height;

    private final int category;

    private final int duration;

    private final int frameRate;

    private final int numFrames;

    public TplContext(@NonNull String content) throws TplException {
        try {
            JSONObject o = new JSONObject(content);
            // Missing keys fall back to 0, except frameRate, which defaults to 15. Any JSON or
            // type error is rethrown as a TplException.
            flags = o.has("flags") ? o.getInt("flags") : 0;
            width = o.has("width") ? o.getInt("width") : 0;
            height = o.has("height") ? o.getInt("height") : 0;
            category = o.has("category") ? o.getInt("category") : 0;
            duration = o.has("duration") ? o.getInt("duration") : 0;
            frameRate = o.has("frameRate") ? o.getInt("frameRate") : 15;
            numFrames = o.has("numFrames") ? o.getInt("numFrames") : 0;
        } catch (Exception e) {
            throw new TplException(TplContext.class.getName(), e);
        }
    }

    public int getCategory() {
        return category;
    }

    public int getDurationInMs() {
        return duration;
    }

    /**
     * 是否支持音乐 & 歌词
     */
    public int getFlags() {
        return flags;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public int getNumFrames() {
        return numFrames;
    }

    /**
     * Uses float division, so 1080 by 1920 gives 0.5625, and a height of 0 yields infinity or NaN
     * instead of an exception.
     */
    public float getRatio() {
        return width * 1.0f / height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Lyrics use mask 2 (bit 1) and music uses mask 1 (bit 0) in hasMusic below, so flags 3
     * reports both.
     */
    public boolean hasLrc() {
        return CommonUtils.containsAnyBit(flags, 1 << 1);
    }

    public boolean hasMusic() {
        return CommonUtils.containsAnyBit(flags, 1);
    }
}
