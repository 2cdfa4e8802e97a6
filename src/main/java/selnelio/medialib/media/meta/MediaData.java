/*
 * In-memory catalog of built-in music, filter base and intro data, watermark lists and categories,
 * plus fixed id lists. The setters for filter base, filter intro and music are synchronized and
 * copy into lists that the getters hand out directly. setWatermarkIntro is not synchronized and
 * replaces the list reference instead of copying.
 */
package selnelio.medialib.media.meta;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;

import selnelio.medialib.effect.music.MusicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MediaData implements Serializable {
    private static final long serialVersionUID = -1749600425181529791L;
    private static final String TAG = "MediaData";

    private final List<MusicInfo> musicInternal = new ArrayList<>();

    /* 滤镜数据 */
    private FilterConfData filterBase;

    public FilterConfData getFilterBase() {
        return filterBase;
    }

    private List<FilterData> filterIntro = new ArrayList<>();

    public List<FilterData> getFilterIntro() {
        return filterIntro;
    }

    private List<WaterMDData> watermarkIntro = new ArrayList<>();

    public List<WaterMDData> getWatermarkIntro() {
        // Logs at error level on every call.
        Log.e(TAG,"getWatermarkIntro");
        return watermarkIntro;
    }

    private List<WaterMDCategory> watermarkTopicCategory = new ArrayList<>();

    public List<WaterMDCategory> getWatermarkTopicCategory() {
        return watermarkTopicCategory;
    }

    /**
     * Because it is transient, it is left out of serialization, and a deserialized instance gets
     * null here since field initializers don't run for Serializable classes.
     */
    private transient ArrayMap<String, List<WaterMDData>> watermarkHot = new ArrayMap<>();

    /**
     * The array reference is final, but any caller can still change its elements.
     */
    public static final String[] INTERNAL_STICKER = new String[]{
            "2c440b6f47d2010352fa42ef6e0cf5f9",
            "2f150a813f5600b1e899ff5dfa355550",
            "4d854de5fd32f8a1099fe056aef4b034",
            "284ec864690f9c7c2d01514b7df7b308",
            "322f7618035f76dd95598d60a00cb2ac",
            "a56e2dc57228271ce4fdb590dd1f1108",
            "c0632c2b9db1c81bcf73b5d9a2d07280",
            "c80666f5ab1b011aa692a413b7ba385e",
            "dd34e49b979a6fea526e3bf769de1c50",
            "e14caf0ea861306b3a3c7cb02447cdb3",
            "f9651b11c3754b07233801b7ccae527b"
    };

    public static final String[] INTERNAL_WaterMarkDiy = new String[]{
            "out-watermark-1",
            "out-watermark-2"
    };

    public List<MusicInfo> getMusicInternal() {
        return musicInternal;
    }

    public synchronized void setFilterBase(FilterConfData filterBase) {
        this.filterBase = filterBase;
    }

    /**
     * Clears, then copies, so anyone holding the list from getFilterIntro sees the new contents.
     * Passing that same list empties it, because it is cleared before it is read, and a null
     * argument throws after the clear.
     */
    public synchronized void setFilterIntro(List<FilterData> filterIntro) {
        this.filterIntro.clear();
        this.filterIntro.addAll(filterIntro);
    }

    public synchronized void putMusicInternal(@NonNull List<MusicInfo> audioList) {
        musicInternal.clear();
        musicInternal.addAll(audioList);
    }

    public void setWatermarkIntro(List<WaterMDData> watermarkIntro) {
        this.watermarkIntro = watermarkIntro;
    }
}
