/*
 * Compares an app's signing certificates with an expected digest string. Both methods join
 * MD5.hexdigest of each certificate's bytes in array order and compare the joined text. A package
 * with two certificates therefore matches only a value made of both digests end to end.
 * checkPackageSignature looks the package up itself, while verifySignatures takes certificates
 * already fetched and passes everything when checking is off.
 */
package com.renvozo.meipaimv.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

/**
 * Signature检查工具，防止伪造宿主宿主签名.
 */
public class SignatureUtil
{
    /**
     * 检查指定包的签名MD5是否与给定值一致.
     */
    public static boolean checkPackageSignature(Context ctx, String targetPackageName, String signature)
    {
        // A null context, an empty expected value, an unknown package or no certificates all give
        // false.
        if (ctx == null)
            return false;
        if (TextUtils.isEmpty(signature))
            return false;

        PackageManager pm = ctx.getPackageManager();
        try
        {

            PackageInfo pkgInfo = pm.getPackageInfo(targetPackageName, PackageManager.GET_SIGNATURES);
            if (pkgInfo.signatures == null || pkgInfo.signatures.length <= 0)
                return false;
            StringBuffer md5signature = new StringBuffer();

            for (int i = 0; i < pkgInfo.signatures.length; i++)
            {
                md5signature.append(MD5.hexdigest(pkgInfo.signatures[i].toByteArray()));
            }
            return (signature.equals(md5signature.toString()));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }

    }

    /**
     * 检测美拍的签名
     */
    public static boolean verifySignatures(Context ctx, Signature[] signatures, boolean checkSignature)
    {
        // With checking disabled any input passes, even null certificates.
        if (!checkSignature)
            return true;
        if (signatures != null && signatures.length > 0)
        {
            StringBuffer md5signature = new StringBuffer();
            for (int i = 0; i < signatures.length; i++)
            {
                md5signature.append(MD5.hexdigest(signatures[i].toByteArray()));
            }
            if ("8e1d5ad9ea79e1b3068afa19c8e07ebe".equals(md5signature.toString()))
                return true;
        }
        return false;
    }
}
