/*
 * Shrinks a width and height by repeated 0.8 steps until both fit a bound, 480 by 500 for GIFs and
 * 300 by 300 for thumbnails; sizes already inside the bound are returned unchanged.
 */
package com.prilanor.android.media.ui.modul.tpl.gif;

import com.selnelio.media.Size;

public class SizeCompressHelper {

	public static Size compressGifSize(int oldWidth, int oldHeight) {
		int newWidth = oldWidth;
		int newHeight = oldHeight;

		if (newWidth <= 480 && newHeight <= 500) { // 如果尺寸小于GIF规定最大限制的就无需调整
			return new Size(newWidth, newHeight);
		}

		while (true) { // 宽和高有可能超出范围
			if (newWidth > 480 || newHeight > 500) {
				// Each int *= 0.8 truncates: 1000x600 goes to 800x480, 640x384, 512x307, then
				// 409x245.
				newWidth *= 0.8;
				newHeight *= 0.8;
			} else {
				break;
			}
		}

		return new Size(newWidth, newHeight);
	}

	public static Size compressThumbSize(int oldWidth, int oldHeight) {
		int newWidth = oldWidth;
		int newHeight = oldHeight;

		if (newWidth <= 300 && newHeight <= 300) { // 如果尺寸小于规定最大限制的就无需调整
			return new Size(newWidth, newHeight);
		}

		while (true) { // 宽和高有可能超出范围
			if (newWidth > 300 || newHeight > 300) {
				newWidth *= 0.8;
				newHeight *= 0.8;
			} else {
				break;
			}
		}

		return new Size(newWidth, newHeight);
	}
}
