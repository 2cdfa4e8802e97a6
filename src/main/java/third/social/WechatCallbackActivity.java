/*
 * Receives WeChat SDK results for login and sharing and routes them to listeners held in static
 * fields. onCreate builds a SocialBase to get a registered IWXAPI and passes the launching intent
 * to it, and onNewIntent does the same for later intents. The SDK then calls onResp, which picks a
 * listener by response type, reports the outcome, finishes the activity and clears both listeners.
 * Because of that clearing, a listener must be set through its static setter before each WeChat
 * round trip and serves exactly one response.
 */
package third.social;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WechatCallbackActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    /**
     * Static, so a listener set by the caller is still there when WeChat launches this activity as
     * a separate instance.
     */
    private static AuthListener authListener;
    private static ShareListener shareListener;

    static void setAuthListener(AuthListener authListener) {
        WechatCallbackActivity.authListener = authListener;
    }

    static void setShareListener(ShareListener shareListener) {
        WechatCallbackActivity.shareListener = shareListener;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        SocialBase base = SocialBase.create(this);
        wxApi = base.getWxApi(this);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // wxApi was set in onCreate, so a reused activity can handle a new intent without building
        // the client again.
        wxApi.handleIntent(intent, this);
    }

    // 微信请求回调
    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are only checked, never answered.
        baseReq.checkArgs();
    }

    // 微信响应回调
    @Override
    public void onResp(BaseResp baseResp) {
        // The response is cast only when its type matches a listener that is set. If the matching
        // listener is null, both stay null and the switch below notifies nobody.
        SendAuth.Resp authResp = null;
        SendMessageToWX.Resp shareResp = null;
        if (null != authListener
                && (baseResp instanceof SendAuth.Resp)) {
            authResp = (SendAuth.Resp) baseResp;
        } else if (null != shareListener
                && (baseResp instanceof SendMessageToWX.Resp)) {
            shareResp = (SendMessageToWX.Resp) baseResp;
        }

        // Error codes not listed here notify no listener, but the activity is still finished and
        // both listeners cleared.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (null != authResp) {
                    // Only the openId is passed to the constructor, with empty strings and zero
                    // for the other arguments. The authorization code is copied in afterwards.
                    LoginKit.AuthInfo wechatAuthInfo = new LoginKit.AuthInfo("", authResp.openId, "", 0, "", "");
                    wechatAuthInfo.code = authResp.code;
                    authListener.onSuccess(wechatAuthInfo);
                } else if (null != shareResp) {
                    shareListener.onStart(Platform.Wechat, 0);
                }
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_BAN:
                if (null != authResp) {
                    authListener.onError(new SocialException(authResp.errCode, authResp.errStr));
                } else if (null != shareResp) {
                    // WeChat's error text is wrapped in a RuntimeException for the share listener.
                    shareListener.onError(Platform.Wechat, shareResp.errCode, new RuntimeException(shareResp.errStr));
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (null != authResp) {
                    authListener.onCancel();
                } else if (null != shareResp) {
                    shareListener.onCancel(Platform.Wechat, 0);
                }
                break;
        }
        // Both listeners are cleared even though at most one was used, so a later response cannot
        // reach a stale caller.
        finish();
        authListener = null;
        shareListener = null;
    }
}
