package com.prilanor.android.media.ui.modul.tpl.poster.constant;

/**
 * The class body is empty; it declares no constants.
 */
public class PosterConst {
}
