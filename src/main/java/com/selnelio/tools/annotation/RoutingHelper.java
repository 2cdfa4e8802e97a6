/*
 * Has only a private constructor, so it cannot be instantiated.
 */
package com.selnelio.tools.annotation;

public final class RoutingHelper {
    private RoutingHelper() {}
}
