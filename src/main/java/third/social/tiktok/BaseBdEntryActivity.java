/*
 * Receives Douyin open SDK callbacks after a share started by TiktokUtils.shareMedia, which sets
 * the static listener here. onCreate initialises the SDK and hands it the launching intent. A type
 * 4 response relaunches the app's launcher activity, finishes this one and reports success or
 * failure to the listener, and an unreadable intent does the same with an error. Unlike the WeChat
 * callback, this listener is not cleared after use.
 */
package third.social.tiktok;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareListener;

public class BaseBdEntryActivity extends AppCompatActivity implements IApiEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * If the package has no launch intent, the activity is only finished.
     */
    private void relaunchApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.setPackage(null);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored, and the activity is not finished for them.
        if (baseResp.getType() == 4) {
            relaunchApp();
            if (null != shareListener) {
                if (baseResp.isSuccess()) {
                    shareListener.onStart(Platform.Tiktok, 0);
                } else {
                    // Failures pass the SDK's error code with no throwable.
                    shareListener.onError(Platform.Tiktok, baseResp.errorCode, null);
                }
            }
        }
    }

    private DouYinOpenApi douYinApi;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // When the SDK cannot be initialised, the intent goes unhandled and the activity stays
        // open.
        if (TiktokUtils.isSupported()) {
            douYinApi = DouYinOpenApiFactory.create(this);
            douYinApi.handleIntent(getIntent(), this);
        }
    }

    private static ShareListener shareListener;

    public static void setShareListener(ShareListener shareListener) {
        BaseBdEntryActivity.shareListener = shareListener;
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        relaunchApp();
        if (null != shareListener) {
            // An unreadable intent is reported with error code 0 and no throwable.
            shareListener.onError(Platform.Tiktok, 0, null);
        }
    }
}
