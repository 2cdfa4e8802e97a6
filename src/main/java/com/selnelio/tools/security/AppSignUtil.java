package com.selnelio.tools.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * The certificate this app is signed with, and the digest of its installed package file.
 */
public final class AppSignUtil {

    private AppSignUtil() {
    }

    /**
     * The first signing certificate as a hex string; "" when it cannot be read.
     */
    @NonNull
    @SuppressWarnings("deprecation")
    public static String getSignature(@NonNull Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = null == info.signingInfo ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            return null == signatures || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The MD5 of the installed package file.
     */
    @NonNull
    public static String getFileMD5(@NonNull Context context) {
        return EncryptKits.hashFile(context.getApplicationInfo().sourceDir, HashType.MD5, false);
    }
}
