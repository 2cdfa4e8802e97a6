/*
 * Reads the envelope's "data" object as a map with an optional "sid" and a "results" list, and
 * parses the list into T. All other keys are kept as extra JSON. The values are stored in fields,
 * formatted, and then posted together to onSuccess.
 */
package com.prilanor.android.httpcommon.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.httpcore.ClientErrorHandler;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Description: 统一接口格式 - 对象数组回调
 */
public abstract class ClientSidArrayCallback<T extends Serializable> extends CallbackBase<T> {
    /**
     * Both start empty, so responses without sid or extra keys report empty strings.
     */
    private String sid = "", extra= "";
    private List<T> entity;

    public ClientSidArrayCallback(ClientErrorHandler errorHandler, Object tag) {
        super(errorHandler, tag);
    }

    public ClientSidArrayCallback(ClientErrorHandler errorHandler, Object tag, Class<?> cls) {
        super(errorHandler, tag, cls);
    }

    @MainThread
    public abstract void onSuccess(@NonNull String sid, @NonNull List<T> entity, @Nullable String extra);

    public final List<T> getEntity() {
        return entity;
    }

    /**
     * 获取除去 results == list<T> 以外的扩展信息
     * @return json格式
     */
    public final String getExtra() {
        return extra;
    }

    public final String getSid() {
        return sid;
    }

    @Override
    public final boolean handleData(@Nullable String data) throws NumberFormatException {
        if (parsable == null) {
            throw new RuntimeException("泛型参数不能为空");
        }

        Map<String, Object> root = sJsonEngine.toMap(data);
        // A null or empty map counts as success with an empty list.
        if (root != null) {
            if (root.isEmpty()) {
                entity = Collections.emptyList();
            } else {
                // For {"sid":"a1","results":[...],"page":2}, sid becomes "a1", the results are
                // parsed and extra is the JSON of {"page":2}. A null sid becomes "", and a missing
                // results key gives an empty list with extra unchanged.
                if (root.containsKey("sid")) {
                    sid = root.get("sid") == null ? "" : root.get("sid").toString();
                    if (root.containsKey("results")) {
                        entity = parsable.parseList(sJsonEngine.toJson(root.get("results")));
                        root.remove("results");
                        root.remove("sid");
                        extra = root.isEmpty() ? "" : sJsonEngine.toJson(root);
                    } else {
                        entity = Collections.emptyList();
                    }
                } else if (!root.containsKey("sid")) {
                    // Without sid and without results, entity keeps its previous value, which is
                    // null on first use. False is then returned and handleResponse reports "Not
                    // match parse format".
                    if (root.containsKey("results")) {
                        entity = parsable.parseList(sJsonEngine.toJson(root.get("results")));
                        sid = "";
                        root.remove("results");
                        root.remove("sid");
                        extra = root.isEmpty() ? "" : sJsonEngine.toJson(root);
                    }
                }
            }
        } else {
            entity = Collections.emptyList();
        }

        if (sid != null && entity != null) {
            // The Runnable reads the fields when it runs, after formatPOJO has processed entity.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    onSuccess(sid, entity, extra);
                }
            };
            try {
                try {
                    LOGCAT.startTiming();
                    DataKits.formatPOJO(entity);
                } catch (Exception e) {
                    LOGCAT.error(e);
                }
            } finally {
                // Posting from finally keeps onSuccess firing even if formatting throws.
                LOGCAT.printHeader("DataKits.formatPOJO");
                postSafe(task);
            }
        }
        return entity != null;
    }
}
