/*
 * Holds debug settings for the whole process as one serialized object in the app-private file
 * native.dat. init reads that file at startup and installs the result as the singleton. If the
 * file is missing or yields null, it falls back to a fresh instance. getInstance creates the
 * instance lazily and ensures it holds a non-null DebugConfig, and save writes the current
 * singleton back.
 */
package com.prilanor.android.module.common.core.config;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.httpcommon.DebugConfig;
import com.prilanor.android.module.api.AppAPI;
import com.selnelio.tools.ObjectUtils;
import com.prilanor.android.componentization.ServiceRegistry;

import java.io.FileNotFoundException;
import java.io.Serializable;

public final class NativeData implements Serializable {
    /**
     * Fixed, so a native.dat written earlier still matches this class after compatible changes.
     */
    private static final long serialVersionUID = -8072106289848288131L;
    private static final String STORE_NAME = "native.dat";
    @AutoWired
    private static transient AppAPI appAPI = ServiceRegistry.get(AppAPI.class);

    /**
     * Replaced by init when the stored file loads; otherwise created on first use by getInstance.
     */
    private static NativeData instance = null;

    private DebugConfig debugConfig;

    private NativeData() {
        debugConfig = new DebugConfig();
    }

    public synchronized static NativeData getInstance() {
        if (null == instance) {
            instance = new NativeData();
        }
        // A deserialized instance or a setDebugConfig(null) call can leave debugConfig null, and
        // it gets a default here.
        if (null == instance.debugConfig) {
            instance.debugConfig = new DebugConfig();
        }
        return instance;
    }

    public static NativeData init(@NonNull Application context) {
        try {
            // When native.dat is absent, openFileInput throws FileNotFoundException, which is
            // logged, and the default instance from getInstance is returned.
            NativeData nativeData = ObjectUtils.readObjectFromStream(
                    context.openFileInput(STORE_NAME), NativeData.class);
            if (null != nativeData) {
                // Replaces any instance getInstance created earlier, so references taken before
                // init no longer match the singleton.
                NativeData.instance = nativeData;
            } else {
                NativeData.getInstance();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Goes through getInstance so that a loaded object with a null debugConfig still gets a
        // default one.
        return getInstance();
    }

    public static void save() {
        try {
            // MODE_PRIVATE replaces the file's contents with the current singleton, which
            // getInstance creates with defaults if none exists yet.
            ObjectUtils.writeObjectToStream(
                    appAPI.getApplication().openFileOutput(STORE_NAME, Context.MODE_PRIVATE),
                    NativeData.getInstance());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public DebugConfig getDebugConfig() {
        // Non-null right after getInstance, but setDebugConfig can set it to null until
        // getInstance is called again.
        return debugConfig;
    }

    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }
}
