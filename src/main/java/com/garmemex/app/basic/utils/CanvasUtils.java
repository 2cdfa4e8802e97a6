/*
 * Utility class that declares no members.
 */
package com.garmemex.app.basic.utils;

public class CanvasUtils {
}
