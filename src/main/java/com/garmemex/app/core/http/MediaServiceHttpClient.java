/*
 * Fetches media-editor content lists as GET requests through the inherited engine: border styles,
 * sticker categories and stickers, music and video-making intros, and watermarks. Each method
 * builds its URL from a fixed relative path, in some cases joined with a caller's id, and hands
 * the parsed list to an array callback. Most calls turn caching off through CacheConfig.
 * getStickerTypes and getWatermarkIntro pass no cache config, so they follow the default of the
 * engine's overload without one.
 */
package com.garmemex.app.core.http;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickTypeEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.sticking.entity.StickingMusicEntity;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;

import selnelio.medialib.media.meta.MusicData;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MediaServiceHttpClient extends LocalHttpClientBase
{
    public MediaServiceHttpClient(@NotNull ViewComponent component)
    {
        super(component);
    }

    public void getBorderStyles(String types, ArrayCallback<MaskLayoutInfoEntity> callback)
    {
        // types is appended as a path segment through HttpHelper.joinUrl, not sent as a query
        // parameter.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl(HttpHelper.joinUrl("border/style/all/", types)),
                null, callback);
    }

    public void getMusicIntro(final ArrayCallback<MusicData> callback)
    {
        // Always asks for the fixed first page of 20 entries with isInApp "0", so callers cannot
        // page further through this method.
        Map<String, String> params = new HashMap<>();
        params.put("type", "music");
        params.put("page", String.valueOf(1));
        params.put("pageSize", String.valueOf(20));
        params.put("isInApp", "0");

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("music/intro"),
                params, callback);
    }

    public void getStickerTypes(SidArrayCallback<EditStickTypeEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", "sticker");

        // No cache config is passed here, unlike the sticker list call below.
        engine.get(generateAPIUrl("sort/list"), params, callback);
    }

    public void getStickersBySort(String stickSortId, SidArrayCallback<EditStickerInfoEntity> callback)
    {
        // The sort id becomes the last path segment under "sort/list/sticker/".
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl(HttpHelper.joinUrl("sort/list/sticker/", stickSortId)),
                null, callback);
    }

    public void getMakeVideoIntro(final ArrayCallback<StickingMusicEntity> callback)
    {
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("albums/make_video/intro"),
                null, callback);
    }

    public void getWatermarkIntro(ArrayCallback<WaterMDData> callback)
    {
        // The key here is lowercase "pagesize", while getMusicIntro uses "pageSize". A page size
        // of Integer.MAX_VALUE (2147483647) asks for every watermark in a single page.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(1));
        params.put("pagesize", String.valueOf(Integer.MAX_VALUE));

        engine.get(generateAPIUrl("watermark/intro"), params, callback);
    }
}
