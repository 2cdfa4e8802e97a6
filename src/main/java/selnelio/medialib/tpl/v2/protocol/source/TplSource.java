/*
 * Common parsing for template source layers. The constructor reads the id, usage name and size,
 * the referenced layer ids, optional ranges kept sorted by start, and optional effects with their
 * extra values, then groups the effects into a second list. The getters return read-only views of
 * these lists, and the duration helpers combine the ranges and convert frames to milliseconds with
 * the configured frame rate.
 */
package selnelio.medialib.tpl.v2.protocol.source;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.prilanor.android.data.SerializeKits;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.v2.TplBase;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.TplRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据结构-源数据
 */

public abstract class TplSource extends TplBase implements Comparator<TplRange> {
    /**
     * 1-影像文件
     * 2-文本
     * */
    public final int type;
    /** 图层唯一ID */
    public final String srcId;
    /** 源层用途名称 */
    private String usageName;
    /** 源层尺寸 */
    public final int width;
    public final int height;
    /** 源层边框矩形 */
    public final Rect bounds;
    /** 参考的图层 */
    private final ArrayList<String> userId = new ArrayList<>();
    /** 媒体处理区间 */
    private final ArrayList<TplRange> ranges = new ArrayList<>();
    /** 特效-原始数据 */
    private final List<Effect> effects = new ArrayList<>();
    /** 特效-排序后 */
    private final List<Effect> sortedEffects = new ArrayList<>();

    public TplSource(@NonNull TplConfig config, @NonNull String strJson, int type) throws TplException {
        super(config);
        try {
            this.type = type;
            JSONObject jObj = new JSONObject(strJson);
            srcId = jObj.getString("srcId");
            // A missing usageName becomes an empty string, so parsing never leaves it null for
            // isSubTitle.
            if (jObj.has("usageName")) {
                usageName = jObj.getString("usageName");
            } else {
                usageName = "";
            }
            width = jObj.getInt("width");
            height = jObj.getInt("height");
            bounds = new Rect(0, 0, width, height);

            // Parsing userId
            JSONArray ja = jObj.getJSONArray("userId");
            for (int i = 0; i < ja.length(); i++) {
                userId.add(ja.getString(i));
            }

            // Parsing ranges
            // 必须排序 From little to large
            if (jObj.has("ranges")) {
                JSONArray jsonArray = jObj.getJSONArray("ranges");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ranges.add(new TplRange(config, jsonArray.getString(i)));
                }
                // Sorting by min uses this class as comparator, so getDuration folds the ranges
                // starting from the earliest one.
                Collections.sort(ranges, this);
            }

            // Parsing effects
            if (jObj.has("effects")) {
                JSONArray jsonArray = jObj.getJSONArray("effects");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    boolean hasExtra = itemObj.has("extra");
                    Map<String, Object> extra = new HashMap<>();
                    if (hasExtra) {
                        JSONObject extraObj = itemObj.getJSONObject("extra");
                        Iterator<String> iterator = extraObj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Each extra value is turned into its JSON text and rebuilt by
                            // SerializeKits.fromJson as an Object.
                            extra.put(key, SerializeKits.fromJson(extraObj.get(key).toString(), Object.class));
                        }
                    }
                    // type, uid and onlineEffectId are required for every effect entry.
                    Effect effect = new Effect(itemObj.getString("type"), itemObj.getString("uid"), itemObj.getString("onlineEffectId"), extra);
                    effects.add(effect);
                }
            }
            // Runs even without an effects key, which leaves sortedEffects empty.
            resortEffects();
        } catch (Exception e) {
            throw new TplException(getClass().getSimpleName(), e);
        }
    }

    /**
     * 按「onlineEffectId」与「uid」合并特效，保持原始顺序，
     * 并收集每组合并后的uid
     */
    private void resortEffects() {
        // The key joins onlineEffectId and uid, and LinkedHashMap keeps first-seen order. Example:
        // entries (7,u1), (7,u1), (7,u2) give two merged effects, the first with uids [u1,u1] and
        // the second with [u2], since every uid in a group equals its key's uid.
        Map<String, Effect> effectMap = new LinkedHashMap<>(effects.size());
        for (Effect effect : effects) {
            String key = effect.onlineEffectId + "_" + effect.uid;
            Effect temp = effectMap.get(key);
            if (temp == null) {
                temp = new Effect(effect);
                effectMap.put(key, temp);
            }
            temp.uids.add(effect.uid);
        }

        sortedEffects.clear();
        sortedEffects.addAll(effectMap.values());
    }

    /**
     * Starts from the first range, combines it with each following one in sorted order, and
     * returns the duration of the result; no ranges gives 0, and a single range gives its own
     * duration.
     */
    public int getDuration() {
        int duration = 0;
        if (!ranges.isEmpty()) {
            TplRange current = ranges.get(0);
            final int rangeSize = ranges.size();
            for (int i = 0; i < rangeSize; i++) {
                TplRange next = (i < rangeSize - 1) ? ranges.get(i + 1) : null;
                if(next != null) {
                    current = current.combine(next);
                }
            }
            duration += current.getDuration();
        }
        return duration;
    }

    public int getDurationInMS() {
        // Treats the duration as frames: 45 frames at 30 fps is 45 × 33.33, about 1500 ms after
        // rounding.
        return Math.round(getDuration() * (1000f / config.getContext().getFrameRate()));
    }

    public List<Effect> getEffects() {
        return Collections.unmodifiableList(effects);
    }

    public List<TplRange> getRanges() {
        return Collections.unmodifiableList(ranges);
    }

    public float getRatio() {
        // A zero height yields Infinity, or NaN when width is also zero.
        return 1f * width / height;
    }

    public List<String> getRefLayers() {
        return Collections.unmodifiableList(userId);
    }

    public List<Effect> getSortedEffects() {
        return Collections.unmodifiableList(sortedEffects);
    }

    public String getUsageName() {
        return usageName;
    }

    /** 是否可以绘制 */
    public boolean isDrawable() {
        return !ranges.isEmpty();
    }

    public boolean isSubTitle() {
        return "subTitle".equals(usageName);
    }

    @Override
    public int compare(TplRange o1, TplRange o2) {
        // Orders ranges by ascending min; ranges with equal starts keep their JSON order because
        // Collections.sort is stable.
        return o1.min - o2.min;
    }
}
