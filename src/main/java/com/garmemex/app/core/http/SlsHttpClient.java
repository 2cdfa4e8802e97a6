/*
 * Fetches STS credentials with a POST to "/file/sls/sts" and delivers them as StsEntity. The
 * client is built from a context alone, with a null handler. onPreExecute forces caching off on
 * every request before the base class processes it.
 */
package com.garmemex.app.core.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;

import third.sls.StsEntity;

public class SlsHttpClient extends LocalHttpClientBase
{
    public SlsHttpClient(Context context)
    {
        super(context, null);
    }

    @Override
    protected boolean onPreExecute(@NonNull HttpRequest request)
    {
        // The cache config is set before delegating, so the base pre-processing already sees
        // caching off. The base's boolean result is returned unchanged.
        request.setCacheConfig(CacheConfig.ofStrategy(CacheStrategy.Disable));
        return super.onPreExecute(request);
    }

    public void getStsToken(PojoCallback<StsEntity> callback)
    {
        engine.post(generateAPIUrl("/file/sls/sts"), null, callback);
    }
}
