package recommend;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.core.scheme.AppSchemeRouter;

/**
 * The "recommend the app" action of the old action scheme (action/recommend_app): opens the app's
 * download page from the server config in the in-app browser. Without that address yet, the
 * config is fetched again and nothing opens on this call.
 */
public final class RecommendAppHelper {

    private RecommendAppHelper() {
    }

    public static void open(@NonNull ActivityBase activity) {
        String url = GlobalConfig.getConfigInfo().download_url;
        if (TextUtils.isEmpty(url)) {
            GlobalConfig.refreshConfigInfo(activity);
            return;
        }
        AppSchemeRouter.openBrowser(activity, url);
    }
}
