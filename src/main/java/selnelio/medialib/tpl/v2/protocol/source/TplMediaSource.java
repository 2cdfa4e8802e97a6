/*
 * Parses a media layer of type 1 on top of the common source fields. A bit-flag integer decides
 * which further JSON keys are read, whether the layer gets a matte, a mask or neither, where its
 * bounds come from, and whether a transform is parsed. The flag methods answer import and role
 * questions from the same bits.
 */
package selnelio.medialib.tpl.v2.protocol.source;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.selnelio.tools.CommonUtils;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.protocol.TplMask;
import selnelio.medialib.tpl.v2.protocol.TplTransform;

import org.json.JSONObject;

/**
 * 数据结构-影像文件
 */

public class TplMediaSource extends TplSource {

    /** flags标记位 */
    public final int flags;
    /** 素材文件名 */
    public final String filename;
    /** 目标源层ID */
    public final String dstId;
    /** 引用的图层ID */
    public final String referId;
    /** 蒙版数据 */
    public final TplMask mask;
    /** 扣抠数据 */
    public final TplMatte matte;
    /** 边框信息 */
    public final RectF bounds;
    /** 变换信息 */
    public final TplTransform transform;

    public TplMediaSource(@NonNull TplConfig config, @NonNull String strJson) throws TplException {
        super(config, strJson, 1);
        try {
            JSONObject jObj = new JSONObject(strJson);
            // Flags are read first because each optional key below is read only when its bit is
            // set; for example, 0x15 means file, matte and transform.
            flags = jObj.getInt("flags");
            filename = hasFile() ? jObj.getString("filename") : "";
            dstId = jObj.has("dstId") ? jObj.getString("dstId") : "";
            // When a key's bit is clear the key is not read at all and the field becomes an empty
            // string, while dstId depends only on the key being present.
            referId = isRefOther() ? jObj.getString("referId") : "";

            // Matte wins over mask: with both 0x4 and 0x2 set, only the matte is parsed and mask
            // stays null.
            if (hasMatte()) {
                matte = new TplMatte(jObj.getString("matte"));
                JSONObject JObjBounds = jObj.getJSONObject("bounds");
                // Read with getInt, so fractional edges in the JSON are cut to whole numbers
                // before the RectF is built.
                bounds = new RectF(JObjBounds.getInt("left"), JObjBounds.getInt("top"),
                        JObjBounds.getInt("right"), JObjBounds.getInt("bottom"));
                mask = null;
            } else if (hasMask()) {
                matte = null;
                mask = new TplMask(jObj.getString("mask"));
                // Shares the shape's own RectF, so both objects see the same rectangle.
                bounds = mask.getShape().getBounds();
            } else {
                matte = null;
                mask = null;
                // Without a matte or mask, the bounds cover the whole source size parsed by the
                // superclass; this RectF field hides the inherited Rect named bounds.
                bounds = new RectF(0, 0, width, height);
            }

            if (hasTransform()){
                transform = new TplTransform(jObj.getString("transform"));
            } else {
                transform = null;
            }
        } catch (Exception e) {
            throw new TplException(getClass().getSimpleName(), e);
        }
    }

    /** support importing an image **/
    public boolean canImportImage() {
        return isMutable() && CommonUtils.containsAnyBit(flags, 0x80);
    }

    /** support the qrcode **/
    public boolean canImportQRCode() {
        // Unlike the image and video checks, this one does not consult isMutable.
        return CommonUtils.containsAnyBit(flags, 0x1000);
    }

    /** support importing a video **/
    public boolean canImportVideo() {
        return isMutable() && CommonUtils.containsAnyBit(flags, 0x100);
    }

    /** 该图层是否包含素材文件 */
    public boolean hasFile(){
        return CommonUtils.containsAnyBit( flags,0x1);
    }

    /** 是否存在蒙版数据 */
    public boolean hasMask(){
        return CommonUtils.containsAnyBit( flags,0x2);
    }

    /** 是否存在扣图图数据 */
    public boolean hasMatte() {
        return CommonUtils.containsAnyBit( flags, 0x4);
    }

    /** 是否存在变换 */
    public boolean hasTransform(){
        return CommonUtils.containsAnyBit( flags,0x10);
    }

    /** 设计是否是人头层 */
    public boolean isHead(){
        return CommonUtils.containsAnyBit( flags,0x40);
    }

    /** 是否可以被再次更换 */
    public boolean isMutable(){
        // A set 0x20 bit marks the layer as fixed; a clear bit means it can be replaced.
        return !(CommonUtils.containsAnyBit( flags,0x20));
    }

    /** 该图层是否引用其它图层 */
    public boolean isRefOther() {
        return CommonUtils.containsAnyBit( flags, 0x200);
    }

    /**
     * 数据结构-扣抠数据
     */
    public class TplMatte {

        public final boolean inverted;
        public final String filename;

        public TplMatte(@NonNull String strJson) throws TplException {
            try {
                JSONObject jObj = new JSONObject(strJson);
                inverted = jObj.getBoolean("inverte");
                filename = jObj.getString("filename");
            } catch (Exception e) {
                throw new TplException(getClass().getSimpleName(), e);
            }
        }
    }

}
