/*
 * Describes one downloadable watermark template and ties it to its folder on disk and its parsed
 * editor config. getUri builds the folder path from the media base path, the watermark workspace
 * name and an encrypted form of id plus footageUrl, and getConfigPath points to config.json inside
 * that folder; EditWaterMDConfig reads both. parseConfig creates the EditWaterMDConfig once and
 * keeps it, and isPrepared and verify report whether that has happened, verify also requiring the
 * folder to exist.
 */
package com.prilanor.android.media.ui.modul.edit.common.entity;

import android.content.Context;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.security.EncryptKits;

import java.io.File;
import java.io.Serializable;

public final class WaterMDData implements Serializable {

    private String createdAt;
    private String footageSize;
    private String footageHash;
    private String footageUrl;
    private String imageUrl;
    private String brief;
    private String name;
    private String no;
    private String id;
    private boolean internal;
    public boolean isChecked;
    public boolean isUserCustom;
    public String path;

    /**
     * Set only by parseConfig; its constructor starts reading config.json.
     */
    public EditWaterMDConfig editWaterMDConfig;

    /**
     * Once a config object exists, later calls do nothing, even if the first parse failed, and
     * their callback is never called.
     */
    public void parseConfig(final EditWaterMDConfig.OnWaterMarkParseCallback parseCallback, Context context) {
        if (editWaterMDConfig == null) this.editWaterMDConfig = new EditWaterMDConfig(this, parseCallback, context);
    }

    /**
     * Checks only the folder, whereas verify also needs parseConfig to have been called. It does
     * not need the parse to have succeeded.
     */
    public boolean haveFile() {
        return !FileUtils.isFileMissing(getUri());
    }

    public boolean verify() {
        return !FileUtils.isFileMissing(getUri()) && isPrepared();
    }

    public boolean isPrepared() {
        return editWaterMDConfig != null;
    }

    /**
     * The folder depends only on id and footageUrl, so changing either one points to a different
     * folder. A null value is joined in as the text "null".
     */
    public String getUri() {
        return MediaPrepare.getBasePath() + File.separator + WorkSpace.WATERMARK + File.separator + EncryptKits.encrypt(id + footageUrl, Boolean.FALSE);
    }

    public String getConfigPath() {
        return getUri() + File.separator + "config.json";
    }

    public String getCreatedAt() {
        return createdAt;
    }


    public String getFootageHash() {
        return footageHash;
    }

    public String getFootageSize() {
        return footageSize;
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

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFootageHash(String footageHash) {
        this.footageHash = footageHash;
    }

    public void setFootageSize(String footageSize) {
        this.footageSize = footageSize;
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

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBrief() {
        return brief;
    }

    public WaterMDData() {
    }

    /**
     * Sets only id, isUserCustom and path, so footageUrl stays null and getUri encrypts the id
     * followed by "null".
     */
    public WaterMDData(String id, boolean isUserCustom, String path) {
        this.id = id;
        this.isUserCustom = isUserCustom;
        this.path = path;
    }

    @Override
    public String toString() {
        return "WaterMDData{" +
                "createdAt='" + createdAt + '\'' +
                ", footageSize='" + footageSize + '\'' +
                ", footageHash='" + footageHash + '\'' +
                ", footageUrl='" + footageUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", brief='" + brief + '\'' +
                ", name='" + name + '\'' +
                ", no='" + no + '\'' +
                ", id='" + id + '\'' +
                ", internal=" + internal +
                ", editWaterMDConfig=" + editWaterMDConfig +
                '}';
    }
}
