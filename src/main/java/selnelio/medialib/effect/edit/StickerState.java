/*
 * Plain serializable record of one sticker's state, produced by StickerInfo.save and read back by
 * restore or restorePoster when a draft is reopened.
 */
package selnelio.medialib.effect.edit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:  贴纸参数状态保存
 */
public class StickerState implements Serializable {
    private static final long serialVersionUID = 1861182544867934968L;

    public int     width;
    public int     height;
    public float scale;
    public float rotate;
    public float zoomX = 1.0f;
    public float zoomY = 1.0f;
    public int videoHeight;
    public int textBox;
    public int videoWidth;
    /**
     * Removed from the sticker layer list when restoreDraft finds id in no cache.
     */
    public String layerId;
    public String        uri;
    /**
     * saveFiles rewrites this to a copy under the draft directory for water and QR stickers.
     */
    public String        mainBg;
    public String        font;
    public boolean isWater;
    public boolean isQRCode;
    public int waterWidth;
    public int waterHeight;
    public int    titleField;
    public int    editField;
    public String[]      text;
    public int    length;
    public int    alpha;
    public int    color;
    public int    offset;
    public int    editCount;
    public float anchorX;
    public float anchorY;
    public float[] transform = new float[9];
    public ArrayList<String> imgs;
    public ArrayList<String> texts;
    /**
     * Lookup key into the sticker, MD-watermark and QR caches during restoreDraft.
     */
    public String id;
    public boolean isCustomMD;
    public float vertexpx, vertexpy, vertexScale;
    public boolean hasMirrored;
}
