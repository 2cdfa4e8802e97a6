/*
 * Final utility class that declares no members.
 */
package com.garmemex.app.basic.utils;

public final class LocalBitmapUtils {
}
