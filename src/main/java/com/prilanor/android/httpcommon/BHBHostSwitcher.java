/*
 * Chooses the base host URLs for the HTTP layer by environment. Each environment method returns a
 * host list, and wrap turns that list into a StateSwitcher. setEnv replaces the current switcher
 * according to DebugConfig flags, checked in a fixed order. The getters read the switcher's
 * current entry, and nextHost advances it.
 */
package com.prilanor.android.httpcommon;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.data.StateSwitcher;
import com.prilanor.android.httpcore.internal.HostSelector;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.httpcore.internal.StateSwitcherFactory;

public class BHBHostSwitcher implements HostSelector {

    private static final String API_VERSION = "1.0";

    private DebugConfig config;

    /**
     * The field initializer runs at construction, so the production hosts are used until setEnv is
     * called.
     */
    private StateSwitcher<Integer, String> current = wrap(produce());

    public String[] produce() {
        return new String[]{"https://api.service.example/"};
    }

    public String[] preduce() {
        return new String[]{"https://stage-api.service.example/"};
    }

    public String[] debug() {
        return new String[]{"https://test-api.service.example/"};
    }

    public String[] custom() {
        return new String[]{"https://sandbox-api.service.example/"};
    }

    public String getApiPrefix() {
        // Appends API_VERSION to the current host, unlike getHost and getApiPrefixNoVersion, which
        // return the bare host.
        return HttpHelper.joinUrl(current.get().value, API_VERSION);
    }

    public String getHost() {
        return current.get().value;
    }

    public String getApiPrefixNoVersion() {
        return current.get().value;
    }

    public String nextHost() {
        return current.next().value;
    }

    public StateSwitcher<Integer, String> wrap(String... hosts) {
        return StateSwitcherFactory.createStateSwitcher(this, hosts);
    }

    /**
     * Flags are tested in order and the first match wins. For example, a config reporting both
     * isDebug and isOfficial gets the debug hosts.
     */
    synchronized void setEnv(@NonNull DebugConfig api) {
        this.config = api;
        if (api.isDebug()) {
            current = wrap(debug());
        } else if (api.isPreduce()) {
            current = wrap(preduce());
        } else if (api.isOfficial()) {
            current = wrap(produce());
        } else if (api.isCustom()) {
            // Custom mode falls back to the debug hosts when the custom host is null or empty.
            // Otherwise it uses a switcher holding only that one host.
            current = wrap(debug());
            if (!TextUtils.isEmpty(api.getCustomHost())) {
                current = wrap(api.getCustomHost());
            }
        } else {
            // A config with none of the four flags set gets the production hosts.
            current = wrap(produce());
        }
    }

    public DebugConfig getConfig() {
        return config;
    }
}
