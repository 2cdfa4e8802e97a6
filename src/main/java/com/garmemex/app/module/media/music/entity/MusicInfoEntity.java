/*
 * Holds one music track's metadata as public mutable fields, with strings defaulting to "0" or ""
 * rather than null. equals and hashCode are built from the same eighteen fields, so account,
 * service, filepath, lrcFilePath, footageHash, isPerformClick and the offsetX, startX, start and
 * len fields never affect equality. getMusicInfo maps the entity onto a MediaMusicInfo,
 * getMusicDurationTime turns the duration string into mm:ss text, and the three BaseEntity lookups
 * pass the entity to EntityValues.
 */
package com.garmemex.app.module.media.music.entity;

import android.text.TextUtils;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.common.data.entity.MAccountEntity;
import com.prilanor.android.module.common.data.entity.UserServiceEntity;
import com.selnelio.media.media.MediaMusicInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class MusicInfoEntity implements BaseEntity {
    public int minVersionRequire = 0;
    public String startTime = "0";
    public MAccountEntity account;
    public UserServiceEntity service;
    /**
     * fileSize, duration and feeds hold numbers as strings; duration must parse as a float number
     * of seconds whenever getMusicDurationTime is called.
     */
    public String fileSize = "0";
    public String duration = "0";
    public String feeds = "0";
    public String lyricUrl = "";
    public String imageUrl = "";
    public String musicUrl = "";
    public String lrcFilePath = "";
    public String genre = "";
    public String album = "";
    public String artist = "";
    public String name = "";
    public String topicMusicNo = ""; //话题音乐代码
    public String id = "";
    public String filepath = "";
    public String sourceId = "";

    /**
     * These position and range fields are outside equals and hashCode, so changing them never
     * changes an entity's identity in sets or maps.
     */
    public float offsetX;
    public float startX;
    public int start;
    public int len;
    public int source;
    public int type;
    /**
     * 来源。 来自APP内 ： 1  网络:0  本地:2
     */
    public int isInApp = 0;

    public String footageHash = "";

    public boolean isPerformClick = false;



    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MusicInfoEntity)) return false;
        MusicInfoEntity entity = (MusicInfoEntity) obj;
        // Primitives are compared directly and each string null-safely, so two null fields match
        // while null against "" does not.
        return this.minVersionRequire == entity.minVersionRequire &&
                this.source == entity.source &&
                this.isInApp == entity.isInApp &&
                this.type == entity.type &&
                (this.startTime != null ? this.startTime.equals(entity.startTime) : entity.startTime == null) &&
                (this.fileSize != null ? this.fileSize.equals(entity.fileSize) : entity.fileSize == null) &&
                (this.duration != null ? this.duration.equals(entity.duration) : entity.duration == null) &&
                (this.feeds != null ? this.feeds.equals(entity.feeds) : entity.feeds == null) &&
                (this.lyricUrl != null ? this.lyricUrl.equals(entity.lyricUrl) : entity.lyricUrl == null) &&
                (this.imageUrl != null ? this.imageUrl.equals(entity.imageUrl) : entity.imageUrl == null) &&
                (this.musicUrl != null ? this.musicUrl.equals(entity.musicUrl) : entity.musicUrl == null) &&
                (this.genre != null ? this.genre.equals(entity.genre) : entity.genre == null) &&
                (this.album != null ? this.album.equals(entity.album) : entity.album == null) &&
                (this.artist != null ? this.artist.equals(entity.artist) : entity.artist == null) &&
                (this.name != null ? this.name.equals(entity.name) : entity.name == null) &&
                (this.topicMusicNo != null ? this.topicMusicNo.equals(entity.topicMusicNo) : entity.topicMusicNo == null) &&
                (this.id != null ? this.id.equals(entity.id) : entity.id == null) &&
                (this.sourceId != null ? this.sourceId.equals(entity.sourceId) : entity.sourceId == null);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, in the same order, so equal entities always
        // share a hash; the ints are boxed into the array.
        return Arrays.hashCode(new Object[]{minVersionRequire, source, isInApp, type, startTime, fileSize,
                duration, feeds, lyricUrl, imageUrl, musicUrl, genre, album, artist, name, topicMusicNo,
                id, sourceId});
    }

    /**
     * Returns "0" for a null or empty duration, not "00:00"; otherwise the string is read as
     * seconds, e.g. "12.5" becomes 12500 ms and then "00:12". A non-numeric value makes
     * Float.parseFloat throw NumberFormatException.
     */
    public String getMusicDurationTime() {
        if (TextUtils.isEmpty(duration))
            return "0";
        return getMusicTimeString((int) (Float.parseFloat(duration) * 1000));
    }

    /**
     * time is in milliseconds. The pattern has no hour field, so an hour or more wraps: 3,725,000
     * ms (62 min 5 s) formats as "02:05". A new formatter per call avoids sharing a
     * SimpleDateFormat, which is not thread-safe.
     */
    public static String getMusicTimeString(int time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // a duration, not a wall-clock time: keep zone offsets out of the minutes
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * id goes into the constructor and again into mid; source and sourceId become src and sid, and
     * the local lrcFilePath becomes lyrics.
     */
    public MediaMusicInfo getMusicInfo() {
        MediaMusicInfo ret = new MediaMusicInfo(id, musicUrl, lyricUrl, imageUrl);
        ret.filepath = filepath;
        ret.lyrics = lrcFilePath;
        ret.name = name;
        ret.album = album;
        ret.artist = artist;
        ret.src = source;
        ret.sid = sourceId;
        ret.mid = id;
        return ret;
    }

    /**
     * Any isInApp value other than 0, 1 or 2 makes all three of these checks return false.
     */
    public boolean isMusicFromApp() {
        return this.isInApp == 1;
    }

    public boolean isMusicFromLocal() {
        return this.isInApp == 2;
    }

    public boolean isMusicFromNet() {
        return this.isInApp == 0;
    }

    @Override
    public String toString() {
        // Only artist and name are printed.
        return "MusicInfoEntity{" +
                "artist='" + artist + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * All three lookups hand this entity to the EntityValues helpers, where the key and value
     * reading is done.
     */
    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
