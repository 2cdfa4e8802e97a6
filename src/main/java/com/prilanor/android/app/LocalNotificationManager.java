/*
 * Declares an empty public class with no members in this package.
 */
package com.prilanor.android.app;

public class LocalNotificationManager {}
