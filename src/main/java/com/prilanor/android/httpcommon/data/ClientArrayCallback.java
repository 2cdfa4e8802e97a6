/*
 * Parses the envelope's "data" into a list of T. The data may be a bare JSON array, or an object
 * whose "results" key holds the list and whose other keys are kept as extra JSON. After formatting
 * the list, it posts onSuccess with the list and the extra JSON.
 */
package com.prilanor.android.httpcommon.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.httpcore.ClientErrorHandler;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;

public abstract class ClientArrayCallback<T extends Serializable> extends CallbackBase<T> {

    /**
     * Starts empty, so a bare-array response gives onSuccess an empty string.
     */
    private String extra = "";
    private List<T> entity;

    public ClientArrayCallback(ClientErrorHandler errorHandler, Object tag) {
        super(errorHandler, tag);
    }

    public ClientArrayCallback(ClientErrorHandler errorHandler, Object tag, Class<?> cls) {
        super(errorHandler, tag, cls);
    }

    @MainThread
    public abstract void onSuccess(@NonNull List<T> list, @Nullable String extra);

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

    @Override
    public final boolean handleData(@NonNull String data) throws NumberFormatException, MissingFormatArgumentException {
        // A missing parser throws a RuntimeException, which handleResponse reports with code
        // 90000.
        if (parsable == null) {
            throw new RuntimeException("泛型参数不能为空");
        }

        // For {"results":[...],"total":5}, entity is parsed from results and extra becomes the
        // JSON of {"total":5}. A missing results key throws and ends as a 60000 error.
        if (data.trim().startsWith("{")) {
            Map<String, Object> root = sJsonEngine.toMap(data);
            // If the object is not read as a map, entity keeps its previous value, which is null
            // on first use, so false is returned.
            if (root != null) {
                Object results = root.get("results");
                if (results == null) {
                    throw new MissingFormatArgumentException("results");
                }
                entity = parsable.parseList(results.toString());
                root.remove("results");
                extra = sJsonEngine.toJson(root);
            }
        } else {
            entity = parsable.parseList(data);
        }

        if (entity != null) {
            try {
                try {
                    LOGCAT.startTiming();
                    DataKits.formatPOJO(entity);
                } catch (Exception e) {
                    LOGCAT.error(e);
                }
            } finally {
                // Because the post happens in finally, onSuccess still runs when formatPOJO fails;
                // that failure is only logged.
                LOGCAT.printHeader("DataKits.formatPOJO");
                postSafe(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(entity, extra);
                    }
                });
            }
        }
        return entity != null;
    }
}
