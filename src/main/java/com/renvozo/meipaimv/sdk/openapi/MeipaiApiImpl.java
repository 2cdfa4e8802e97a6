/*
 * Turns an Intent from the host app into a send-message response for the caller's handler.
 * Construction caches the host's support info, which is read from a content provider as a pair of
 * support level and package name. handleIntent first checks the extras: the transaction id, the
 * package name and the signature string. It then runs checkEnvironment. That check requires the
 * host package to be installed and to pass verifySignatures, a support level above 41 from a fresh
 * provider query, and a matching digest for the cached package name. Only command type 1 then
 * reaches the handler, and failures are logged and passed to the error callback if one is set.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageResponse;
import com.renvozo.meipaimv.sdk.utils.MPLog;
import com.renvozo.meipaimv.sdk.utils.SignatureUtil;

/**
 * 用command类型来区分发布命令
 * "mp_transaction"用于宿主响应到sdk
 */
public class MeipaiApiImpl implements IMeipaiAPI
{

    /**
     * Cached at construction; null when the provider returns no usable row, and its package name
     * is the one checkEnvironment passes to checkPackageSignature.
     */
    private Pair<Integer, String> supportInfo;

    private Context context;

    private IErrrorCallback errorCallback;

    private boolean checkSignature;

    public MeipaiApiImpl(Context context, String appId, boolean checkSignature)
    {
        // Keeps the application context so the instance does not hold a shorter-lived context such
        // as an Activity.
        this.context = context.getApplicationContext();
        this.checkSignature = checkSignature;
        // The query uses the caller's context; a null result is only logged and construction still
        // succeeds.
        supportInfo = querySupportInfo(context);
        if (supportInfo == null)
        {
            MPLog.logError("support info is null");
        }

    }

    /**
     * 传递一个错误指示,为了统计错误
     */
    private void notifyError(String errormsg)
    {
        if (errorCallback != null)
        {
            errorCallback.onError(errormsg);
        }
    }

    /**
     * 检测调用宿主的环境
     */
    @SuppressWarnings("boxing")
    private boolean checkEnvironment() throws MeipaiSdkException
    {
        // Checks run in order and the first failure throws, so the message names the earliest
        // unmet condition.
        if (isMeipaiInstalled() == false)
        {
            throw new MeipaiSdkException("meipai application is not installed");
        }
        if (supportsShareApi() == false)
        {
            throw new MeipaiSdkException("meipai current version do not support share api");
        }
        // The package checked here comes from the cached support info, not from the fixed name
        // used in isMeipaiInstalled.
        if (SignatureUtil.checkPackageSignature(context, supportInfo != null ? supportInfo.second : null,
                "8e1d5ad9ea79e1b3068afa19c8e07ebe") == false)
        {
            throw new MeipaiSdkException("meipai signature is incorrect");
        }
        return true;
    }


    /**
     * Returns false without calling the handler for a null intent, missing extras, an empty
     * transaction, a mismatched package or signature extra, a failed environment check, or any
     * command other than 1.
     */
    @SuppressWarnings("boxing")
    @Override
    public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler eventHandler)
    {
        if (intent == null)
        {
            return false;
        }
        Bundle bundle = intent.getExtras();

        if (bundle == null)
        {
            return false;
        }
        // getInt gives 0 when the key is absent, so such an intent is later rejected by the
        // command-type test.
        int commandType = bundle.getInt("mp_command_type");
        String trans = bundle.getString("mp_transaction");
        String packageName = bundle.getString("mp_package_name");
        String signature = bundle.getString("mp_signature");
        if (TextUtils.isEmpty(trans))
        {
            return false;
        }
        // equals is called on the literals, so a null extra simply fails the comparison.
        if (!"com.renvozo.meipaimv".equals(packageName)
                || !"8e1d5ad9ea79e1b3068afa19c8e07ebe".equals(signature))
        {
            return false;
        }

        try
        {
            // The environment is checked before the command type, so a bad environment is reported
            // through notifyError even for unsupported commands.
            checkEnvironment();
            // 只处理发送消息命令
            if (commandType != 1)
            {
                return false;
            }
        }
        catch (MeipaiSdkException e)
        {
            MPLog.logError(e.getMessage());
            notifyError(e.getMessage());
            return false;
        }

        // errCode comes from mp_resp_errcode in a fresh getExtras copy; a null handler still
        // yields true.
        BaseResponse response = new MeipaiSendMessageResponse();
        response.readFromBundle(intent.getExtras());
        if (eventHandler != null)
            eventHandler.onResponse(response);
        return true;

    }

    /**
     * 从宿主抓取相应的信息
     *
     */
    public final synchronized Pair<Integer, String> querySupportInfo(Context context)
    {
        // Each call runs a new provider query, so supportsShareApi sees the host's current state
        // rather than the cached pair; a null cursor yields null.
        Cursor cursor =
                context.getContentResolver().query(
                        Uri.parse("content://com.meipai.sdkProvider/query/support"), null, null, null, null);

        if (cursor != null)
        {
            try
            {
                // getColumnIndex gives -1 for a missing column, and only the first row is read.
                int support_api_index = cursor.getColumnIndex("support_api");
                int package_name_index = cursor.getColumnIndex("package_name");
                if (cursor.moveToFirst())
                {
                    int support_api = cursor.getInt(support_api_index);
                    String package_name = cursor.getString(package_name_index);
                    // Example: support_api 42 with a non-empty package name yields (42, name);
                    // support_api 0 or an empty name yields null.
                    if (support_api > 0 && !TextUtils.isEmpty(package_name))
                        return new Pair<Integer, String>(support_api, package_name);
                }
            }
            finally
            {
                // The finally also closes the cursor on the early return above.
                cursor.close();
            }
        }

        return null;

    }

    public boolean isMeipaiInstalled()
    {
        try
        {
            PackageManager pm = context.getPackageManager();

            // GET_SIGNATURES is requested so verifySignatures can inspect the signing
            // certificates; an unknown package throws NameNotFoundException, which is treated as
            // not installed.
            PackageInfo pkgInfo = pm.getPackageInfo("com.renvozo.meipaimv", PackageManager.GET_SIGNATURES);
            if (pkgInfo == null)
                return false;
            else
                // 检测签名,检测正确后才可以调用其他相关功能
                return SignatureUtil.verifySignatures(context, pkgInfo.signatures, checkSignature);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }


    public boolean supportsShareApi()
    {
        Pair<Integer, String> p = querySupportInfo(context);
        // The comparison is strict: level 41 fails and 42 passes; first is never null because
        // querySupportInfo builds it from an int.
        if (p != null && p.first > 41)
        {
            return true;
        }
        return false;
    }


}
