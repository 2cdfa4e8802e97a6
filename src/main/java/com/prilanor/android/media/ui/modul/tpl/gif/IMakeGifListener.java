/*
 * Single-method callback that hands a file path to onComplete.
 */
package com.prilanor.android.media.ui.modul.tpl.gif;

public interface IMakeGifListener {

	void onComplete(String filePath);
}
