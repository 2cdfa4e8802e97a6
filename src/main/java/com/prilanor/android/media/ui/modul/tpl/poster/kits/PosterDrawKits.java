/*
 * Declares an empty public class with no fields or methods.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.kits;

public class PosterDrawKits {
}
