/*
 * Routes URIs whose path contains action to a WeChat mini program launch, the caption video picker
 * or the multi-photo picker. Each branch is chosen by substring match on the path in the order
 * weapp, caption, group_photos, so a path holding more than one keyword takes the first.
 * Login-gated branches and the missing-WeChat case still return true, which ends the chain without
 * opening anything else.
 */
package com.garmemex.app.core.scheme.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.chip.core.MediaChipFragment;
import com.prilanor.android.media.ui.modul.subtitles.SubtitleVideoFragment;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.TypeFormatUtils;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.scheme.ISchemeRouter;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;

import java.util.Map;

public class ActionSchemeRouter implements ISchemeRouter {

    @Override
    public boolean route(Activity context, Uri uri, String scheme, String host, String path, Map<String, String> params) {
        if (!TextUtils.isEmpty(path) && path.contains("action")) {//创作 创作拍摄
            if (path.contains("weapp")) {//微信小程序
                // Without WeChat, a toast is shown and true is returned, so no later router gets
                // the URL.
                if (!InstallUtils.isPlatformInstalled(context, Platform.Wechat)) {
                    ToastHelper.showContextResToast(context.getApplication(), R.string.no_install_wechat);
                    return true;
                }

                String wxShareUrl = params.get("path");
                String wxBerForId = params.get("appid");
                String status = uri.getQueryParameter("status");

                // A non-empty path lacking a leading slash is replaced by / entirely, so
                // pages/index becomes /. A null or empty path is passed as is.
                if (!TextUtils.isEmpty(wxShareUrl) && !wxShareUrl.startsWith("/")) {
                    wxShareUrl = "/";
                }

                // context must be a FragmentActivity for this cast. status is read from the query
                // and parsed to an int by TypeFormatUtils.
                SocialKits.shareProgram((FragmentActivity) context, wxBerForId, wxShareUrl, TypeFormatUtils.parseInt(status));
            } else if (path.contains("caption")) {
                // When ensureLogin returns false the album is not opened, yet true is returned so
                // the chain stops.
                boolean isLogin = GlobalUserLogin.ensureLogin(context);
                if (!isLogin) {
                    return true;
                }
                // Single selection, with videos limited to a minimum of 3000 ms and a maximum of
                // 600000 ms (10 minutes). The next action starts SubtitleVideoFragment.
                MediaEntry.openCommonAlbum(context, MediaCoreActivity.class,
                        new AlbumOpenParams().setSelectMode(AlbumUIStyleConfig.SelectModel.SINGLE)
                                .setScanType(16)
                                .setMaxVideoDuration(600000L)
                                .setMinVideoDuration(3000L)
                                .setActionTokenKeyCompat(17)
                                .setNextStartTargetAction(AlbumNextActionConfig.NextAction.START_FRAGMENT,
                                        SubtitleVideoFragment.class));
            } else if (path.contains("group_photos")) {
                boolean isLogin = GlobalUserLogin.ensureLogin(context);
                if (!isLogin) {
                    return true;
                }
                // Multiple selection capped at 9 items overall, with at most 9 images and 4
                // videos. The next action starts MediaChipFragment.
                MediaEntry.openCommonAlbum(context, MediaCoreActivity.class,
                        new AlbumOpenParams()
                                .setSelectMode(AlbumUIStyleConfig.SelectModel.MULTIPLE)
                                .setMaxImageCount(9)
                                .setMaxVideoCount(4)
                                .setMaxSelectCount(9)
                                .setNextStartTargetAction(AlbumNextActionConfig.NextAction.START_FRAGMENT,
                                        MediaChipFragment.class));
            } else {
                // An action path with none of the keywords is reported unclaimed, so
                // OldActionSchemeRouter and later routers can look at it.
                return false;
            }
            return true;

        }
        return false;
    }
}
