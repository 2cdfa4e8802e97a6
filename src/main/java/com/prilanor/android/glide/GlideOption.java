/*
 * Builds a user-agent string once in a static initializer from the device agent plus a fixed
 * suffix, and holds a mutable header map.
 */
package com.prilanor.android.glide;

import com.prilanor.android.system.DeviceKits;

import java.util.HashMap;
import java.util.Map;

public class GlideOption {
    
    private static final String USER_AGENT;
    
    static {
        USER_AGENT = DeviceKits.getUserAgent() + " " + "glide/4.11.0.1 okhttp/3.12.1 ";
    }
    
    final Map<String, String> headers = new HashMap<>();
}
