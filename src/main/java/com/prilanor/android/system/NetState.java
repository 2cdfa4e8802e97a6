package com.prilanor.android.system;

/**
 * The state of the device's network, as NetKits reports it (the framework's form of
 * com.selnelio.tools.NetworkState).
 */
public enum NetState {
    NONE,
    UNAVAILABLE,
    WIFI,
    ISP,
    TERRIBLE;

    static NetState of(com.selnelio.tools.NetworkState state) {
        return valueOf(state.name());
    }
}
