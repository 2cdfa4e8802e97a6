/*
 * Fetches the subtitle font list from the server, installs it into MediaFontManager and reports
 * the outcome to an optional listener. loadFonts fetches with progress shown and a listener.
 * prefetchFonts fetches silently with no listener, so its result only reaches MediaFontManager.
 */
package com.garmemex.app.config;

import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.media.ui.core.font.MediaFontEntity;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.garmemex.app.core.http.ConfigInfoHttpClient;

import java.util.ArrayList;

@Deprecated
public class GlobalFontCache {

    public static void loadFonts(@NonNull ViewComponent interactor, MediaFontManager.FontLoadStatesListener fontListener) {
        fetchFonts(interactor, true, fontListener);
    }

    public static void fetchFonts(@NonNull ViewComponent interactor, boolean showProgress, final MediaFontManager.FontLoadStatesListener fontListener) {
        ConfigInfoHttpClient client = new ConfigInfoHttpClient(interactor);
        client.getFonts(showProgress, new HttpClientBase.PojoCallback<MediaFontEntity>() {

            @Override
            public void onSuccess(@NonNull MediaFontEntity mediaFontEntity) {
                // A response with no subtitle fonts is reported as an error through a locally
                // built ClientError, and the font manager's list is left unchanged.
                if (CheckNullHelper.isCollectionEmpty(mediaFontEntity.getSubtitleFonts())) {
                    if (fontListener != null) {
                        ClientError error = new ClientError(0, 60000, "media font entity has not subtitle fonts");
                        fontListener.onError(error);
                    }
                    return;
                }
                Log.e(GlobalFontCache.class.getSimpleName(), "onSuccess: " + mediaFontEntity.toString());
                // The raw ArrayList casts require getSubtitleFonts to return an ArrayList at
                // runtime; any other List type throws ClassCastException.
                MediaFontManager.setFontList((ArrayList) mediaFontEntity.getSubtitleFonts());

                if (fontListener != null) {
                    fontListener.onLoaded((ArrayList) mediaFontEntity.getSubtitleFonts());
                }
            }

            @Override
            public boolean onError(ClientError clientError) {
                // Request errors are passed to the listener unchanged; with a null listener they
                // are dropped.
                if (fontListener != null) {
                    fontListener.onError(clientError);
                }
                return true;
            }
        });
    }

    public static void prefetchFonts(@NonNull ViewComponent interactor) {
        fetchFonts(interactor, false, null);
    }
}
