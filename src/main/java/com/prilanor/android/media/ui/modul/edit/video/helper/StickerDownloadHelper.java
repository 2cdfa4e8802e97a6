/*
 * Maps a sticker URL to a local file under the sticker workspace directory and queues its download
 * there. The file name is the URL passed through EncryptKits.encrypt, plus the URL's extension.
 * Because of this, getCachePath, isCached and download all resolve the same URL to the same name.
 */
package com.prilanor.android.media.ui.modul.edit.video.helper;

import android.text.TextUtils;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;

import java.io.File;

public class StickerDownloadHelper {

    public static String getCachePath(String url) {

        // A null or empty URL has no cache path.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return MediaPrepare.getBasePath() + File.separator + WorkSpace.STICKER + "/" + getFileName(url);
    }

    public static String getFileName(String url) {
        // The extension is the text after the last dot of the last path segment, so "a/b.png" gives "png";
        // a last segment with no dot yields that whole segment.
        String[] arr = url.substring(url.lastIndexOf('/') + 1).split("\\.");
        String ext = CheckNullHelper.isArrayEmpty(arr) ? "" : arr[arr.length - 1];
        // Example: a URL ending in "x.png" gives encrypt(url) + ".png", so two URLs with the same
        // file name but different hosts still get different names.
        return EncryptKits.encrypt(url, Boolean.FALSE) + "." + ext;
    }

    public static boolean isCached(String url) {
        return FileUtils.isFileExists(getCachePath(url));
    }

    public static void download(String url, TransferListener listener) {
        // Passes the same directory and the same getFileName result that getCachePath joins, so
        // the queued file and the cache check name the same location.
        Downloader.getInstance().enqueueFile(MediaPrepare.getBasePath() + File.separator + WorkSpace.STICKER, getFileName(url), listener, url, true);
    }
}
