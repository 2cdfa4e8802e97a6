/*
 * Deprecated subclass of PathUtils that forwards path initialisation and builds a per-user QR code
 * path inside the app's external pictures directory.
 */
package com.garmemex.app.basic.utils;

import android.content.Context;
import android.os.Environment;

import com.selnelio.tools.PathUtils;

import java.io.File;

@Deprecated
public class LocalPathUtils extends PathUtils {

    /**
     * This static method hides PathUtils.initPaths and only delegates to it with the same
     * arguments.
     */
    public static void initPaths(Context context, String uid) {
        PathUtils.initPaths(context, uid);
    }

    /**
     * Returns "<external pictures dir>/<uid>/qrCode". The method only builds the string and
     * creates nothing under the uid folder.
     */
    public static String getQrCodePath(Context context, String uid) {
        return context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + uid + File.separator + "qrCode";
    }


}
