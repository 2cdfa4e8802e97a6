/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.prilanor.android.player;

public class PlayerModule {
}
