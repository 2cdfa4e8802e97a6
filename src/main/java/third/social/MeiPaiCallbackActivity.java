/*
 * Receives Meipai SDK responses: the launching or re-delivered intent goes to the SDK, which calls
 * back onResponse, where the result code becomes a call on the static ShareListener before the
 * activity finishes.
 */
package third.social;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareListener;
import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPI;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;

public class MeiPaiCallbackActivity extends AppCompatActivity implements IMeipaiAPIEventHandler {
    private static ShareListener listener;

    private IMeipaiAPI api;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        api = SocialBase.create(getApplicationContext()).getMeipaiApi(getApplicationContext());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Guarded because api is only assigned in onCreate.
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseRsp) {
        if (listener != null) {
            // result codes reported by the Meipai SDK
            switch (baseRsp.errCode) {
                case 0:
                    listener.onStart(Platform.MeiPai, 0);
                    break;
                case -2:
                    listener.onCancel(Platform.MeiPai, 0);
                    break;
                case -3:
                    listener.onError(Platform.MeiPai, -4, new RuntimeException("发送失败"));
                    break;
                case -4:
                    listener.onError(Platform.MeiPai, -3, new RuntimeException("授权被拒绝"));
                    break;
                case -5:
                    listener.onError(Platform.MeiPai, -4, new RuntimeException("不支持分享类型"));
                    break;
            }
        }

        // Runs whether or not a listener is set or the code is recognised, so the activity closes
        // after every response.
        finish();
    }
}
