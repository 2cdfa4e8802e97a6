/*
 * Describes one beat-sync music template: its id, display name, cover image, remote footage URL
 * and hash, and where its unpacked files live. The local directory is either set explicitly or
 * derived from the footage hash through StickingManager. The config and music paths are built
 * inside that directory. A download flag is kept for callers, and Serializable lets the object
 * travel in serialized form.
 */
package com.prilanor.android.media.ui.modul.sticking.entity;

import android.text.TextUtils;

import com.prilanor.android.media.ui.modul.sticking.manager.StickingManager;
import com.selnelio.tools.FileUtils;

import java.io.File;
import java.io.Serializable;

public class StickingMusicEntity implements Serializable {
    private String id;
    private String name;
    private String imageUrl;
    private String localPath;
    private String footageHash;
    private String footageUrl;
    private boolean isDownloading;

    /**
     * getConfigPath and getMusicPath expect these two files directly inside the local directory,
     * not in a subfolder.
     */
    private final String CONFIG_FILE_NAME = "config.json";
    private final String MUSIC_FILE_NAME = "music.mp3";
    private static final String DEFAULT_ID = "5dc8ffaee2bb21003b1633c3";

    public static StickingMusicEntity getDefault() {
        StickingMusicEntity entity = new StickingMusicEntity();
        entity.setId(DEFAULT_ID);
        return entity;
    }

    public String getConfigPath() {
        return getLocalPath() + File.separator + CONFIG_FILE_NAME;
    }

    public String getFootageHash() {
        return footageHash;
    }

    public String getFootageUrl() {
        return footageUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * An explicit path wins; otherwise the cache path is the music work dir plus the upper-cased
     * hash without .zip, e.g. hash "ab12" gives <work dir>/AB12, and a null or empty hash gives
     * "".
     */
    public String getLocalPath() {
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }

        return StickingManager.getMusicCachePath(getFootageHash(), false);
    }

    public String getMusicPath() {
        return getLocalPath() + File.separator + MUSIC_FILE_NAME;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares against the id that getDefault assigns; a null id is never the default.
     */
    public boolean isDefault() {
        return DEFAULT_ID.equals(id);
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Only checks that the local directory exists and has some content; whether config.json and
     * music.mp3 are present is not checked.
     */
    public boolean isLocalFile() {
        return FileUtils.exists(getLocalPath()) && !FileUtils.isEmpty(getLocalPath());
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setFootageHash(String footageHash) {
        this.footageHash = footageHash;
    }

    public void setFootageUrl(String footageUrl) {
        this.footageUrl = footageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }
}
