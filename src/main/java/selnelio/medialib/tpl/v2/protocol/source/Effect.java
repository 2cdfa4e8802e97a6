/*
 * Describes one effect entry of a source: a type string that the is-methods compare against fixed
 * names, its uid and onlineEffectId, an extra map, and a local flag. TplSource fills the
 * package-private uids list when it merges duplicate entries into copies made with the copy
 * constructor.
 */
package selnelio.medialib.tpl.v2.protocol.source;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Effect implements Serializable {

    /**
     * Writable only from this package; getUids returns a read-only view of this same list, so
     * later additions show through.
     */
    final List<String> uids = new ArrayList<>(0);
    private boolean isLocal = false;
    public final String type;
    public final String uid;
    public final String onlineEffectId;
    public final Map<String, Object> extra;


    public Effect(String type, String uid, String onlineEffectId, @NonNull Map<String, Object> extra) {
        this.type = type;
        this.uid = uid;
        this.onlineEffectId = onlineEffectId;
        this.extra = extra;
    }

    public List<String> getUids() {
        return Collections.unmodifiableList(uids);
    }

    /** 是否是人脸 */
    public boolean isFace() {
        return "face".equals(type);
    }

    /** 是否是人脸动画 */
    public boolean isFaceAnim() {
        return "faceAnimation".equals(type);
    }

    /** 是否扣头 */
    public boolean isHeadSegment() {
        return "headSegment".equals(type);
    }

    /** 是否扣图 */
    public boolean isImageSegment() {
        return "imageSegment".equals(type);
    }

    /** 是否是本地特效 */
    public boolean isLocal() {
        return isLocal;
    }

    /** 是否是蒙版 */
    public boolean isMatte() {
        return "segment".equals(type);
    }

    /** 是否换脸 */
    public boolean isSwapFace() {
        return "videoSwapFace".equals(type)
                || "videoSwapFaceForImage".equals(type);
    }

    /** 是否动作换脸 */
    public boolean isSwapFaceForAction() {
        return "videoSwapFaceForAction".equals(type);
    }

    /***是否是本地特效***/
    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Copies type, uid and onlineEffectId and shares the same extra map; uids starts empty and
     * isLocal starts false whatever the source effect holds.
     */
    public Effect(Effect effect) {
        this.type = effect.type;
        this.uid = effect.uid;
        this.onlineEffectId = effect.onlineEffectId;
        this.extra = effect.extra;
    }
}
