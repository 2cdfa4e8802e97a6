/*
 * Holds the app ids and keys for several social SDKs in static fields and hands out SDK clients
 * built from them. Each construction reads the secrets through ThirdHelper and overwrites the
 * shared static ids, so the getters use whatever the latest instance stored. The Meipai and
 * Tencent clients are created once and cached, the WeChat client is rebuilt on each request, and
 * Weibo is installed globally through WbSdk.
 */
package third.social;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.prilanor.android.logcat.Logcat;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPI;
import com.renvozo.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;

import third.common.ThirdHelper;

class SocialBase {
    protected static IWXAPI wxApi;
    protected static Tencent tencentApi;
    protected static IMeipaiAPI meipaiApi;
    protected static String wechatAppId, wechatAppSecret;
    protected static String tencentAppId;
    protected static String meipaiAppId;
    protected static String weiboAppKey;
    protected static final Logcat logger = Logcat.forClass(SocialBase.class);

    protected SocialBase(@NonNull Context context) {
        wechatAppId = ThirdHelper.getSecret("wechatAppId");
        wechatAppSecret = ThirdHelper.getSecret("wechatAppSecret");
        tencentAppId = ThirdHelper.getSecret("tencentAppId");
        ThirdHelper.getSecret("tencentAppKey");
        ThirdHelper.getSecret("instagramID");
        ThirdHelper.getSecret("instagramRdrUrl");
        ThirdHelper.getSecret("twitterKey");
        ThirdHelper.getSecret("twitterSecret");
        meipaiAppId = ThirdHelper.getSecret("meipaiAppId");
        weiboAppKey = ThirdHelper.getSecret("weiboAppKey");
        ThirdHelper.getSecret("weiboAppSecret");
    }

    /**
     * Milliseconds since the epoch as a decimal string.
     */
    protected static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The authority is the package name followed by ".provider". A FileProvider with exactly that
     * authority must be declared in the manifest, and the path must lie in a directory its paths
     * configuration exposes, or getUriForFile throws IllegalArgumentException.
     */
    protected static Uri fileUri(Context context, String imagePath) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath));
    }

    static SocialBase create(@NonNull Context context) {
        return new SocialBase(context);
    }

    IMeipaiAPI getMeipaiApi(@NonNull Context context) {
        // Created lazily with the application context, so the cached client holds no Activity.
        // Later calls return this same client even if meipaiAppId has changed since.
        if (meipaiApi == null) {
            meipaiApi = MeipaiAPIFactory.createApi(
                    context.getApplicationContext(),
                    meipaiAppId, true);
        }
        return meipaiApi;
    }

    Tencent getTencentApi(@NonNull Context context) {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance(tencentAppId, context.getApplicationContext());
        }
        return tencentApi;
    }

    IWXAPI getWxApi(@NonNull Context context) {
        // Unlike the cached getters, this builds a new client on every call, replaces the shared
        // wxApi and registers the app id with WeChat again.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wechatAppId, true);
        wxApi.registerApp(wechatAppId);
        return wxApi;
    }

    void installWeiboSdk(@NonNull Context context) {
        // The Weibo app key comes from the last construction, so an instance must exist before the
        // SDK is installed.
        AuthInfo authInfo = new AuthInfo(context.getApplicationContext(), weiboAppKey,
                "http://sns.whalecloud.com/sina2/callback", "");
        WbSdk.install(context.getApplicationContext(), authInfo);
    }
}
