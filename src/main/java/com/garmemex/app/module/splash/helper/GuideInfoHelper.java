/*
 * Declares an empty helper class with no fields or methods.
 */
package com.garmemex.app.module.splash.helper;

public class GuideInfoHelper {
}
