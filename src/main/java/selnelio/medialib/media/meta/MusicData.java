package selnelio.medialib.media.meta;

import androidx.annotation.NonNull;

import com.selnelio.media.media.MediaMusicInfo;

import java.io.Serializable;

/**
 * A music track as the server lists it (music/intro) or as the music library hands it back:
 * urls of the track, lyrics and cover, the local files once present, the length in seconds and
 * the picked range in milliseconds.
 */
public final class MusicData implements Serializable {

    /**
     * String fields start as empty strings rather than null, like the other server entities.
     */
    private String id = "";
    private String name = "";
    private String album = "";
    private String artist = "";
    private String musicUrl = "";
    private String lyricUrl = "";
    private String imageUrl = "";
    private String filepath = "";
    private String lrcFilePath = "";
    private String sourceId = "";
    private int source;
    private float duration;
    private long startTime;
    private long endTime;

    public MusicData() {
    }

    /**
     * A track picked in the music library: its duration is in milliseconds and the range starts
     * at its start position and runs to its end.
     */
    public MusicData(@NonNull MediaMusicInfo info) {
        id = info.mid != null ? info.mid : "";
        name = info.name;
        album = info.album;
        artist = info.artist;
        musicUrl = info.urlMusic;
        lyricUrl = info.urlLyrics;
        imageUrl = info.urlCover;
        filepath = info.filepath;
        lrcFilePath = info.lyrics;
        source = info.src;
        sourceId = info.sid;
        duration = info.duration / 1000f;
        startTime = info.startPosition;
        endTime = info.duration;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The local track file, when the track is on the device.
     */
    public String getMusicPath() {
        return filepath;
    }

    /**
     * The local lyrics file, when present.
     */
    public String getLrcPath() {
        return lrcFilePath;
    }

    public int getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Seconds.
     */
    public float getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
