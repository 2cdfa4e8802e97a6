/*
 * Describes one sticker for the editor: its remote footage and icon addresses, a local file, a
 * timing rule, in and out points, and unlock flags. The two factories build either a custom
 * sticker with no image path or a local one whose id is the MD5 of its path, and isCustomType and
 * isLocalType later tell them apart by the custom flag and the image path. appendId and getStartId
 * work as a pair: the first adds an underscore and the current time to the id, and the second cuts
 * the id back at the first underscore.
 */
package com.prilanor.android.media.ui.modul.edit.common.entity;

import android.text.TextUtils;

import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.security.MD5Utils;

import java.io.Serializable;

public class EditStickerInfoEntity implements Serializable {
    public String id;
    public String footageHash;//文件哈希
    public String footageUrl;//元素地址
    public String imageUrl;//图标地址
    public String localPath;//本地地址
    public String brief;//描述
    public String timeRule;//自定义时间
    public long inPoint;
    public long outPoint;
    public boolean isVipTicker;
    public boolean isCanAdUnlock;
    private String name;
    private String imgPath;
    public String path;
    private boolean isCustom;//自定义

    public static EditStickerInfoEntity createCustomSticker() {
        return new EditStickerInfoEntity(null, true);
    }

    public static EditStickerInfoEntity createStickLocal(String localPath) {
        return new EditStickerInfoEntity(localPath, false);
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
     * Example: id "abc" at time 123 gives "abc_123", so two placements of one sticker get distinct
     * ids, and getStartId turns "abc_123" back into "abc".
     */
    public String appendId() {
        return id + "_" + System.currentTimeMillis();
    }

    public String getLocalImgPath() {
        return imgPath;
    }

    /**
     * Returns null for a null or empty id. Only the part before the first underscore is kept. If
     * the helper reports the split array as empty, the whole id is returned instead.
     */
    public String getStartId() {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String[] ids = id.split("_");
        if (!CheckNullHelper.isArrayEmpty(ids)) {
            return ids[0];
        }
        return id;

    }

    public void initTimeStamp(long inPoint, long outPoint) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public boolean isCustomType() {
        return isCustom;
    }

    public boolean isLocalType() {
        return !TextUtils.isEmpty(imgPath);
    }

    /**
     * The comparison ignores case, and a null timeRule gives false.
     */
    public boolean isThreeSecond() {
        return "threeSecond".equalsIgnoreCase(timeRule);
    }

    /**
     * Checks localPath, not the imgPath that local stickers set through the constructor.
     */
    public boolean verify() {
        return FileUtils.isFileExist(localPath);
    }

    public EditStickerInfoEntity() {

    }


    /**
     * An empty localPath leaves id null, so a sticker from createCustomSticker has a null id and
     * getStartId returns null for it.
     */
    public EditStickerInfoEntity(String localPath, boolean isCustom) {
        if (!TextUtils.isEmpty(localPath)) {
            this.id = MD5Utils.getMD5(localPath);
        }
        this.imgPath = localPath;
        this.isCustom = isCustom;
    }

    @Override
    public EditStickerInfoEntity clone() {
        EditStickerInfoEntity entity = new EditStickerInfoEntity();
        entity.id = id;
        entity.footageHash = footageHash;//文件哈希
        entity.footageUrl = footageUrl;//元素地址
        entity.imageUrl = imageUrl;//图标地址
        entity.localPath = localPath;//本地地址
        entity.imgPath = imgPath;
        entity.timeRule = timeRule;
        entity.brief = brief;
        entity.inPoint = inPoint;
        entity.outPoint = outPoint;
        entity.isCanAdUnlock = isCanAdUnlock;
        entity.isCustom = isCustom;
        entity.isVipTicker = isVipTicker;
        entity.name = name;
        entity.path = path;
        return entity;
    }
}
